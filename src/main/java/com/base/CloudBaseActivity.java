/*
 * Alternative activity base on a plain FragmentActivity that inflates the layout given by
 * getLayoutContentID and sends requests through a shared AsyncTaskManager, with this activity as
 * the listener. Results come back through doInBackground, onSuccess and onFailure, which
 * subclasses override. By default these return null, do nothing, and toast a message for two
 * network states. It also hides the keyboard on touches no view handles and offers custom header
 * helpers.
 */
package com.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.asnyhttpclient.AsyncTaskManager;
import com.asnyhttpclient.NToast;
import com.asnyhttpclient.OnDataListener;
import com.github.cytetec.library.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * activity基类
 *
 */
public abstract class CloudBaseActivity extends FragmentActivity implements OnDataListener {

    protected Context mContext;

    public ImageView left_iv,right_iv;
    public TextView left_tv,middle_tv,right_tv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The layout is set before mContext and mAsyncTaskManager are assigned, so
        // getLayoutContentID and anything the layout triggers must not rely on them.
        setContentView(getLayoutContentID());
        // The volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mContext = this;
        // Requests made before this line do nothing, because each request method skips a null
        // manager.
        mAsyncTaskManager = AsyncTaskManager.getInstance(getApplicationContext());
    }

    /**
     * 设置activity的contentID
     *
     * @return R.layout.activity_xxx
     */
    public abstract int getLayoutContentID();

    public AsyncTaskManager mAsyncTaskManager;

    public void request(final int what) {
        // The activity itself is passed as the listener, so results arrive in doInBackground,
        // onSuccess and onFailure below.
        if (mAsyncTaskManager != null)
            mAsyncTaskManager.request(what, this);
    }

    public void request(final String url, final int what) {
        if (mAsyncTaskManager != null)
            mAsyncTaskManager.request(url, what, this);
    }

    public void request(final int what, boolean show) {
        if (mAsyncTaskManager != null)
            mAsyncTaskManager.request(what, show, this);
    }

    public void cancelRequest() {
        if (mAsyncTaskManager != null)
            mAsyncTaskManager.cancelRequest();
    }

    @Override
    public Object doInBackground(int requestCode, String json) {
        // Returns null unless a subclass overrides it to turn the json for requestCode into a
        // result object.
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object obj) {
    }

    @Override
    public void onFailure(int requestCode, int state, Object obj) {
        // Only states -200 and -400 show a toast, each with its own network message; every other
        // state is ignored unless a subclass overrides this.
        switch (state) {
            case -200:
                NToast.shortToast(mContext, "网络问题请稍后重试");
                break;
            case -400:
                NToast.shortToast(mContext, "当前网络不可用");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a focused view, a touch that no child consumed hides the keyboard, and the
        // superclass never sees the event.
        if (null != this.getCurrentFocus()) {
            /**
             * 点击空白位置 隐藏软键盘
             */
            InputMethodManager mInputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);

            return mInputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }


    public void initTitle(boolean leftIsVisible, boolean middleIsVisible, boolean rightIsVisible, boolean lefttvIsVisible, boolean righttvIsVisible, int leftIMG, String title, int rightIMG, String lefttv, String righttv) {

        left_iv = (ImageView) findViewById(R.id.left_iv);
        right_iv = (ImageView) findViewById(R.id.right_iv);
        left_tv = (TextView) findViewById(R.id.left_tv);
        middle_tv = (TextView) findViewById(R.id.tv_title);
        right_tv = (TextView) findViewById(R.id.right_tv);

        // Here leftIMG is used as the image; passing -1, or leftIsVisible as false, hides the
        // button.
        if (leftIsVisible && leftIMG != -1) {
            left_iv.setVisibility(View.VISIBLE);
            left_iv.setImageResource(leftIMG);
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
     * 注册返回事件
     */
    protected void registBack() {
        (findViewById(R.id.left_iv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                // This is FragmentActivity's finish; no activity stack is touched in this class.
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
        // The cast is unchecked, so a mismatched view type throws ClassCastException where the
        // result is assigned.
        return (T) parentView.findViewById(id);
    }

}
