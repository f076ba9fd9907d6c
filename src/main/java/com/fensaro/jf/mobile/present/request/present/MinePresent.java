/*
 * Loads the data for a personal page. Both request methods build their service with
 * createWithHeaderWithToken(1) and pass the call and an RxSubscriber to RxManager.doSubscribe1.
 * Each subscription is registered through addSubscribe, inherited via MinePresenter. Results go to
 * paired success and failure methods on the view, and the two requests are independent, so they
 * may be issued in either order.
 */
package com.fensaro.jf.mobile.present.request.present;

import android.content.Context;

import com.fensaro.jf.mobile.base.api.net.RetrofitHelper;
import com.fensaro.jf.mobile.base.api.rx.RxManager;
import com.fensaro.jf.mobile.base.api.rx.RxPresenter;
import com.fensaro.jf.mobile.base.api.rx.RxSubscriber;
import com.fensaro.jf.mobile.model.bean.api.getinfo.MyRecordsNumBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.MyUserInfoBean;
import com.fensaro.jf.mobile.present.contract.MineContract;

public class MinePresent extends MinePresenter implements MineContract.Presenter {

    private Context mContext;
    private MineContract.View mView;

    public MinePresent(Context context,MineContract.View view ) {
        // MinePresenter receives the same context and view. The subscribers below read the private
        // copies.
        super(context, view);
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void requestMyUserInfo() {
        addSubscribe(
                RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeaderWithToken(1).getMyUserInfo(),
                        new RxSubscriber<MyUserInfoBean>(mContext) {
                            @Override
                            protected void _onNext(MyUserInfoBean orderPaySucc) {
                                mView.getMyUserInfoSuccess(orderPaySucc);
                            }

                            @Override
                            protected void _onError(String message) {
                                mView.getMyUserInfoFail(message);
                            }
                        }));
    }

    public void requestMyRecordsNum() {
        addSubscribe(
                RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeaderWithToken(1).getMyRecordsNum(),
                        new RxSubscriber<MyRecordsNumBean>(mContext) {
                            @Override
                            protected void _onNext(MyRecordsNumBean orderPaySucc) {
                                mView.getMyRecordsNumSuccess(orderPaySucc);
                            }

                            @Override
                            protected void _onError(String message) {
                                mView.getMyRecordsNumFail(message);
                            }
                        }));
    }


}
