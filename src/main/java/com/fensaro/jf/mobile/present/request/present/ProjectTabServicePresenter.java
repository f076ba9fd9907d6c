/*
 * Fetches project news for a tab. requestNewsData sends the given RequestNewsBody through the
 * token-header Retrofit client. It wraps the call with doSubscribe1 and registers it with
 * addSubscribe from RxPresenter, and the RxSubscriber passes the decoded ProjectNewsBean to the
 * view held since construction.
 */
package com.fensaro.jf.mobile.present.request.present;

import android.content.Context;
import android.util.Log;

import com.fensaro.jf.mobile.base.api.net.RetrofitHelper;
import com.fensaro.jf.mobile.base.api.rx.RxManager;
import com.fensaro.jf.mobile.base.api.rx.RxPresenter;
import com.fensaro.jf.mobile.base.api.rx.RxSubscriber;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectNewsBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestNewsBody;
import com.fensaro.jf.mobile.present.contract.ProjectTabServiceContract;

public class ProjectTabServicePresenter extends RxPresenter implements ProjectTabServiceContract.Presenter {
    private Context mContext;
    private ProjectTabServiceContract.View mView;
    //请求新闻
    public ProjectTabServicePresenter(Context mContext, ProjectTabServiceContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void requestNewsData(RequestNewsBody body) {
        // The body is passed to getProductNewsList unchanged. mContext goes only to the
        // subscriber; the presenter never reads it anywhere else.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeaderWithToken(1).getProjectNewsList(body), new RxSubscriber<ProjectNewsBean>(mContext) {
            @Override
            protected void _onNext(ProjectNewsBean purchasingListBean) {
                mView.onGetNewsData(purchasingListBean);
            }

            @Override
            protected void _onError(String message) {
                // Failures are only logged at debug level and the view gets no callback, so a
                // failed load leaves the screen as it was.
                Log.d("TAG", "requestProjectProgressDetail _onError: " + message);
            }
        }));
    }
}
