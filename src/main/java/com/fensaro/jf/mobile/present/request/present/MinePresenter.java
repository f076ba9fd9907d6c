/*
 * Loads and updates the data behind the "mine" page: the user's own info, label list, version
 * data, user info and purchasing list, plus uploading a new head image. Every request goes through
 * createWithHeaderWithToken(1) and is handed to addSubscribe. Each result is forwarded to a
 * matching view callback. Only getUserInfo touches the loading indicator, and a failed
 * purchasing-list request is only logged.
 */
package com.fensaro.jf.mobile.present.request.present;

import android.content.Context;
import android.util.Log;

import com.fensaro.jf.mobile.base.api.net.RetrofitHelper;
import com.fensaro.jf.mobile.base.api.rx.RxManager;
import com.fensaro.jf.mobile.base.api.rx.RxPresenter;
import com.fensaro.jf.mobile.base.api.rx.RxSubscriber;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ModifyHeadBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.MyUserInfoBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.PurchasingListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UserBuList;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UserInfoBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.VersionBean;
import com.fensaro.jf.mobile.present.contract.MineContract;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MinePresenter extends RxPresenter implements MineContract.Presenter {

    private MineContract.View mView;
    private Context mContext;

    public MinePresenter(Context context, MineContract.View mView) {
        this.mContext = context;
        this.mView = mView;
    }

    @Override
    public void requestMyUserInfo() {

        // No loading indicator wraps this call. The MyUserInfoBean goes to the view on success,
        // and the message goes to the view on failure.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeaderWithToken(1).getMyUserInfo(), new RxSubscriber<MyUserInfoBean>(mContext) {
            @Override
            protected void _onNext(MyUserInfoBean bean) {

                mView.getMyUserInfoSuccess(bean);

            }

            @Override
            protected void _onError(String message) {

                mView.getMyUserInfoFail(message);

            }
        }));

    }

    @Override
    public void requestLabelUserInfo() {

        // The response is a list of UserBuList, passed to getMineLabelSuccess as is.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeaderWithToken(1).getUserLabelList(), new RxSubscriber<List<UserBuList>>(mContext) {
            @Override
            protected void _onNext(List<UserBuList> bean) {

                mView.getMineLabelSuccess(bean);

            }

            @Override
            protected void _onError(String message) {

                mView.getMineLabelFail(message);

            }
        }));

    }

    @Override
    public void requestNewHeadImg(String data) {

        // data is treated as a local file path. The file is sent as a multipart part named "file",
        // with the octet-stream type and the file's own name, so "/sdcard/a/head.jpg" goes as
        // head.jpg.
        File file = new File(data);
        RequestBody uploadFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part requestBody = MultipartBody.Part.createFormData("file", file.getName(), uploadFile);


        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeaderWithToken(1).uploadHeadFile(requestBody), new RxSubscriber<ModifyHeadBean>(mContext) {
            @Override
            protected void _onNext(ModifyHeadBean bean) {

                // The returned ModifyHeadBean is not passed on; the view only learns that the
                // change succeeded.
                mView.modifyHeadImg();

            }

            @Override
            protected void _onError(String message) {

                mView.modifyHeadImgFailed(message);

            }
        }));

    }

    @Override
    public void requestVersionList(String type) {

        // This is the same request and callbacks as MainVersionPresenter.requestVersionList: the
        // type string goes to getVersionData, and the result goes to onGetVersionList or
        // onGetVersionFail.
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
    public void getUserInfo() {
        // No showL precedes this request, but both outcomes call hideL before the result or error
        // reaches the view.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeaderWithToken(1)
                .getUserInfo(), new RxSubscriber<UserInfoBean>(mContext) {
            @Override
            protected void _onNext(UserInfoBean bean) {
                mView.hideL();
                mView.getUserInfoSuccess(bean);

            }

            @Override
            protected void _onError(String message) {
                mView.hideL();
                mView.getUserInfoFail(message);

            }
        }));
    }

    @Override
    public void requestPurchasingList() {
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeaderWithToken(1).getPurchasingList(), new RxSubscriber<List<PurchasingListBean>>(mContext) {
            @Override
            protected void _onNext(List<PurchasingListBean> bean) {

                mView.onGetPurchasingList(bean);

            }

            @Override
            protected void _onError(String message) {

                // A failure is only written to the debug log under the tag TAG, with a message
                // naming requestProjectProgress. The view gets no failure callback, so it must not
                // wait for one.
                Log.d("TAG", "requestProjectProgress _onError: " + message);

            }
        }));
    }
}
