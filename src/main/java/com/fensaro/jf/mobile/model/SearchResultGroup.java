/*
 * Pairs one search group with the Searchable results listed under it.
 */
package com.fensaro.jf.mobile.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组搜索结果：分组与其中的条目。
 */
public class SearchResultGroup {

    private final Searchable.Group group;
    private final List<Searchable> items;

    public SearchResultGroup(Searchable.Group group, List<? extends Searchable> items) {
        this.group = group;
        // Copying the list means later changes to the caller's list do not reach this group.
        // getData returns this copy itself, so changes made through it are seen here.
        this.items = new ArrayList<Searchable>(items);
    }

    public Searchable.Group getGroup() {
        return group;
    }

    public List<Searchable> getData() {
        return items;
    }
}
