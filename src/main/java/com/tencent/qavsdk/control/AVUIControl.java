/*
 * Lays out video tiles for members whose video is on, as one horizontal row of equal-width text
 * tiles inside the given canvas. mVideoIds holds the members in order of arrival, and mBigId, when
 * set, reduces the row to that one member. Member changes, local video toggles and taps each
 * update these fields and then rebuild the row through layoutVideos. A tap on the row while
 * nothing is enlarged enlarges the tapped tile and posts UPDATE_UI; switchLocal undoes this.
 */
package com.tencent.qavsdk.control;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensaro.jf.mobile.manager.SymposiumManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AudioEvents;

/**
 * 房间视频画面：开着摄像头的成员各占一格，排成一排；单击一格把它放大到整块画布（全屏），
 * switchLocal 回到一排小画面（排布一变就发 UPDATE_UI）。每次单击都通知 SingleTapConfirmedListener。
 */
public class AVUIControl {

    public interface SingleTapConfirmedListener {
        void onSingleTapConfirmed();
    }

    private final Context mContext;
    private final ViewGroup mCanvas;
    private final LinearLayout mRow;
    private final GestureDetector mGestureDetector;
    private SingleTapConfirmedListener mSingleListener;
    private String mSelfId;
    // 开着视频的成员，按出现先后
    private final List<String> mVideoIds = new ArrayList<>();
    // 全屏显示的成员，非全屏为 null
    private String mBigId;

    public AVUIControl(Context context, View canvasLayout) {
        mContext = context;
        mCanvas = (ViewGroup) canvasLayout;
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        // The row fills the canvas, so tap x positions on the canvas line up with the tiles.
        mCanvas.addView(mRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown lets the detector see the rest of the gesture;
                // without it, single taps are never confirmed.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onTap(e.getX());
                return true;
            }
        });
        mCanvas.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });
    }

    public void setSelfId(String selfId) {
        mSelfId = selfId;
    }

    public void setSingleListener(SingleTapConfirmedListener listener) {
        mSingleListener = listener;
    }

    public void onResume() {
        mRow.setVisibility(View.VISIBLE);
    }

    public void onPause() {
        mRow.setVisibility(View.INVISIBLE);
    }

    /**
     * Undoes what the constructor added: the tiles, the touch listener and the row.
     */
    public void onDestroy() {
        clearVideoViews();
        mCanvas.setOnTouchListener(null);
        mCanvas.removeView(mRow);
    }

    public void clearVideoViews() {
        mVideoIds.clear();
        mBigId = null;
        mRow.removeAllViews();
    }

    /**
     * 按房间成员的视频状态增删画面；全屏的成员关了视频就退出全屏。
     */
    public void onMemberChange() {
        List<String> videoIds = new ArrayList<>();
        for (MemberInfo memberInfo : SymposiumManager.getInstance().getMemberList()) {
            if (memberInfo.isVideoIn) {
                videoIds.add(memberInfo.identifier);
            }
        }
        // Existing members keep their order and new ones are appended. Example: [A, B] with C and
        // A now on video becomes [A, C].
        mVideoIds.retainAll(videoIds);
        for (String id : videoIds) {
            if (!mVideoIds.contains(id)) {
                mVideoIds.add(id);
            }
        }
        if (mBigId != null && !mVideoIds.contains(mBigId)) {
            mBigId = null;
        }
        layoutVideos();
    }

    /**
     * 本地视频开/关；forceToBigView 时本地画面直接全屏。
     */
    public void setLocalHasVideo(boolean hasVideo, boolean forceToBigView, String identifier) {
        // An empty id is ignored, so an empty entry is never added.
        if (TextUtils.isEmpty(identifier)) {
            return;
        }
        if (hasVideo) {
            if (!mVideoIds.contains(identifier)) {
                mVideoIds.add(identifier);
            }
            if (forceToBigView) {
                mBigId = identifier;
            }
        } else {
            // This is List.remove(Object), so it removes the matching id, not an index.
            mVideoIds.remove(identifier);
            if (identifier.equals(mBigId)) {
                mBigId = null;
            }
        }
        layoutVideos();
    }

    public boolean getIsFullScreenMode() {
        return mBigId != null;
    }

    /** 退出全屏，回到一排小画面 */
    public void switchLocal() {
        boolean wasFullScreen = mBigId != null;
        mBigId = null;
        layoutVideos();
        // UPDATE_UI is posted only when the layout actually changed out of full screen.
        if (wasFullScreen) {
            EventBus.getDefault().post(AudioEvents.UPDATE_UI());
        }
    }

    public int getSmallVideoCount() {
        // In full screen the enlarged member is not counted as a small video.
        return mBigId == null ? mVideoIds.size() : mVideoIds.size() - 1;
    }

    public String getBigVideoIdentifier() {
        return mBigId;
    }

    /** 拍摄结束后按当前成员重画 */
    public void enableDefaultRender() {
        layoutVideos();
    }

    private void onTap(float x) {
        if (mBigId == null && !mVideoIds.isEmpty() && mRow.getWidth() > 0) {
            // The tile index is proportional to x across the row. Example: with width 900, 3
            // videos and x 450, 450 * 3 / 900 gives 1, the second tile.
            int index = (int) (x * mVideoIds.size() / mRow.getWidth());
            if (index >= 0 && index < mVideoIds.size()) {
                mBigId = mVideoIds.get(index);
                layoutVideos();
                EventBus.getDefault().post(AudioEvents.UPDATE_UI());
            }
        }
        // The listener hears every confirmed tap, including taps made in full screen, where
        // nothing else happens.
        if (mSingleListener != null) {
            mSingleListener.onSingleTapConfirmed();
        }
    }

    private void layoutVideos() {
        mRow.removeAllViews();
        for (String id : mVideoIds) {
            // In full screen only the enlarged member gets a tile. Otherwise every member gets
            // one.
            if (mBigId != null && !mBigId.equals(id)) {
                continue;
            }
            TextView tile = new TextView(mContext);
            tile.setBackgroundColor(Color.DKGRAY);
            tile.setTextColor(Color.WHITE);
            tile.setGravity(Gravity.CENTER);
            String name = SymposiumManager.getInstance().getUserName(id);
            // The local user is labeled "我". Other members show their name, or their id when no
            // name is found.
            tile.setText(id.equals(mSelfId) ? "我" : (TextUtils.isEmpty(name) ? id : name));
            tile.setTag(id);
            mRow.addView(tile, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
    }
}
