/*
 * Full-screen image viewer. initViewsAndEvents reads the "img" string from the launching intent's
 * extras, which DispatchImgAdapter supplies, and loads it into the image view through GlideUtils.
 * A tap on the image or on its surrounding layout closes the activity. The other base-class hooks
 * turn off translucency, presenter and event bus, and leave the network and extras callbacks
 * empty.
 */
package com.fensaro.jf.mobile.view.activity.project.problems;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.base.utils.GlideUtils;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ShowBigPicActivity extends BaseMvpActivity {


    private ImageView img;
    private LinearLayout img_layout;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_show_big_pic;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected BasePresenter registerPresenter() {
        // No presenter is needed; the screen only shows a picture and makes no requests.
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();

        img = findViewById(R.id.img);
        img_layout = findViewById(R.id.img_layout);

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() only schedules closing, so the analytics tracking call that follows
                // still runs.
                finish();

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // The container closes the screen too, so taps on the area around a smaller image also
        // dismiss it.
        img_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Extras are read here rather than in getBundleExtras, which is empty; with no extras the
        // image view stays blank.
        Bundle data = getIntent().getExtras();
        if (data != null) {

            GlideUtils.load(mContext,data.getString("img"),img);
        }
    }
}
