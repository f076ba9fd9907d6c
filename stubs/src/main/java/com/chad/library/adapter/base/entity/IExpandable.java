// Stand-in for BRVAH (BaseRecyclerViewAdapterHelper 2.x, com.chad.library), which no registry serves.
package com.chad.library.adapter.base.entity;

import java.util.List;

/**
 * An item with sub items that the adapter shows right after it when expanded.
 */
public interface IExpandable<T> {

    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
