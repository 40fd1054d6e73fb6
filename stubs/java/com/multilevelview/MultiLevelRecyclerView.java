// Stand-in for the multilevelview library's MultiLevelRecyclerView (not served by any registry): a
// RecyclerView whose MultiLevelAdapter list shows an item's children right below it when toggled.
package com.multilevelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.multilevelview.models.RecyclerViewItem;

import java.util.List;

public class MultiLevelRecyclerView extends RecyclerView {

    private boolean toggleItemOnClick = true;
    private boolean accordion = false;

    public MultiLevelRecyclerView(Context context) {
        this(context, null);
    }

    public MultiLevelRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiLevelRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                if (toggleItemOnClick) {
                    view.setOnClickListener(v -> toggleItemsGroup(getChildAdapterPosition(v)));
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    public void setToggleItemOnClick(boolean toggleItemOnClick) {
        this.toggleItemOnClick = toggleItemOnClick;
    }

    /** With accordion on, expanding an item collapses the other expanded items of its level. */
    public void setAccordion(boolean accordion) {
        this.accordion = accordion;
    }

    /** Shows the item's children below it, or hides them with every shown descendant. */
    public void toggleItemsGroup(int position) {
        MultiLevelAdapter adapter = (MultiLevelAdapter) getAdapter();
        if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        List<RecyclerViewItem> items = adapter.getItems();
        RecyclerViewItem item = items.get(position);
        if (item.isExpanded()) {
            collapse(adapter, items, position);
        } else if (item.hasChildren() && !item.getChildren().isEmpty()) {
            if (accordion) {
                for (int i = items.size() - 1; i >= 0; i--) {
                    RecyclerViewItem other = items.get(i);
                    if (other != item && other.isExpanded() && other.getLevel() == item.getLevel()) {
                        collapse(adapter, items, i);
                    }
                }
                position = items.indexOf(item);
            }
            List<RecyclerViewItem> children = item.getChildren();
            items.addAll(position + 1, children);
            item.setExpanded(true);
            renumber(items);
            adapter.notifyItemRangeInserted(position + 1, children.size());
            adapter.notifyItemChanged(position);
        }
    }

    private static void collapse(MultiLevelAdapter adapter, List<RecyclerViewItem> items, int position) {
        RecyclerViewItem item = items.get(position);
        int count = 0;
        while (position + 1 < items.size() && items.get(position + 1).getLevel() > item.getLevel()) {
            items.remove(position + 1).setExpanded(false);
            count++;
        }
        item.setExpanded(false);
        renumber(items);
        adapter.notifyItemRangeRemoved(position + 1, count);
        adapter.notifyItemChanged(position);
    }

    static void renumber(List<RecyclerViewItem> items) {
        for (int i = 0; items != null && i < items.size(); i++) {
            items.get(i).setPosition(i);
        }
    }
}
