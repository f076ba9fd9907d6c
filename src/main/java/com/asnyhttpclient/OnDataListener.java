package com.asnyhttpclient;

/**
 * AsyncTaskManager 的请求回调
 */
public interface OnDataListener {

    /** 后台线程：把返回的 json 解析成结果对象 */
    Object doInBackground(int requestCode, String json) throws Exception;

    /** 主线程：请求成功 */
    void onSuccess(int requestCode, Object obj);

    /** 主线程：请求失败，state 为 AsyncTaskManager 的状态码 */
    void onFailure(int requestCode, int state, Object obj);
}
