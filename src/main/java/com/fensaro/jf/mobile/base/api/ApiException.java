/*
 * Checked exception that carries only a message and reports a failed network request.
 */
package com.fensaro.jf.mobile.base.api;

/**
 * 网络请求错误的异常
 */

public class ApiException extends Exception {
    public ApiException(String msg){
        super(msg);
    }
}
