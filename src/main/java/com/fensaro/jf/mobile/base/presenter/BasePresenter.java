/*
 * Contract for presenters: attachView binds a view of type P, and detachView releases it.
 */
package com.fensaro.jf.mobile.base.presenter;

public interface BasePresenter<P> {

    void attachView(P spaceView);
    void detachView();

}
