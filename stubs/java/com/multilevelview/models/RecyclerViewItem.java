// Stand-in for the multilevelview library's RecyclerViewItem (not served by any registry): an item
// of a multi-level list, with its level, its children and its shown text. Only the members the app calls.
package com.multilevelview.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecyclerViewItem implements Serializable {

    private final int level;
    private int position;
    private boolean expanded;
    private String text;
    private ArrayList<RecyclerViewItem> children;

    public RecyclerViewItem(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** True once children were given, even an empty list. */
    public boolean hasChildren() {
        return children != null;
    }

    /** The children in the order given; an ArrayList, so it can travel in a Bundle. */
    public <T extends RecyclerViewItem> List<T> getChildren() {
        return (List<T>) children;
    }

    /** Adds the items not yet among the children, so the same growing list may be given again. */
    public void addChildren(List<? extends RecyclerViewItem> items) {
        if (children == null) {
            children = new ArrayList<>();
        }
        for (RecyclerViewItem item : items) {
            if (!children.contains(item)) {
                children.add(item);
            }
        }
    }
}
