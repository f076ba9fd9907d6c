/*
 * Handles creating a problem report with an attached picture. requestLinkList loads the problem
 * units for a classification id, and submitProblem sends the finished report. Uploading a picture
 * takes two steps. First, requestOBSPicPath asks the server for an upload target with a fixed ACL,
 * content type and bucket mapping, and hands it to the view together with the local path through
 * onGetOBSPath. Then submitPic uploads the file on a new thread using that target. The indicator
 * shown by requestOBSPicPath is hidden here only on failure, while a successful upload reports
 * through onSubmitImgSuccess.
 */
package com.fensaro.jf.mobile.present.request.present;

import android.content.Context;
import android.util.Log;

import com.fensaro.jf.mobile.base.api.UpLoadPicUtil;
import com.fensaro.jf.mobile.base.api.net.RetrofitHelper;
import com.fensaro.jf.mobile.base.api.rx.RxManager;
import com.fensaro.jf.mobile.base.api.rx.RxPresenter;
import com.fensaro.jf.mobile.base.api.rx.RxSubscriber;
import com.fensaro.jf.mobile.model.bean.api.getinfo.GetOBSPathBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.OBSUploadPicBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProblemUnitBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestCreateProblemBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestPicBean;
import com.fensaro.jf.mobile.present.contract.CreateProblemContract;

import java.io.IOException;
import java.util.List;

public class CreateProblemPresenter extends RxPresenter implements CreateProblemContract.Presenter {
    private Context mContext;
    private CreateProblemContract.View mView;

    public CreateProblemPresenter(Context context, CreateProblemContract.View view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void requestLinkList(String classificationId) {
        addSubscribe(RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().createWithHeaderWithToken(1).getLinkList(classificationId),
                new RxSubscriber<List<ProblemUnitBean>>(mContext) {
                    @Override
                    protected void _onNext(List<ProblemUnitBean> response) {
                        mView.onGetLinkList(response);
                    }

                    @Override
                    protected void _onError(String message) {
                        // Failures are only logged under the tag "TAG" with a message naming
                        // requestProjectProgress. The view gets no callback, so a failed load
                        // leaves its link list untouched.
                        Log.d("TAG", "requestProjectProgress _onError: " + message);
                    }
                }));
    }

    @Override
    public void submitProblem(RequestCreateProblemBean requestCreateProblemBean) {
        mView.showL();
        addSubscribe(RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().createWithHeaderWithToken(1).createProblem(requestCreateProblemBean),
                new RxSubscriber<String>(mContext) {
                    @Override
                    protected void _onNext(String response) {
                        // The view is notified before hideL, on success just as on failure.
                        mView.onSubmitResult(response);
                        mView.hideL();
                    }

                    @Override
                    protected void _onError(String message) {
                        Log.d("TAG", "submitProblem: " + message);
                        mView.onSubmitFailed(message);
                        mView.hideL();
                    }
                }));
    }

    @Override
    public void requestOBSPicPath(String path) {
        mView.showL();
        // The request bean always carries the same three values: the public-read ACL, the
        // image/jpg content type and the jf-static bucket mapping. Only the path passed on to the
        // view differs between calls.
        RequestPicBean bean = new RequestPicBean();
        bean.setObsAcl("public-read");
        bean.setContentType("image/jpg");
        bean.setBucketNameMapping("jf-static");
        addSubscribe(RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().create(1).getOBSPath(bean),
                new RxSubscriber<GetOBSPathBean>(mContext) {
                    @Override
                    protected void _onNext(GetOBSPathBean response) {
                        // hideL is not called on success, so the indicator shown above stays
                        // visible until submitPic finishes with a non-success result or the view
                        // hides it itself.
                        mView.onGetOBSPath(response, path);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.hideL();
                        Log.d("TAG", "requestProjectProgress _onError: " + message);
                    }
                }));
    }

    @Override
    public void submitPic(final GetOBSPathBean bean, final String path, final OBSUploadPicBean b) {

        // The upload runs on a plain new Thread rather than through the Rx pipeline, so it is not
        // registered with addSubscribe, and the view callbacks below are invoked on that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String ss = UpLoadPicUtil.uploadPic(bean, path);
                    // The upload util's result string counts as success when it is "200" or
                    // ":200". For example, ":200" leads to onSubmitImgSuccess with the caller's
                    // bean b, while "500" only calls hideL.
                    if (ss.equals("200") || ss.equals(":200")) {
                        mView.onSubmitImgSuccess(b);
                    }else{
                        mView.hideL();
                    }
                } catch (IOException e) {
                    // On IOException the stack trace is printed and loading is hidden, as for a
                    // non-success result.
                    e.printStackTrace();
                    mView.hideL();
                }
            }
        }).start();

    }
}
