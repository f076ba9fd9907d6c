package com.bratador.analysis;

/**
 * 埋点 SDK 请求的回调：发出前 onStart，服务器应答成功后 onSuccess（主线程，参数为应答正文）。
 */
public interface Callback {

    void onStart();

    void onSuccess(String data);
}
