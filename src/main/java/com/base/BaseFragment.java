/*
 * Base for the app's fragments, built on a lazy-loading superclass, that keeps the root view and
 * creates two loading dialogs when the view is created. initTitle fills a custom header found
 * inside that root view, and registerBack wires its left image to close the host activity. Request
 * callbacks close the loading dialog and toast any failure message, and the BaseView methods
 * forward to the superclass's error, network and loading toggles.
 */
package com.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.cytetec.library.R;
import com.github.cytetec.library.base.BaseLazyFragment;
import com.github.cytetec.library.loading.LoadDialog;
import com.github.cytetec.library.loading.LoadingDialogForWDots;
import com.github.cytetec.library.utils.ToastUtils;
import com.okhttputils.ARequestCallback;
import com.okhttputils.RequestConstant;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * fragment基类
 */
public abstract class BaseFragment extends BaseLazyFragment implements BaseView, ARequestCallback, RequestConstant {
    /**
     * Created along with the view in onViewCreated.
     */
    protected LoadingDialogForWDots l;
    /**
     * Holds the view passed to onViewCreated; initTitle searches it, so initTitle must not run
     * before that.
     */
    public View mRootView;

    public ImageView left_iv, right_iv;
    public TextView left_tv, middle_tv, right_tv;

    /**
     * 通用进度条
     */
    protected LoadDialog mLoadDialog = null;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Assigned before calling super, so the root view and dialogs already exist for anything
        // the superclass's onViewCreated triggers.
        mRootView = view;
        l = new LoadingDialogForWDots(mContext);
        mLoadDialog = new LoadDialog(mContext, true, "加载中...");
        super.onViewCreated(view, savedInstanceState);
    }

    protected void registerBack() {
        (left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                // Finishes the whole host activity, not only this fragment.
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void showError(String errorMsg) {
        toggleShowError(true, errorMsg, null);
    }

    @Override
    public void showException(String errorMsg) {
        toggleShowError(true, errorMsg, null);
    }

    @Override
    public void showNetError() {
        toggleNetworkError(true, null);
    }

    @Override
    public void showLoading(String msg) {
        // The msg argument is not passed on to the toggle.
        toggleShowLoading(true, null);
    }

    @Override
    public void hideLoading() {
        toggleShowLoading(false, null);
    }


    /**
     * 初始化缺少appbar的页面的actionbar，header为自定义的布局
     *
     * @param leftIsVisible    左侧按钮隐藏、显示
     * @param middleIsVisible  中间TextView隐藏、显示
     * @param rightIsVisible   右侧按钮隐藏、显示
     * @param lefttvIsVisible  左侧TextView隐藏、显示
     * @param righttvIsVisible 右侧TextView隐藏、显示
     * @param leftIMG          左侧图片id
     * @param title            标题内容
     * @param rightIMG         右侧图片
     * @param lefttv           左侧TextView内容
     * @param righttv          右侧TextView内容
     */
    public void initTitle(boolean leftIsVisible, boolean middleIsVisible, boolean rightIsVisible, boolean lefttvIsVisible, boolean righttvIsVisible, int leftIMG, String title, int rightIMG, String lefttv, String righttv) {
        // All five views are looked up under mRootView, so a missing id makes the matching calls
        // below throw on null.
        left_iv = (ImageView) mRootView.findViewById(R.id.left_iv);
        right_iv = (ImageView) mRootView.findViewById(R.id.right_iv);
        left_tv = (TextView) mRootView.findViewById(R.id.left_tv);
        middle_tv = (TextView) mRootView.findViewById(R.id.tv_title);
        right_tv = (TextView) mRootView.findViewById(R.id.right_tv);

        // There is no -1 check here: when the button is shown, leftIMG is set as its image exactly
        // as given.
        if (!leftIsVisible) {
            left_iv.setVisibility(View.GONE);
        } else {
            left_iv.setVisibility(View.VISIBLE);
            left_iv.setImageResource(leftIMG);
        }
        if (middleIsVisible) {
            middle_tv.setVisibility(View.VISIBLE);
            middle_tv.setText(title);
        } else {
            middle_tv.setVisibility(View.GONE);
        }
        if (!rightIsVisible) {
            right_iv.setVisibility(View.GONE);
        } else {
            right_iv.setVisibility(View.VISIBLE);
            right_iv.setImageResource(rightIMG);
        }
        if (lefttvIsVisible) {
            left_tv.setVisibility(View.VISIBLE);
            left_tv.setText(lefttv);
        } else {
            left_tv.setVisibility(View.GONE);
        }
        if (righttvIsVisible) {
            right_tv.setVisibility(View.VISIBLE);
            right_tv.setText(righttv);
        } else {
            right_tv.setVisibility(View.GONE);
        }
    }

    /**
     * 通用   加载框
     */

    @Override
    public void showL() {
        // There is no repeat guard, so each call shows the dialog again. The static call uses
        // mContext, and the null check only confirms that onViewCreated has run.
        if (mLoadDialog != null) {
            LoadDialog.show(mContext);
        }
    }

    @Override
    public void hideL() {
        if (mLoadDialog != null) {
            LoadDialog.dismiss(mContext);
        }
    }


    protected void showMessage(int msgResId) {
        ToastUtils.toast(mContext, msgResId);
    }

    /**
     * 统一提示方法
     *
     * @param message
     */
    protected void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.toast(mContext, message); // 默认Toast
        }
    }

    protected void tip(int msgResId) {
        ToastUtils.toast(mContext, msgResId);
    }

    /**
     * 统一提示方法
     *
     * @param message
     */
    protected void tip(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(int requestCode, Object o) {
        hideL();
    }

    @Override
    public void onFail(int requestCode, String msg) {
        // The message is toasted before the dialog closes; null or empty messages toast nothing.
        showMessage(msg);
        hideL();
    }

    @Override
    public void onError(int requestCode, String errorMsg) {
        hideL();
        showMessage(errorMsg);
    }

    /**
     * 为null、""或"null"时返回true
     */
    public boolean isNull(String s) {
        // "null" in any letter case counts as null, but whitespace does not.
        return s == null || s.equals("") || s.equalsIgnoreCase("null");
    }

}
