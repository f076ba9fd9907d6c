/*
 * Base activity that subclasses configure through abstract hooks. onCreate runs them in a fixed
 * order: transition, extras, EventBus registration, translucent status bar, setContentView,
 * network receiver, then initViewsAndEvents. setContentView triggers onContentChanged, which
 * builds the VaryViewHelper around the subclass's loading target, so the toggle helpers work from
 * initViewsAndEvents onward. Connectivity broadcasts become onNetworkConnected or
 * onNetworkDisConnected calls, and EventBus events arrive on the main thread through
 * onEventComming. onDestroy undoes both the receiver and the bus registration.
 */
package com.github.cytetec.library.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.loading.VaryViewHelper;
import com.github.cytetec.library.netstatus.NetUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity 基类：布局、参数、EventBus、网络状态、加载/错误提示、页面跳转
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    /** 页面切换动画 */
    public enum TransitionMode {
        /**
         * LEFT slides the new page in from the left and the old one out to the right. FADE
         * cross-fades.
         */
        LEFT, FADE
    }

    /**
     * Set to this activity in onCreate just before setContentView, and null until then.
     */
    protected Context mContext = null;

    /**
     * Built in onContentChanged only when getLoadingTargetView returns a view. While it is null,
     * every toggle method does nothing.
     */
    private VaryViewHelper mVaryViewHelper = null;

    /**
     * Created and registered in onCreate, then unregistered and cleared in onDestroy.
     */
    private BroadcastReceiver mNetReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The chosen transition is applied here on open and again in finish on close.
        if (toggleOverridePendingTransition()) {
            applyTransition();
        }
        super.onCreate(savedInstanceState);
        // getBundleExtras is called only when the intent carries extras, so subclasses must cope
        // with it never being called.
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            getBundleExtras(extras);
        }
        // This is paired with unregistration in onDestroy, and both read isBindEventBusHere. It
        // must therefore return the same value for the whole life of the activity.
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
        if (isApplyStatusBarTranslucency()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mContext = this;
        // A zero layout id is rejected with an IllegalArgumentException before the network
        // receiver is registered.
        if (getContentViewLayoutID() != 0) {
            // setContentView fires onContentChanged, so mVaryViewHelper is ready before
            // initViewsAndEvents runs.
            setContentView(getContentViewLayoutID());
        } else {
            throw new IllegalArgumentException("You must return a right contentView layout resource Id");
        }
        mNetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Every connectivity broadcast is reported, including repeats of the same state.
                // getAPNType gives WIFI for a Wi-Fi connection and MOBILE for any other connected
                // type.
                if (NetUtils.isNetworkAvailable(context)) {
                    onNetworkConnected(NetUtils.getAPNType(context));
                } else {
                    onNetworkDisConnected();
                }
            }
        };
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // From Android 13 a receiver registered at runtime must declare whether it is exported.
        // RECEIVER_NOT_EXPORTED keeps other apps from sending to it while system broadcasts still
        // arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mNetReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mNetReceiver, filter);
        }
        initViewsAndEvents();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Runs after the layout exists, so getLoadingTargetView can look up views. Each content
        // change builds a new helper that replaces the previous one.
        if (null != getLoadingTargetView()) {
            mVaryViewHelper = new VaryViewHelper(getLoadingTargetView());
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the chosen close animation replaces the default one.
        if (toggleOverridePendingTransition()) {
            applyTransition();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field after unregistering prevents a second unregister of the same
        // receiver.
        if (mNetReceiver != null) {
            unregisterReceiver(mNetReceiver);
            mNetReceiver = null;
        }
        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void applyTransition() {
        TransitionMode mode = getOverridePendingTransitionMode();
        // A null mode means no custom animation, even when toggleOverridePendingTransition returns
        // true.
        if (mode == null) {
            return;
        }
        switch (mode) {
            case LEFT:
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case FADE:
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }

    /** 取得页面参数（仅在有参数时调用） */
    protected abstract void getBundleExtras(Bundle extras);

    /** 布局 id */
    protected abstract int getContentViewLayoutID();

    /** 用于显示加载/错误提示的目标视图，null 表示不显示 */
    protected abstract View getLoadingTargetView();

    /** 初始化视图与事件（setContentView 之后） */
    protected abstract void initViewsAndEvents();

    /** 收到 EventBus 事件 */
    protected abstract void onEventComming(EventCenter eventCenter);

    /** 网络已连接 */
    protected abstract void onNetworkConnected(NetUtils.NetType type);

    /** 网络已断开 */
    protected abstract void onNetworkDisConnected();

    /** 是否注册 EventBus */
    protected abstract boolean isBindEventBusHere();

    /** 是否使用半透明状态栏（默认不用） */
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    /** 是否使用页面切换动画（默认不用） */
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    /** 页面切换动画方式 */
    protected abstract TransitionMode getOverridePendingTransitionMode();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        // Runs on the main thread whatever thread posted the event, so onEventComming may touch
        // views directly. A null event is ignored.
        if (null != eventCenter) {
            onEventComming(eventCenter);
        }
    }

    /** 以 drawable 的颜色着色状态栏 */
    protected void setSystemBarTintDrawable(Drawable tintDrawable) {
        // Only a ColorDrawable or a non-empty BitmapDrawable yields a color, and for a bitmap the
        // top-left pixel is used. Any other drawable, or null, leaves the status bar untouched.
        Integer color = null;
        if (tintDrawable instanceof ColorDrawable) {
            color = ((ColorDrawable) tintDrawable).getColor();
        } else if (tintDrawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) tintDrawable).getBitmap();
            if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                color = bitmap.getPixel(0, 0);
            }
        }
        if (color != null) {
            // The window must draw system bar backgrounds for setStatusBarColor to take effect.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(color);
        }
    }

    protected void readyGo(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        // A null bundle simply starts the activity with no extras.
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void readyGoForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        // The result comes back to this activity's onActivityResult with the same requestCode.
        startActivityForResult(intent, requestCode);
    }

    /**
     * Showing replaces the loading target with a spinner and msg, and false puts the target back.
     * Nothing happens when no loading target was given.
     */
    protected void toggleShowLoading(boolean toggle, String msg) {
        if (null != mVaryViewHelper) {
            mVaryViewHelper.toggle(toggle, true, msg, null);
        }
    }

    /**
     * Shows the same overlay without the spinner. The listener is attached to the whole overlay,
     * so a tap anywhere on it triggers the listener.
     */
    protected void toggleShowError(boolean toggle, String msg, View.OnClickListener onClickListener) {
        if (null != mVaryViewHelper) {
            mVaryViewHelper.toggle(toggle, false, msg, onClickListener);
        }
    }

    protected void toggleNetworkError(boolean toggle, View.OnClickListener onClickListener) {
        if (null != mVaryViewHelper) {
            // Uses a fixed message saying the network is unavailable.
            mVaryViewHelper.toggle(toggle, false, "网络不可用", onClickListener);
        }
    }
}
