// Stand-in for BRVAH (BaseRecyclerViewAdapterHelper 2.x, com.chad.library), which no registry serves.
package com.chad.library.adapter.base.entity;

/**
 * A list item that tells a multi-item adapter which of its registered layouts it uses.
 */
public interface MultiItemEntity {

    int getItemType();
}
