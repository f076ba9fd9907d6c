/*
 * Callback for a request result; requestCode identifies which request finished.
 */
package com.okhttputils;

/**
 * 请求结果回调，requestCode 区分请求
 */
public interface ARequestCallback {

    void onSuccess(int requestCode, Object o);

    void onFail(int requestCode, String msg);

    void onError(int requestCode, String errorMsg);
}
