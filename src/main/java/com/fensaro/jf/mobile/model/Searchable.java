/*
 * Declares what a searchable item must supply for a result row: its group, title, icon, content
 * and URL. It also defines nine fixed groups, numbered 1 to 9, that results are placed in.
 */
package com.fensaro.jf.mobile.model;

/**
 * 可被搜索出来的条目（联系人、群聊、消息、会话……），搜索结果按 Group 分组显示。
 */
public interface Searchable {

    Group GROUP_CONTACT = new Group(1, "联系人");
    Group GROUP_GROUPCHAT = new Group(2, "群聊");
    Group GROUP_MYTOPIC = new Group(3, "讨论组");
    Group GROUP_ORDERCHAT = new Group(4, "订单会话");
    Group GROUP_CHATMSG = new Group(5, "聊天记录");
    Group GROUP_SUBSCRIBE = new Group(6, "订阅号");
    Group GROUP_TASK = new Group(7, "任务");
    Group GROUP_FAVORITES = new Group(8, "收藏");
    Group GROUP_CONVERSATION = new Group(9, "会话");

    Group getSearchGroup();

    String getSearchResultTitle();

    String getSearchResultIcon();

    String getSearchResultContent();

    String getSearchResultURL();

    /**
     * 搜索结果的分组：id 用作搜索范围（scope），name 是分组标题。
     */
    class Group implements java.io.Serializable {
        /**
         * Group does not override equals or hashCode, so two Group objects with the same id are
         * unequal unless they are the same instance. Compare ids or reuse the constants above.
         */
        private final int id;
        private final String name;

        public Group(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
