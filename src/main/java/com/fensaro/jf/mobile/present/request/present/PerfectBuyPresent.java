/*
 * Backs the screen where a buyer completes their profile. It uploads a file, requests an SMS code,
 * searches enterprises, checks an image verification code, loads enterprise info and finally
 * submits the binding. Each method is independent: it sends one request through a RetrofitHelper
 * client, hands the subscription to addSubscribe and forwards the result or error message to a
 * matching view callback. Only uploadFile shows and hides the loading indicator.
 */
package com.fensaro.jf.mobile.present.request.present;

import android.content.Context;

import com.fensaro.jf.mobile.base.api.net.RetrofitHelper;
import com.fensaro.jf.mobile.base.api.rx.RxManager;
import com.fensaro.jf.mobile.base.api.rx.RxPresenter;
import com.fensaro.jf.mobile.base.api.rx.RxSubscriber;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CompleteUserInfoResponse;
import com.fensaro.jf.mobile.model.bean.api.getinfo.EnterpriseInfoBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SearchTypeResponse;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UploadFileResponse;
import com.fensaro.jf.mobile.model.bean.api.request.RequestBindUserBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestResultVerificationImageBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestSmsBean;
import com.fensaro.jf.mobile.model.bean.api.request.SearchTypeBean;
import com.fensaro.jf.mobile.present.contract.PerfectBuyContract;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PerfectBuyPresent extends RxPresenter implements PerfectBuyContract.Presenter {

    private PerfectBuyContract.View mView;
    private Context mContext;

    public PerfectBuyPresent(PerfectBuyContract.View mView) {
        // The Context comes from the view itself. If the view is a Context, such as an Activity,
        // it is used; otherwise mContext is null, and every RxSubscriber below that takes mContext
        // receives null.
        this.mContext = mView instanceof Context ? (Context) mView : null;
        this.mView = mView;
    }


    @Override
    public void uploadFile(String data) {

        // This is the only method in this class that shows the loading indicator, and both of its
        // callbacks hide it again.
        mView.showL();
        File file = new File(data);
        // The file is sent as a multipart part named "file", with the octet-stream media type
        // and the file's own name, e.g. "/tmp/x/license.png" goes as license.png.
        RequestBody uploadFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part requestBody = MultipartBody.Part.createFormData("file", file.getName(), uploadFile);

        // This subscriber is built with no Context, unlike the others in this class.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(1).uploadFile(requestBody), new RxSubscriber<UploadFileResponse>() {
            @Override
            protected void _onNext(UploadFileResponse bean) {

                mView.hideL();
                mView.uploadSuccess(bean);

            }

            @Override
            protected void _onError(String message) {

                mView.hideL();
                mView.uploadFail(message);

            }
        }));

    }

    @Override
    public void getCode(RequestSmsBean data) {

        // The SMS request sends telephone, validate code, type and token as separate arguments, in
        // that order.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(1)
                .sendSms(data.getTelephone(), data.getValidateCode(), data.getType(), data.getToken()), new RxSubscriber<String>(mContext) {
            @Override
            protected void _onNext(String bean) {

                mView.getPhoneCodeSuccess(bean);

            }

            @Override
            protected void _onError(String message) {

                mView.getPhoneCodeFail(message);

            }
        }));

    }

    @Override
    public void requestSearchEnterpriseList(SearchTypeBean data) {

        // The whole SearchTypeBean is passed to searchByType, and the SearchTypeResponse goes to
        // the view.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(1)
                .searchByType(data), new RxSubscriber<SearchTypeResponse>(mContext) {
            @Override
            protected void _onNext(SearchTypeResponse bean) {

                mView.getEnterpriseListSuccess(bean);

            }

            @Override
            protected void _onError(String message) {

                mView.getEnterpriseListFail(message);

            }
        }));

    }

    @Override
    public void checkCode(RequestResultVerificationImageBean data) {

        // The server answers with a Boolean, and checkCodeSuccess receives it even when it is
        // false, so the view has to check the value, not just the callback.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(1)
                .resultVerificationImage(data), new RxSubscriber<Boolean>(mContext) {
            @Override
            protected void _onNext(Boolean bean) {

                mView.checkCodeSuccess(bean);

            }

            @Override
            protected void _onError(String message) {

                mView.checkCodeFail(message);

            }
        }));

    }

    @Override
    public void requestEnterpriseInfo(String data) {
        // This is the only call here that uses create() with no argument; the others pass 1.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create().getEnterpriseInfo(data), new RxSubscriber<EnterpriseInfoBean>(mContext) {
            @Override
            protected void _onNext(EnterpriseInfoBean bean) {

                mView.getEnterpriseInfoSuccess(bean);

            }

            @Override
            protected void _onError(String message) {

                mView.getEnterpriseInfoFail(message);

            }
        }));
    }

    @Override
    public void commit(RequestBindUserBean data) {

        // This is the only call in this class made through createWithHeaderWithToken(1); the rest
        // use create.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeaderWithToken(1).
                submitBind(data), new RxSubscriber<CompleteUserInfoResponse>(mContext) {
            @Override
            protected void _onNext(CompleteUserInfoResponse bean) {

                mView.commitSuccess(bean);

            }

            @Override
            protected void _onError(String message) {

                mView.commitFail(message);

            }
        }));
    }
}
