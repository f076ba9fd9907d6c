package com.tencent.qavsdk.control;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议画面区：记录哪些成员在显示视频（大画面一个，其余小画面）、本地是否有视频、是否全屏；
 * 单击画面区时回调 SingleTapConfirmedListener。
 */
public class AVUIControl {

    public interface SingleTapConfirmedListener {
        void onSingleTapConfirmed();
    }

    private final View canvas;
    private final List<String> videoIds = new ArrayList<String>();
    private SingleTapConfirmedListener singleListener;
    private String selfId;
    private boolean fullScreen;
    private boolean paused;

    public AVUIControl(Context context, View canvas) {
        this.canvas = canvas;
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                fullScreen = !fullScreen;
                if (singleListener != null) {
                    singleListener.onSingleTapConfirmed();
                }
                return true;
            }
        });
        if (canvas != null) {
            canvas.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return detector.onTouchEvent(event);
                }
            });
        }
    }

    public void setSelfId(String selfId) {
        this.selfId = selfId;
    }

    public void setSingleListener(SingleTapConfirmedListener listener) {
        this.singleListener = listener;
    }

    /** 本地视频开/关：开时放在大画面（isFront 时放最前） */
    public void setLocalHasVideo(boolean hasVideo, boolean isFront, String identifier) {
        videoIds.remove(identifier);
        if (hasVideo) {
            if (isFront || videoIds.isEmpty()) {
                videoIds.add(0, identifier);
            } else {
                videoIds.add(identifier);
            }
        }
    }

    /** 大画面与第一个小画面互换 */
    public void switchLocal() {
        if (videoIds.size() > 1) {
            videoIds.add(1, videoIds.remove(0));
        }
    }

    public String getBigVideoIdentifier() {
        return videoIds.isEmpty() ? null : videoIds.get(0);
    }

    public int getSmallVideoCount() {
        return Math.max(0, videoIds.size() - 1);
    }

    public boolean getIsFullScreenMode() {
        return fullScreen;
    }

    /** 成员变化后重画画面区 */
    public void onMemberChange() {
        if (canvas != null) {
            canvas.invalidate();
        }
    }

    /** 恢复到默认显示：只有自己的画面（若在显示）在大画面 */
    public void enableDefaultRender() {
        boolean self = selfId != null && videoIds.contains(selfId);
        videoIds.clear();
        if (self) {
            videoIds.add(selfId);
        }
    }

    public void clearVideoViews() {
        videoIds.clear();
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    public void onDestroy() {
        videoIds.clear();
        singleListener = null;
        if (canvas != null) {
            canvas.setOnTouchListener(null);
        }
    }
}
