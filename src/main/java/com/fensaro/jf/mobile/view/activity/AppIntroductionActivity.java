/*
 * Shows the app introduction screen: a thumbnail with a play button that, when tapped, swaps in a
 * VideoView streaming a fixed remote clip with standard media controls. initViewsAndEvents binds
 * the views and wires the back arrow and play button to a shared onClick, which tracks every
 * click. Playback follows the lifecycle: onPause pauses the video only on API levels below 24, and
 * onStop always stops it.
 */
package com.fensaro.jf.mobile.view.activity;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * Description: 应用简介
 */
public class AppIntroductionActivity extends BaseMvpActivity implements View.OnClickListener {
    /**
     * 标题栏文本
     */
    private TextView mTextActionbar;

    /**
     * 返回图标
     */
    private ImageView mIconActionbarLeft;

    /** 介绍视频 */
    private VideoView mVideoView;

    /** 介绍视频的缩略图 */
    private ImageView mVideoThumbnailIV;

    /** 播放视频 */
    private ImageView mPlayVideoIV;

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        // initEvents sets listeners on the play button and back arrow that initViews assigns, so
        // initViews must run first.
        initViews();
        initData();
        initEvents();
    }

    private void initViews() {
        CommonUtil.setStatusBarColor(this, R.color.white, true);
        mTextActionbar = findViewById(R.id.tv_actionbar_title);
        mIconActionbarLeft = findViewById(R.id.iv_actionbar_left);
        mVideoView = findViewById(R.id.video_view);
        mVideoThumbnailIV = findViewById(R.id.iv_video_thumbnail);
        mPlayVideoIV = findViewById(R.id.iv_play_video);

        mTextActionbar.setText("示例平台简介");
        mTextActionbar.setTextColor(mContext.getResources().getColor(R.color.black));
        mIconActionbarLeft.setImageResource(R.drawable.icon_information_arrow_left);
    }

    /**
     * Sets the source, hides the play button and thumbnail, shows the video view and starts it. A
     * new MediaController is created on each call and anchored to the video view so its controls
     * show over the video.
     */
    private void playVideo() {
        Uri videoUri = Uri.parse("https://img.app.example/mainsite/about/ab3b0e6bf08044a0bddd0397e1033bd0.mp4");
        mVideoView.setVideoURI(videoUri);
        mVideoView.requestFocus();
        // INVISIBLE rather than GONE keeps both images' layout space, so views laid out against
        // them do not move.
        mPlayVideoIV.setVisibility(View.INVISIBLE);
        mVideoThumbnailIV.setVisibility(View.INVISIBLE);
        mVideoView.setVisibility(View.VISIBLE);
        mVideoView.start();
        MediaController controller = new MediaController(this);
        controller.setAnchorView(mVideoView);
        mVideoView.setMediaController(controller);
    }

    private void initData() {

    }

    private void initEvents() {
        mIconActionbarLeft.setOnClickListener(this);
        mPlayVideoIV.setOnClickListener(this);
    }

    @Override
    protected BasePresenter registerPresenter() {
        // No presenter is used; the base class receives null.
        return null;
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
    protected int getContentViewLayoutID() {
        return R.layout.activity_app_introduction;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType currentNetType) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public void onClick(View v) {
        // The back arrow closes the screen, and the play button starts streaming; other ids do
        // nothing but are still tracked below.
        switch (v.getId()) {
            case R.id.iv_actionbar_left:
                finish();
                break;
            case R.id.iv_play_video:
                playVideo();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Below API 24 the video is paused when the activity leaves the foreground. From 24 on it
        // keeps playing through onPause and is halted only in onStop.
        if (Build.VERSION.SDK_INT < 24) {
            mVideoView.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops playback and releases the underlying player each time the activity stops, so a
        // later start needs the source set again through playVideo.
        mVideoView.stopPlayback();
    }
}
