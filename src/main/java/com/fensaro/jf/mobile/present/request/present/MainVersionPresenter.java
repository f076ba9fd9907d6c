/*
 * Fetches the app's version data and the project-type list for the main screen and passes each
 * result to the view. Neither request shows or hides a loading indicator. Both requests go through
 * the createWithHeaderWithToken(1) client, and their failures arrive at the view through a single
 * callback.
 */
package com.fensaro.jf.mobile.present.request.present;

import android.content.Context;

import com.fensaro.jf.mobile.base.api.net.RetrofitHelper;
import com.fensaro.jf.mobile.base.api.rx.RxManager;
import com.fensaro.jf.mobile.base.api.rx.RxPresenter;
import com.fensaro.jf.mobile.base.api.rx.RxSubscriber;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectTypeBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.VersionBean;
import com.fensaro.jf.mobile.present.contract.MainVersionContract;

public class MainVersionPresenter extends RxPresenter implements MainVersionContract.Presenter {

    private MainVersionContract.View mView;
    private Context mContext;

    public MainVersionPresenter(Context context, MainVersionContract.View mView) {
        this.mContext = context;
        this.mView = mView;
    }

    @Override
    public void requestVersionList(String type) {

        // The type string is passed unchanged to getVersionData, and the whole VersionBean goes to
        // the view.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeaderWithToken(1).getVersionData(type), new RxSubscriber<VersionBean>(mContext) {
            @Override
            protected void _onNext(VersionBean bean) {

                mView.onGetVersionList(bean);

            }

            @Override
            protected void _onError(String message) {

                mView.onGetVersionFail(message);

            }
        }));


    }

    @Override
    public void requestType() {
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeaderWithToken(1).getProjectType(), new RxSubscriber<ProjectTypeBean>(mContext) {
            @Override
            protected void _onNext(ProjectTypeBean bean) {

                mView.onGetType(bean);

            }

            @Override
            protected void _onError(String message) {

                // A project-type failure is reported through onGetVersionFail, the same callback
                // used for version failures, so the view handles both in one place.
                mView.onGetVersionFail(message);

            }
        }));
    }
}
