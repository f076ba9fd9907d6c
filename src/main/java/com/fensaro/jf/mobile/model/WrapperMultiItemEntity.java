/*
 * Wraps any payload with an integer view type so mixed content can feed a multi-item list adapter,
 * which reads getItemType to choose a layout for each row.
 */
package com.fensaro.jf.mobile.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class WrapperMultiItemEntity<T> implements MultiItemEntity {


    private T entity;
    private int itemType;

    /**
     * Leaves entity null, so code that reads rows built this way must fill it through setEntity or
     * handle null.
     */
    public WrapperMultiItemEntity(int itemType) {
        this.itemType = itemType;
    }

    public WrapperMultiItemEntity(int itemType, T entity) {
        this.itemType = itemType;
        this.entity = entity;
    }

    public T getEntity() {
        return entity;
    }

    public void setEntity(T entity) {
        this.entity = entity;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
