/*
 * Contract for loading a project type and a version list; the version is passed as a String.
 * onGetVersionFail is the only failure callback, so no failure callback is declared for the type
 * request.
 */
package com.fensaro.jf.mobile.present.contract;

import com.base.BaseView;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectTypeBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.VersionBean;

public interface MainVersionContract {
    interface Presenter extends BasePresenter {
        void requestType();

        void requestVersionList(String version);
    }

    interface View extends BaseView {
        void onGetType(ProjectTypeBean projectTypeBean);

        void onGetVersionList(VersionBean versionBean);

        void onGetVersionFail(String msg);
    }
}
