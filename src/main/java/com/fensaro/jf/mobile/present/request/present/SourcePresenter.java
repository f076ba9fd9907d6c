/*
 * Fetches data for a source screen over the network and keeps a local search history, reporting
 * each outcome to a SourceContract.View. Every network method follows one path. RetrofitHelper
 * builds the call, RxManager.doSubscribe1 subscribes it with an RxSubscriber, and the result is
 * passed to the inherited addSubscribe. The subscriber's _onNext hands the decoded body to the
 * matching success callback on the view, and _onError hands the message string to the matching
 * fail callback. The only state the methods share is the context and view set once in the
 * constructor.
 */
package com.fensaro.jf.mobile.present.request.present;

import android.content.Context;

import com.fensaro.jf.mobile.base.api.net.RetrofitHelper;
import com.fensaro.jf.mobile.base.api.rx.RxManager;
import com.fensaro.jf.mobile.base.api.rx.RxPresenter;
import com.fensaro.jf.mobile.base.api.rx.RxSubscriber;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.DwaCaseBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.FixedDataBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.MonthNewDataBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestCityCodeBean;
import com.fensaro.jf.mobile.present.contract.SourceContract;

import java.util.List;

public class SourcePresenter extends RxPresenter implements SourceContract.Presenter {
    private Context mContext;
    /**
     * Receives every success and failure callback below; no method checks it for null.
     */
    private SourceContract.View mView;

    public SourcePresenter(Context mContext, SourceContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    /**
     * Uses createWithHeader() with no argument, unlike the other requests here, which call
     * create(1) or create().
     */
    @Override
    public void requestCityBean() {
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeader()
                .getCityBean(), new RxSubscriber<CityBean>(mContext) {
            @Override
            protected void _onNext(CityBean cityBean) {
                mView.getCityBeanSuccess(cityBean);
            }

            @Override
            protected void _onError(String message) {
                mView.getCityBeanFail(message);
            }
        }));
    }

    /**
     * The bean is unwrapped to its city code while the call is built, so a null cityCodeBean
     * throws before any request is made.
     */
    @Override
    public void requestFixedDataBean(RequestCityCodeBean cityCodeBean) {
        addSubscribe(RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().create(1).getFixedDataBean(cityCodeBean.getCityCode()),
                new RxSubscriber<FixedDataBean>(mContext) {
                    @Override
                    protected void _onNext(FixedDataBean fixedDataBean) {
                        mView.getFixedDataSuccess(fixedDataBean);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.getFixedDataFail(message);
                    }
                }));
    }

    @Override
    public void requestMonthNewDataBean(String cityCode) {
        addSubscribe(RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().create(1).getMonthNewData(cityCode),
                new RxSubscriber<MonthNewDataBean>(mContext) {
                    @Override
                    protected void _onNext(MonthNewDataBean monthNewDataBean) {
                        mView.getMonthNewDataSuccess(monthNewDataBean);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.getMonthNewDataFail(message);
                    }
                }));
    }

    /**
     * The only request in this class built with the no-argument create(); the body arrives as a
     * plain String and goes to the view unparsed.
     */
    @Override
    public void requestUserParams(String type) {
        addSubscribe(RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().create().getUserParams(type),
                new RxSubscriber<String>(mContext) {
                    @Override
                    protected void _onNext(String par) {
                        mView.getUserParamsSuccess(par);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.getUserParamsFail(message);
                    }
                }));
    }

    /**
     * The last two query arguments are always the fixed strings "win_publish_time" and "desc";
     * only params, page, num and type vary per call.
     */
    @Override
    public void requestCasesData(String params, int page, int num, String type) {
        addSubscribe(RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().create(1)
                        .queryDwaCases(params, page, num, type, "win_publish_time", "desc"),
                new RxSubscriber<DwaCaseBean>(mContext) {
                    @Override
                    protected void _onNext(DwaCaseBean dwaCaseBean) {
                        mView.getCasesSuccess(dwaCaseBean);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.getCasesFail(message);
                    }
                }));
    }

    /**
     * Moves key to the front of the stored history without duplicating it. For history [a, b, c]
     * and key b the result is [b, a, c]; for a new key d it is [d, a, b, c]. Entries are cast to
     * String, so the stored list must hold only strings, and a null key throws as soon as the list
     * has an entry.
     */
    @Override
    public void requestAddKeyword(String key) {
        List hisList = SharedPreferencesUtil.getArrayList("rh_search_his");
        for (Object s : hisList) {
            String ss = (String) s;
            if (key.equals(ss)) {
                // Removing inside a for-each would make the iterator fail on its next step; the
                // break right after the removal ends the loop first, and at most one match is
                // removed.
                hisList.remove(ss);
                break;
            }
        }
        // The list is saved and passed to the view only after insertion, so the view gets exactly
        // the list that was persisted.
        hisList.add(0, key);
        SharedPreferencesUtil.saveArrayList(hisList, "rh_search_his");
        mView.requestAddKeywordSuccess(hisList);
    }

}
