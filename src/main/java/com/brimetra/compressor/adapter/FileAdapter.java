/*
 * Adapter for file rows with two modes. Normally a row tap and its menu button go to the
 * ItemActionListener. In check mode the menu hides, a check box shows, and taps toggle the row in
 * a set of checked models. Switching mode or selecting all resets that set and redraws every row,
 * and getCheckedModels reads the set back in list order.
 */
package com.brimetra.compressor.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimetra.compressor.R;
import com.brimetra.compressor.entity.HomeFileModel;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The file tab's rows. In check mode each row shows a check box, and a tap checks the row.
 */
public class FileAdapter extends BaseQuickAdapter<HomeFileModel, FileAdapter.Holder> {
    /**
     * Membership uses HomeFileModel's equals and hashCode. Rows stay checked across rebinds
     * because convert reads this set, not the check box.
     */
    private final Set<HomeFileModel> checked = new HashSet<>();
    private ItemActionListener actionListener;
    private boolean checkMode;

    public interface ItemActionListener {
        void onItemClick(HomeFileModel model, int position);

        void onItemMenuClick(HomeFileModel model, int position);
    }

    public FileAdapter(List<HomeFileModel> data) {
        super(R.layout.item_file, data);
    }

    public void setActionListener(ItemActionListener listener) {
        actionListener = listener;
    }

    /**
     * Clears the selection on every switch, so entering or leaving check mode always starts with
     * nothing checked.
     */
    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
        checked.clear();
        notifyDataSetChanged();
    }

    public void setAllChecked(boolean allChecked) {
        checked.clear();
        if (allChecked) {
            // Adds every current row; rows added to the data later start unchecked.
            checked.addAll(getData());
        }
        notifyDataSetChanged();
    }

    /**
     * Walks getData() rather than the set, so the result follows the list's order and leaves out
     * checked models that are no longer in the data.
     */
    public List<HomeFileModel> getCheckedModels() {
        List<HomeFileModel> models = new ArrayList<>();
        for (HomeFileModel model : getData()) {
            if (checked.contains(model)) {
                models.add(model);
            }
        }
        return models;
    }

    @Override
    protected void convert(Holder holder, HomeFileModel model) {
        // A picture shows itself; a folder shows its item count.
        if (model.getFlag() == 9) {
            // Flag 9 loads the file itself into the icon through Glide; other flags use the icon
            // resource from the model.
            Glide.with(holder.icon).load(model.getFile()).into(holder.icon);
        } else {
            holder.icon.setImageResource(model.getIcon());
        }
        holder.name.setText(model.getFileName());
        holder.time.setText(model.getTime());
        // Only flag 0 shows getCount(). Other rows get an empty string so a recycled view does not
        // keep an old count.
        holder.count.setText(model.getFlag() == 0 ? model.getCount() : "");
        holder.check.setVisibility(checkMode ? View.VISIBLE : View.GONE);
        holder.check.setChecked(checked.contains(model));
        holder.menu.setVisibility(checkMode ? View.GONE : View.VISIBLE);
        // Listeners are set on each bind and capture this row's model, replacing the ones left
        // from the view's previous row.
        holder.itemView.setOnClickListener(v -> {
            if (checkMode) {
                // remove returns false when the model was not checked, so one tap toggles it:
                // checked rows become unchecked and the rest become checked.
                if (!checked.remove(model)) {
                    checked.add(model);
                }
                holder.check.setChecked(checked.contains(model));
            } else if (actionListener != null) {
                // getAdapterPosition() is read at tap time, so it reflects moves since the bind;
                // it can be RecyclerView.NO_POSITION while a layout is pending.
                actionListener.onItemClick(model, holder.getAdapterPosition());
            }
        });
        holder.menu.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onItemMenuClick(model, holder.getAdapterPosition());
            }
        });
    }

    /**
     * Looks up each child view once per row view, so convert makes no findViewById calls.
     */
    public static class Holder extends BaseViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView time;
        final TextView count;
        final CheckBox check;
        final View menu;

        public Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            count = itemView.findViewById(R.id.count);
            check = itemView.findViewById(R.id.check);
            menu = itemView.findViewById(R.id.menu);
        }
    }
}
