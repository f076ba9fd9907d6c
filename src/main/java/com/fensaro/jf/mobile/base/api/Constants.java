/*
 * Holds shared constant values: cache path parts, page sizes, list and detail type keys, sort
 * keys, share and third-party login flags, and integer event-bus codes. PATH_CACHE starts with the
 * platform separator, so it is appended to a directory path that has no trailing separator. In
 * each sort pair the two keys differ only by a leading hyphen, which the comments mark as
 * descending: TYPE_SORT_VIEWS_ASC is views and TYPE_SORT_VIEWS_DESC is -views. Several constants
 * in different groups hold equal strings, such as product, supplier, purchaser, default,
 * publish_time and register_capital, so a received value cannot show which constant produced it.
 */
package com.fensaro.jf.mobile.base.api;

import java.io.File;

/**
 * 常量。
 *
 */
public class Constants {

    /**
     * 不同手机的路径不同，_data路径下其他文件夹的名字
     */
    public static final String PATH_CACHE = File.separator + "NetCache";

    /**
     * 文件夹下的二级文件夹的名字
     */
    public static final String PATH_DATA = "";

    /**
     * 分页大小
     */
    public static final int KC_PAGE_SIZE = 10;

    /**
     * Has the same value of 10 as KC_PAGE_SIZE but is a separate constant, so changing one leaves
     * the other at 10.
     */
    public static final int RH_PAGE_SIZE = 10;
    //分隔符
    public static final String STRIPING = "-";


    //空字符串
    public static final String TYPE_EMPTY = "";
    //行情热点页面的热点列表
    //热点：采购商
    public static final String TYPE_HIT_PURCHASER = "purchaser";
    //热点：供应商
    public static final String TYPE_HIT_SUPPLIER = "supplier";
    //热点：商品
    public static final String TYPE_HIT_PRODUCT = "product";
    //热点：空白
    public static final String TYPE_HIT_BLANK = "blank";
    //热点：底部
    public static final String TYPE_HIT_BOTTOM = "bottom_hit";
    //类型：加载详情：商品
    public static final String TYPE_IST_PRODUCT = "product";
    //类型：加载详情：方案
    public static final String TYPE_IST_SOLUTION = "solution";
    //类型：加载详情：案例
    public static final String TYPE_IST_CASE = "case";
    //类型：加载详情：供应商
    public static final String TYPE_IST_SUPPLIER = "supplier";
    //类型：加载详情：采购商
    public static final String TYPE_IST_PURCHASER = "purchaser";
    //查看方案：采购商发布方案
    public static final String TYPE_IST_SCHEME_SOLUTION = "show_solution";
    //商品类型排序类型：默认排序
    public static final String TYPE_SORT_PRODUCT_DEFAULT = "default";
    //商品类型排序类型：按发布时间升序
    public static final String TYPE_SORT_PUBLISHED_ASC = "published";
    //商品类型排序类型：按发布时间降序
    public static final String TYPE_SORT_PUBLISHED_DESC = "-published";
    //商品类型排序类型：按浏览量升序
    public static final String TYPE_SORT_VIEWS_ASC = "views";
    //商品类型排序类型：按浏览量降序
    public static final String TYPE_SORT_VIEWS_DESC = "-views";
    //案例类型排序类型：默认排序
    public static final String TYPE_SORT_CASE_DEFAULT = "default";
    //案例类型排序类型：发布时间升序
    public static final String TYPE_SORT_CASE_PUBLISH_TIME_ASC = "publish_time";
    //案例类型排序类型：发布时间降序
    public static final String TYPE_SORT_CASE_PUBLISH_TIME_DESC = "-publish_time";
    //案例类型排序类型：成交金额升序
    public static final String TYPE_SORT_CASE_BID_WINNING_AMOUNT_ASC = "bid_winning_amount";
    //案例类型排序类型：成交金额降序
    public static final String TYPE_SORT_CASE_BID_WINNING_AMOUNT_DESC = "-bid_winning_amount";
    //方案类型排序类型：默认排序
    public static final String TYPE_SORT_SOLUTION_DEFAULT = "default";
    //方案类型排序类型：报价升序
    public static final String TYPE_SORT_SOLUTION_QUOTED_PRICE_ASC = "quoted_price";
    //方案类型排序类型：报价降序
    public static final String TYPE_SORT_SOLUTION_QUOTED_PRICE_DESC = "-quoted_price";
    //采购商类型排序类型：注册资本升序
    public static final String TYPE_SORT_PURCHASER_REGISTER_CAPITAL_ASC = "register_capital";
    //采购商类型排序类型：注册资本降序
    public static final String TYPE_SORT_PURCHASER_REGISTER_CAPITAL_DESC = "-register_capital";
    //供应商类型排序类型：默认排序
    public static final String TYPE_SORT_SUPPLIER_DEFAULT = "default";
    //供应商类型排序类型：发布时间升序
    public static final String TYPE_SORT_SUPPLIER_PUBLISH_TIME_ASC = "publish_time";
    //供应商类型排序类型：发布时间降序
    public static final String TYPE_SORT_SUPPLIER_PUBLISH_TIME_DESC = "-publish_time";
    //供应商类型排序类型：注册资本升序
    public static final String TYPE_SORT_SUPPLIER_REGISTER_CAPITAL_ASC = "register_capital";
    //供应商类型排序类型：注册资本降序
    public static final String TYPE_SORT_SUPPLIER_REGISTER_CAPITAL_DESC = "-register_capital";
    //供应商类型排序类型：成立时间升序
    public static final String TYPE_SORT_SUPPLIER_ESTABLISH_TIME_ASC = "establish_time";
    //供应商类型排序类型：成立时间降序
    public static final String TYPE_SORT_SUPPLIER_ESTABLISH_TIME_DESC = "-establish_time";
    //微信好友字符标志
    public static final String WECHAT_REFER_TO_FRIEND = "WECHAT_REFER_TO_FRIEND";
    //微信朋友圈字符标志
    public static final String WECHAT_MY_MOMENT = "WECHAT_MY_MOMENT";
    //微信第3方登录
    public static final String TYPE_THIRD_LOGIN_WECHAT = "1";
    //QQ第3方登录
    public static final String TYPE_THIRD_LOGIN_QQ = "2";
    //SINA第3方登录
    public static final String TYPE_THIRD_LOGIN_SINA = "3";
    // 用户未点击同意隐私协议的标识
    public static final String PRIVACY_POLICY_NOT_AGREE_YET = "PRIVACY_POLICY_NOT_AGREE_YET";

    //事件总线
    public static final int EVENT_BUS_GO_TO_CONSULT = 1000;
    /**
     * The event codes run one after another from 1000, EVENT_BUS_GO_TO_CONSULT, up to 1014. Each
     * value must stay distinct, because two events with the same int cannot be told apart by
     * anything that compares codes.
     */
    public static final int EVENT_BUS_GO_TO_TENDER = 1001;
    public static final int EVENT_BUS_SELECT_CITY = 1002;
    /**
     * The codes are plain int values, so senders and listeners should both refer to these names
     * rather than to literals, which keeps them matched if the numbers change.
     */
    public static final int EVENT_BUS_THIRD_LOGIN = 1003;
    public static final int EVENT_BUS_LOGIN_SUCCESS = 1004;//登录成功事件总线
    public static final int EVENT_BUS_LOGIN_SUCCESS_BACK = 1005;//登录成功后退出
    public static final int EVENT_BUS_LOGIN_OUT_SUCCESS = 1006;//退出成功事件总线
    public static final int EVENT_BUS_GET_USERINFO_SUCCESS = 1007;//获取用户信息成功事件总线
    public static final int EVENT_BUS_LOCATION = 1008;//城市定位成功事件总线
    public static final int EVENT_BUS_MODIFY_NICK_SUCCESS = 1009;//修改用户昵称成功事件总线
    /**
     * These names drop the BUS part but continue the same numbering. Any new code should therefore
     * start after 1014 rather than reuse one from this range.
     */
    public static final int EVENT_CREATE_PROBLEM_SUCCESS = 1010;//发布问题后的事件,供问题列表点进问题后添加收藏操作
    public static final int EVENT_ADD_AUDIT_SUCCESS = 1011;//提交审核
    //退回提交审核页面提交完结果退回项目页面
    public static final int EVENT_BACK_TO_PROJECT = 1012;
    //首页精选案例分享回来退出精选案例，在项目页面刷新数据
    public static final int EVENT_BACK_TO_PROJECT_WHEN_CLICK = 1013;
    //在我的项目页面修改数据提交以后进行数据的刷新
    public static final int EVENT_BACK_TO_PROJECT_REFRESH_DATA = 1014;

}
