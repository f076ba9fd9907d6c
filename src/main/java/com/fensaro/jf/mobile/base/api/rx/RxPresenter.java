package com.fensaro.jf.mobile.base.api.rx;

import com.fensaro.jf.mobile.base.presenter.BasePresenter;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 各 Presenter 的基类：保存 attachView 传入的界面，收集请求的订阅，
 * detachView 时放开界面并取消所有还没结束的请求。
 */
public class RxPresenter<T> implements BasePresenter<T> {

    protected T mAttachedView;
    protected CompositeSubscription mCompositeSubscription;

    protected void addSubscribe(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    protected void unSubscribe() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
    }

    @Override
    public void attachView(T view) {
        this.mAttachedView = view;
    }

    @Override
    public void detachView() {
        this.mAttachedView = null;
        unSubscribe();
    }
}
