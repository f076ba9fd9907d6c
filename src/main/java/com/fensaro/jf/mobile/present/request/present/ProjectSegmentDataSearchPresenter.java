/*
 * Loads the data types for a project and searches the segment data. It forwards each reply
 * unchanged to onGetDataType or onGetProjectSegmentData. Both calls go through the token-bearing
 * service and share only the context and view, so they can run in either order or at the same
 * time. Their failure handlers log the same message and never call the view.
 */
package com.fensaro.jf.mobile.present.request.present;

import android.content.Context;
import android.util.Log;

import com.fensaro.jf.mobile.base.api.net.RetrofitHelper;
import com.fensaro.jf.mobile.base.api.rx.RxManager;
import com.fensaro.jf.mobile.base.api.rx.RxPresenter;
import com.fensaro.jf.mobile.base.api.rx.RxSubscriber;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectSegmentDataSearchBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectSegmentDataType;
import com.fensaro.jf.mobile.model.bean.api.request.RequestProjectSegmentDataSearchBean;
import com.fensaro.jf.mobile.present.contract.ProjectSegmDataSearchContract;

import java.util.List;

public class ProjectSegmentDataSearchPresenter extends RxPresenter implements ProjectSegmDataSearchContract.Presenter {

    private Context mContext;

    private ProjectSegmDataSearchContract.View mView;

    public ProjectSegmentDataSearchPresenter(Context mContext, ProjectSegmDataSearchContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void requestDataType(String projectId, int type) {
        // projectId and the int type are passed to getSegmentDataType without checks, and the
        // reply is a list of ProjectSegmentDataType.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeaderWithToken(1).getSegmentDataType(projectId, type), new RxSubscriber<List<ProjectSegmentDataType>>(mContext) {
                    @Override
                    protected void _onNext(List<ProjectSegmentDataType> mentDataTypes) {
                        mView.onGetDataType(mentDataTypes);
                    }

                    @Override
                    protected void _onError(String error) {
                        // The message names getProjectDataListBySearch, the same text as in
                        // requestProjectSegmentData, so the log cannot show which of the two calls
                        // failed.
                        Log.d("TAG", "_onError: getProjectDataListBySearch ---- " + error);
                    }

                })
        );
    }

    @Override
    public void requestProjectSegmentData(RequestProjectSegmentDataSearchBean bean) {
        // The search bean goes to getSegmentDataListBySearch as given, and the
        // ProjectSegmentDataSearchBean reply reaches onGetProjectSegmentData.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeaderWithToken(1).getSegmentDataListBySearch(bean), new RxSubscriber<ProjectSegmentDataSearchBean>(mContext) {
                    @Override
                    protected void _onNext(ProjectSegmentDataSearchBean projectSegmentDataSearchBean) {
                        mView.onGetProjectSegmentData(projectSegmentDataSearchBean);
                    }

                    @Override
                    protected void _onError(String error) {
                        Log.d("TAG", "_onError: getProjectDataListBySearch ---- " + error);
                    }
                })
        );
    }
}
