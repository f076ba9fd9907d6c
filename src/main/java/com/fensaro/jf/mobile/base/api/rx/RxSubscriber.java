/*
 * Base subscriber that turns RxJava callbacks into two abstract hooks: items go straight to
 * _onNext, and each error becomes a message for _onError. IOException is reported with a fixed
 * network-error text and IllegalStateException with a fixed request-parameter text. Other
 * throwables pass on their own message, which may be null. onCompleted does nothing.
 */
package com.fensaro.jf.mobile.base.api.rx;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import rx.Subscriber;
import rx.exceptions.OnErrorNotImplementedException;

public abstract class RxSubscriber<T> extends Subscriber<T> {

    private Context mContext;

    public RxSubscriber(Context context) {
        this.mContext = context;
    }

    public RxSubscriber() {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {

        String msg = e.getMessage();
        /*
         * 网络
         */
        if (e instanceof IOException) {
            Log.i("TAG", "网络连接异常: " + msg);
            msg = "网络连接异常";
        }
        /*
         * 请求数据或参数错误
         */
        else if (e instanceof IllegalStateException) {
            msg = "请求数据参数错误";
        }

        if (e instanceof OnErrorNotImplementedException) {
            try {
                throw e;
            } catch (Throwable throwable) {
            }
        }

        _onError(msg);
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    protected abstract void _onNext(T t);

    protected abstract void _onError(String message);

}
