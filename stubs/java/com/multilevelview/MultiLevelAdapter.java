// Stand-in for the multilevelview library's MultiLevelAdapter (not served by any registry): a
// RecyclerView adapter over the list given to it, whose view type is the item's level.
package com.multilevelview;

import androidx.recyclerview.widget.RecyclerView;

import com.multilevelview.models.RecyclerViewItem;

import java.util.List;

public abstract class MultiLevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<RecyclerViewItem> items;

    public MultiLevelAdapter(List<? extends RecyclerViewItem> items) {
        this.items = (List<RecyclerViewItem>) items;
        MultiLevelRecyclerView.renumber(this.items);
    }

    List<RecyclerViewItem> getItems() {
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getLevel();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
