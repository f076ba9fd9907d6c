/*
 * Base for the app's activities. It registers each instance with a shared activity stack, locks
 * portrait orientation and can tint the status bar. Once a subclass calls setContentView(int), it
 * adopts the common toolbar as its action bar and builds the loading dialog that showL and hideL
 * drive through the request callbacks onSuccess, onFail and onError. The initTitle methods fill a
 * custom header by looking up fixed view ids, so the layout must contain them. Touches that no
 * view handles hide the soft keyboard, and finish and onDestroy take the activity off the stack
 * again.
 */
package com.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.App;
import com.github.cytetec.library.R;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.loading.LoadDialog;
import com.github.cytetec.library.utils.AppManagerUtils;
import com.github.cytetec.library.utils.ToastUtils;
import com.okhttputils.ARequestCallback;
import com.okhttputils.RequestConstant;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * activity基类
 *
 */
public abstract class BaseActivity extends BaseAppCompatActivity implements BaseView, ARequestCallback , RequestConstant{

    /**
     * Set only when the layout has a view with id common_toolbar; it stays null otherwise.
     */
    protected Toolbar mToolbar;

    // 通用进度条
    protected LoadDialog mLoadDialog;

    /**
     * Filled by the initTitle methods; null until one of them runs.
     */
    protected ImageView left_iv,right_iv,right_iv_second;
    protected TextView left_tv,middle_tv,right_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first, so the shared stack holds this activity before any subclass setup
        // runs; finish and onDestroy remove it.
        AppManagerUtils.getAppManager().addActivity(BaseActivity.this);
        //保持竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The default returns false, so tinting happens only in subclasses that override it to
        // return true.
        if (isApplyKitKatTranslucency()) {
            // 默认着色状态栏
            setSystemBarTintDrawable(getResources().getDrawable(R.drawable.sr_primary));
        }

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Looked up after super.setContentView, because the view only exists once the layout is
        // inflated.
        mToolbar = (Toolbar) ButterKnife.findById(this, R.id.common_toolbar);
        //初始化加载框
        mLoadDialog = new LoadDialog(mContext,true, "加载中...");

        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            // getSupportActionBar is non-null here because setSupportActionBar was just given a
            // toolbar.
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 是否在标题栏使用沉浸式（着色状态栏）
     * @return
     */
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    protected App getBaseApplication() {
        return (App) getApplication();
    }

    @Override
    public void showError(String errorMsg) {
        // showError and showException both go to the same error toggle with no click handler,
        // passing the message unchanged.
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
        // The msg argument is not passed on; the loading toggle gets only the flag and a null.
        toggleShowLoading(true, null);
    }

    @Override
    public void hideLoading() {
        toggleShowLoading(false, null);
    }

    /**
     * 初始化缺少appbar的Activity的actionbar，header为自定义的布局
     *
     * @param leftIsVisible    左侧按钮隐藏、显示
     * @param middleIsVisible  中间TextView隐藏、显示
     * @param rightIsVisible   右侧按钮隐藏、显示
     * @param lefttvIsVisible  左侧TextView隐藏、显示
     * @param righttvIsVisible 右侧TextView隐藏、显示
     * @param leftIMG          左侧图片id，为-1时不显示
     * @param title            标题内容
     * @param rightIMG         右侧图片，为-1时不显示
     * @param lefttv           左侧TextView内容
     * @param righttv          右侧TextView内容
     */
    public void initTitle(boolean leftIsVisible, boolean middleIsVisible, boolean rightIsVisible, boolean lefttvIsVisible, boolean righttvIsVisible, int leftIMG, String title, int rightIMG, String lefttv, String righttv) {

        // The views are looked up again on every call, so the layout must hold all five ids or the
        // matching calls below throw on null.
        left_iv = (ImageView) findViewById(R.id.left_iv);
        right_iv = (ImageView) findViewById(R.id.right_iv);
        left_tv = (TextView) findViewById(R.id.left_tv);
        middle_tv = (TextView) findViewById(R.id.tv_title);
        right_tv = (TextView) findViewById(R.id.right_tv);

        // Passing -1 for leftIMG hides the button. Any other id only makes it visible, because the
        // image set is always icon_back.
        if (leftIsVisible && leftIMG != -1) {
            left_iv.setVisibility(View.VISIBLE);
            left_iv.setImageResource(R.drawable.icon_back);
        } else {
            left_iv.setVisibility(View.GONE);
        }
        if (middleIsVisible) {
            middle_tv.setVisibility(View.VISIBLE);
            middle_tv.setText(title);
        } else {
            middle_tv.setVisibility(View.GONE);
        }
        // Unlike the left side, the right image uses the rightIMG id as given.
        if (rightIsVisible && rightIMG != -1) {
            right_iv.setVisibility(View.VISIBLE);
            right_iv.setImageResource(rightIMG);
        } else {
            right_iv.setVisibility(View.GONE);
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


    public void initTitleRightIv(boolean leftIsVisible, boolean middleIsVisible, boolean rightIsVisible,boolean rightIsVisibleSecond, int leftIMG, String title, int rightIMG,int rightIMGSecond) {

        left_iv = (ImageView) findViewById(R.id.left_iv);
        right_iv = (ImageView) findViewById(R.id.right_iv);
        // This variant also needs a right_iv_second view in the layout.
        right_iv_second = (ImageView) findViewById(R.id.right_iv_second);
        left_tv = (TextView) findViewById(R.id.left_tv);
        middle_tv = (TextView) findViewById(R.id.tv_title);
        right_tv = (TextView) findViewById(R.id.right_tv);

        if (rightIsVisibleSecond && rightIMGSecond != -1) {
            right_iv_second.setVisibility(View.VISIBLE);
            right_iv_second.setImageResource(rightIMGSecond);
        } else {
            right_iv_second.setVisibility(View.GONE);
        }



        if (leftIsVisible && leftIMG != -1) {
            left_iv.setVisibility(View.VISIBLE);
            left_iv.setImageResource(R.drawable.icon_back);
        } else {
            left_iv.setVisibility(View.GONE);
        }
        if (middleIsVisible) {
            middle_tv.setVisibility(View.VISIBLE);
            middle_tv.setText(title);
        } else {
            middle_tv.setVisibility(View.GONE);
        }
        if (rightIsVisible && rightIMG != -1) {
            right_iv.setVisibility(View.VISIBLE);
            right_iv.setImageResource(rightIMG);
        } else {
            right_iv.setVisibility(View.GONE);
        }

        // Both side texts are always hidden in this variant; it has no parameters for them.
        left_tv.setVisibility(View.GONE);

            right_tv.setVisibility(View.GONE);

    }




    /**
     * 注册返回事件
     */
    protected void registBack() {
        (findViewById(R.id.left_iv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                // finish also removes this activity from the shared stack.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * 简化 {@link View#findViewById(int)}调用，并且不需要强转
     *
     * @param parentView
     * @param id
     * @param <T>
     * @return
     */
    protected <T extends View> T $(View parentView, int id) {
        // The cast is unchecked, so asking for the wrong view type compiles and then throws
        // ClassCastException where the result is assigned. For example, TextView t = $(root,
        // R.id.left_iv) throws at the assignment.
        return (T) parentView.findViewById(id);
    }


    /**
     * 通用   加载框
     */

    @Override
    public void showL() {
        // mLoad starts true and turns false after a show until hideL sets it back. So repeated
        // showL calls before a hideL show the dialog once.
        Log.i("TAG", "showL: "+mLoad);
        if (!mLoad)return;
        if (mLoadDialog != null) {
            // The static show uses mContext, not the mLoadDialog instance; the null check only
            // confirms that setContentView(int) has run.
            LoadDialog.show(mContext);
            mLoad = false;
        }
    }

    @Override
    public void hideL() {
        if (mLoadDialog != null) {
            LoadDialog.dismiss(mContext);
            // Resets the guard so the next showL can show the dialog again.
            mLoad = true;
        }
    }

    protected void showMessage(int msgResId) {
        ToastUtils.toast(mContext, msgResId);
    }

    /**
     * Activity操作统一提示方法
     *
     * @param message
     */
    protected void showMessage(String message) {
        // Null or empty messages are dropped silently.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.toast(mContext, message); // 默认Toast
        }
    }

    protected void tip(int msgResId) {
        ToastUtils.toast(mContext, msgResId);
    }

    /**
     * Activity操作统一提示方法
     *
     * @param message
     */
    protected void tip(String message) {
        if (!TextUtils.isEmpty(message)) {
            // Unlike showMessage, this calls Toast directly with a short duration.
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(int requestCode, Object o) {
        // Every request outcome closes the loading dialog, and failures also toast their message.
        hideL();
    }

    @Override
    public void onFail(int requestCode, String msg) {
        hideL();
        showMessage(msg);
    }

    @Override
    public void onError(int requestCode, String errorMsg) {
        hideL();
        showMessage(errorMsg);
    }
    // 加载框是否可再次显示
    private boolean mLoad=true;


    /**
     * 设置窗口透明背景区域
     *
     * @param alpha Float 属性，用于设置窗体透明程度。设置范围 0~1。
     */
    public void setWindowBack(float alpha) {
        WindowManager.LayoutParams
                layoutParams= getWindow().getAttributes();
        // The alpha applies to the whole window: 1 is opaque, 0 is fully transparent and 0.5 is
        // half see-through.
        layoutParams.alpha = alpha;
        // Changing the field alone does nothing; the attributes must be written back for the
        // window to update.
        getWindow().setAttributes(layoutParams);

    }


    @Override
    public void finish() {
        super.finish();
        AppManagerUtils.getAppManager();
        // Removed right after finishing, so the stack no longer lists an activity that is closing.
        AppManagerUtils.activityStack.remove(this);
    }

    @Override
    protected void onDestroy() {
        AppManagerUtils.getAppManager();
        // Repeats the removal for activities that are destroyed without finish being called.
        AppManagerUtils.activityStack.remove(this);
        super.onDestroy();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This runs only for touches that no child view consumed. With a focused view, the event
        // hides the keyboard and returns whether it was actually hidden, so the superclass never
        // sees the event.
        if (null != this.getCurrentFocus()) {
            /**
             * 点击空白位置 隐藏软键盘
             */
            InputMethodManager mInputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);

            return mInputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 为null、""或"null"时返回true
     */
    public boolean isNull(String s) {
        // Case is ignored for the literal, so "NULL" and "Null" also return true; " " returns
        // false because nothing is trimmed.
        return s == null || s.equals("") || s.equalsIgnoreCase("null");
    }

}
