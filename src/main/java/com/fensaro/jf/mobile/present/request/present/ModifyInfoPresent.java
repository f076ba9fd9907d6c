/*
 * Changes the user's nickname. It wraps the new name in a request bean, sends it through the
 * createWithHeaderWithToken(1) client and reports the outcome to the view. No loading indicator is
 * shown.
 */
package com.fensaro.jf.mobile.present.request.present;

import android.content.Context;

import com.fensaro.jf.mobile.base.api.net.RetrofitHelper;
import com.fensaro.jf.mobile.base.api.rx.RxManager;
import com.fensaro.jf.mobile.base.api.rx.RxPresenter;
import com.fensaro.jf.mobile.base.api.rx.RxSubscriber;
import com.fensaro.jf.mobile.model.bean.api.request.RequestModifyNickBean;
import com.fensaro.jf.mobile.present.contract.ModifyInfoContract;

public class ModifyInfoPresent extends RxPresenter implements  ModifyInfoContract.Presenter{

    private ModifyInfoContract.View mView;
    private Context mContext;

    public ModifyInfoPresent(Context context, ModifyInfoContract.View mView) {
        this.mContext = context;
        this.mView = mView;
    }


    @Override
    public void modifyNick(String data) {

       // modifyNick takes a RequestModifyNickBean, so the raw string is set on a fresh bean rather
       // than sent directly.
       RequestModifyNickBean requestModifyNickBean = new RequestModifyNickBean();
        requestModifyNickBean.setNickName(data);
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeaderWithToken(1).modifyNick(requestModifyNickBean), new RxSubscriber<String>(mContext) {
            @Override
            protected void _onNext(String bean) {

                // The server's reply is a plain String, passed to the view unchanged.
                mView.modifyNickSuccess(bean);

            }

            @Override
            protected void _onError(String message) {

                mView.modifyNickFailed(message);

            }
        }));

    }
}
