/*
 * Wraps a list of search items, each a name and an id kept as strings; the getter returns the
 * stored list itself, not a copy.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;
import java.util.List;

public class SearchItemBean implements Serializable {
    private List<ItemsDTO> items;

    public List<ItemsDTO> getItems() {
        return items;
    }

    public void setItems(List<ItemsDTO> items) {
        this.items = items;
    }

    /**
     * Static, so items can be built without an outer instance, and Serializable, so they can be
     * written along with the outer list.
     */
    public static class ItemsDTO implements Serializable {
        private String name;
        private String id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
