/*
 * Contract for searching a project's segment data and loading its data types. Each of the two
 * requests has exactly one View callback, and no failure callback is declared.
 */
package com.fensaro.jf.mobile.present.contract;

import com.base.BaseView;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectSegmentDataSearchBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectSegmentDataType;
import com.fensaro.jf.mobile.model.bean.api.request.RequestProjectSegmentDataSearchBean;

import java.util.List;

public interface ProjectSegmDataSearchContract {

    interface Presenter extends BasePresenter{
        public void requestProjectSegmentData(RequestProjectSegmentDataSearchBean segmentDataSearchBean);
        /**
         * Data types are looked up by a project id string plus an int type, and they come back as
         * a list of ProjectSegmentDataType through onGetDataType.
         */
        public void requestDataType(String projectId, int type);
    }

    interface View extends BaseView{
        public void onGetProjectSegmentData(ProjectSegmentDataSearchBean projectSegmentDataSearchBeans);
        public void onGetDataType(List<ProjectSegmentDataType> list);
    }
}
