/*
 * Contract for a project schedule over a date range. The project id, start date and end date are
 * all Strings, so their order matters, and the View receives one ProjectSchedule. No failure
 * callback is declared.
 */
package com.fensaro.jf.mobile.present.contract;

import com.base.BaseView;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectSchedule;

public interface ProjectScheduleContract {
    interface Presenter extends BasePresenter{
        public void requestProjectSchedule(String projectId, String startDate, String endDate);
    }

    interface View extends BaseView{
        public void onGetProjectSchedule(ProjectSchedule projectSchedule);
    }
}
