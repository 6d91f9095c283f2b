package g.a.a.a.a;

import androidx.recyclerview.widget.RecyclerView;

import g.a.a.a.a.c.d_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for an outside RecyclerView adapter base over a List (named only by a short name).
 * Subclasses create and fill the rows; a tap on a row reaches the listener set with T.
 */
public abstract class a<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private List<T> data;
    private d_2 listener;

    protected a(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
    }

    protected abstract void convert(VH holder, T item);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.c(this, v, holder.getAdapterPosition());
            }
        });
        convert(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public List<T> q() {
        return data;
    }

    public void O(List<T> list) {
        data = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void f(T item) {
        data.add(item);
        notifyItemInserted(data.size() - 1);
    }

    public void K(T item) {
        int index = data.indexOf(item);
        if (index >= 0) {
            data.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void M(int index, T item) {
        data.set(index, item);
        notifyItemChanged(index);
    }

    public int z(T item) {
        return data.indexOf(item);
    }

    public void T(d_2 listener) {
        this.listener = listener;
    }
}
