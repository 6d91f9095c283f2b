package com.brimetra.compressor.b;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brimetra.compressor.R;
import com.brimetra.compressor.entity.HomeFileModel;

import java.util.List;

import g.a.a.a.a.a;

/**
 * The folder picker's rows: icon, name, date and item count of each folder.
 */
public class FileListAdapter extends a<HomeFileModel, FileListAdapter.Holder> {

    public FileListAdapter(List<HomeFileModel> data) {
        super(data);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder, parent, false));
    }

    @Override
    protected void convert(Holder holder, HomeFileModel model) {
        holder.icon.setImageResource(model.getIcon());
        holder.name.setText(model.getFileName());
        holder.time.setText(model.getTime());
        holder.count.setText(model.getCount());
    }

    static class Holder extends RecyclerView.ViewHolder {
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
