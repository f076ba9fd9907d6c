/*
 * Contract for the news-category screen: a list request, a keyword search by type and a compile
 * request, each reported through its own View callbacks.
 */
package com.fensaro.jf.mobile.present.contract;

import com.base.BaseView;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ClassificationListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ClassificationSearchBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestClassificationListBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestCompilesBean;

import java.util.List;

public interface ClassificationContract {
    interface Presenter extends BasePresenter{
        // 资讯分类列表请求接口
        void requestClassificationList(RequestClassificationListBean requestBody);

        // 资讯分类搜索列表
        void requestClassificationSearch(int type,String keyword);

        // 汇编
        void requestCompile(RequestCompilesBean requestBody);
    }
    interface View extends BaseView{
        // 回调列表数据
        void onGetClassificationList(ClassificationListBean data);

        // 汇编回调
        void onCompile(String data);

        //回调搜索列表数据
        void onGetClassificationSearchList(List<ClassificationSearchBean> data);

        /**
         * Failures are split per request, so compile, list and search errors each reach a separate
         * callback with a message.
         */
        void onCompileError(String errorMsg);

        void onListError(String errorMsg);

        void onSearchError(String errorMsg);
    }
}
