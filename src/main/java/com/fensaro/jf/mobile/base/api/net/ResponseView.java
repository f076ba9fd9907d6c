/*
 * Callback pair through which FormHttpManager hands back either a response string or a failure
 * description.
 */
package com.fensaro.jf.mobile.base.api.net;

/**
 * 网络返回
 */

public interface ResponseView {
    void fail(String call);

    void response(String json);
}
