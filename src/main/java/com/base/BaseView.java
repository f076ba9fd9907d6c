package com.base;

/**
 * MVP 中 View 层的公共接口
 */
public interface BaseView {

    void showError(String errorMsg);

    void showException(String errorMsg);

    void showNetError();

    void showLoading(String msg);

    void hideLoading();

    /** 显示通用加载框 */
    void showL();

    /** 关闭通用加载框 */
    void hideL();
}
