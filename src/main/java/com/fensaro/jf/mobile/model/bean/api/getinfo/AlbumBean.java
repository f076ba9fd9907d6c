/*
 * Holds a list of album items, each with a logo, name, description, hot degree and code, all kept
 * as plain serializable fields.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;
import java.util.List;

public class AlbumBean implements Serializable {
    /**
     * Stays null until setList is called, so code that iterates it has to handle null.
     */
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    /**
     * A static nested class, so items can be created and serialized without an enclosing
     * AlbumBean.
     */
    public static class ListDTO implements Serializable {
        private String itemLogo;
        private String itemName;
        private String itemDesc;
        /**
         * A primitive int, so a fresh item reports 0 rather than null when no value was set.
         */
        private int hotDegree;
        private String itemCode;

        public String getItemLogo() {
            return itemLogo;
        }

        public void setItemLogo(String itemLogo) {
            this.itemLogo = itemLogo;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getItemDesc() {
            return itemDesc;
        }

        public void setItemDesc(String itemDesc) {
            this.itemDesc = itemDesc;
        }

        public int getHotDegree() {
            return hotDegree;
        }

        public void setHotDegree(int hotDegree) {
            this.hotDegree = hotDegree;
        }

        public String getItemCode() {
            return itemCode;
        }

        public void setItemCode(String itemCode) {
            this.itemCode = itemCode;
        }
    }
}
