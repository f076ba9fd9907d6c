// Stand-in for OkGo 3.x (com.lzy.okgo), which no registry serves; downloads with OkHttp 3.
package com.lzy.okgo.model;

/**
 * The outcome of a request: its body, or the exception that ended it.
 */
public class Response<T> {

    private T body;
    private Throwable exception;

    public static <T> Response<T> success(T body) {
        Response<T> response = new Response<>();
        response.body = body;
        return response;
    }

    public static <T> Response<T> error(Throwable exception) {
        Response<T> response = new Response<>();
        response.exception = exception;
        return response;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }
}
