/*
 * Contract for loading a calendar list by date, type and sort-order flag. The View has only a
 * success callback, so no failure path is declared here.
 */
package com.fensaro.jf.mobile.present.contract;

import com.base.BaseView;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CalendarListBean;

import java.util.List;

public interface CalendarListContract {
    interface Presenter extends BasePresenter{
        // 日历列表请求
        void requestCalendarList(String date,int type,int orderByDesc);
    }
    interface View extends BaseView{
        // Calendar视图
        //回调日历列表
        void onGetCalendarList(List<CalendarListBean> data);
    }
}
