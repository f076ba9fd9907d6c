/*
 * Read-only view of a list entry by string id and sort value; the integer constants tag which of
 * five kinds an entry is.
 */
package com.fensaro.jf.mobile.model;

/**
 * 协同里的报告、问题、客户之声、求助、文档条目（RQDBaseListFragment 的列表项）：所属种类和排序值。
 */
public interface RQDInterface {

    Integer BELONG_TYPE_REPORT = 1;
    Integer BELONG_TYPE_QUESTION = 2;
    Integer BELONG_TYPE_VOC = 3;
    Integer BELONG_TYPE_HELP = 4;
    Integer BELONG_TYPE_TEAMWORKDOCUMENT = 5;

    String getId();

    /** 服务器给的排序值（新的大），加载更多以最后一条的为锚 */
    String getSort();
}
