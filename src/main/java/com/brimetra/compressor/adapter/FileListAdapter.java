/*
 * Read-only folder list: each bind copies a HomeFileModel's icon resource, name, time and count
 * into a row of item_folder. The holder finds those four views once per row view, and no click
 * handling lives here.
 */
package com.brimetra.compressor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimetra.compressor.R;
import com.brimetra.compressor.entity.HomeFileModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * The folder picker's rows: icon, name, date and item count of each folder.
 */
public class FileListAdapter extends BaseQuickAdapter<HomeFileModel, FileListAdapter.Holder> {

    public FileListAdapter(List<HomeFileModel> data) {
        super(R.layout.item_folder, data);
    }

    @Override
    protected void convert(Holder holder, HomeFileModel model) {
        holder.icon.setImageResource(model.getIcon());
        holder.name.setText(model.getFileName());
        holder.time.setText(model.getTime());
        // Every row shows the count, unlike FileAdapter, which shows it only for flag 0.
        holder.count.setText(model.getCount());
    }

    static class Holder extends BaseViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView time;
        final TextView count;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            count = itemView.findViewById(R.id.count);
        }
    }
}
