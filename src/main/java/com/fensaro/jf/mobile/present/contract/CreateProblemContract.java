/*
 * Contract for creating a problem report with pictures: project lookup, obtaining a storage path,
 * uploading a picture and submitting the report.
 */
package com.fensaro.jf.mobile.present.contract;

import com.base.BaseView;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.GetOBSPathBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.OBSUploadPicBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProblemUnitBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestCreateProblemBean;

import java.util.List;

public interface CreateProblemContract {
    interface Presenter extends BasePresenter{
        //获取项目列表
        void requestLinkList(String text);

        //获取oss图片路径
        void requestOBSPicPath(String requestBody);

        // 上传图片到oss
        void submitPic(GetOBSPathBean getOBSPathBean,String url, OBSUploadPicBean requestBody);

        // 提交新增问题
        void submitProblem(RequestCreateProblemBean body);

    }
    interface View extends BaseView{
        /**
         * Its two arguments match the first two parameters of submitPic, so a path result can be
         * passed straight on to an upload.
         */
        void onGetOBSPath(GetOBSPathBean getOBSPathBean,String url);
        void onSubmitImgSuccess(OBSUploadPicBean getOBSPathBean);
        void onSubmitResult(String string);
        void onSubmitFailed(String string);
        /**
         * Link list results arrive as a list of ProblemUnitBean, with no failure callback
         * declared.
         */
        void onGetLinkList(List<ProblemUnitBean> data);
    }
}
