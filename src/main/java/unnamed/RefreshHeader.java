/*
 * Pull-to-refresh header whose visible height is its layout-params height. The list drives it:
 * onMove while dragging, releaseAction on lift, refreshComplate when loading ends. onMove1 and
 * releaseAction1 do the same for a refresh started by button. Each height change is reported to
 * the pull listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * XRecyclerView 的下拉刷新头：露出高度跟手指变；拉过 {@link #refreshHeight} 松手即刷新。
 * 状态 0 下拉中、1 松手可刷新、2 刷新中、3 刷新完成（随即收起回到 0）。
 */
public class RefreshHeader extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_DONE = 3;

    private final ImageView arrow;
    private final TextView status;
    private final int refreshHeight;
    private int state = STATE_NORMAL;
    private PullMoveListener2 pullMoveListener;

    public RefreshHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 60 dp in pixels; for example, at density 2 this is 120 px.
        refreshHeight = Math.round(60 * getResources().getDisplayMetrics().density);
        arrow = new ImageView(context);
        // A square arrow one third of the refresh height, such as 40 px at density 2.
        addView(arrow, new LayoutParams(refreshHeight / 3, refreshHeight / 3));
        status = new TextView(context);
        status.setTextColor(Color.parseColor("#666666"));
        addView(status, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Starts at height 0, so the header is hidden until pulled.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setState(STATE_NORMAL);
    }

    public int getState() {
        return state;
    }

    public void setArrowImageView(int resid) {
        arrow.setImageResource(resid);
    }

    public void setOnPullToMoveListener(PullMoveListener2 listener) {
        this.pullMoveListener = listener;
    }

    public int getVisiableHeight() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Negative heights, such as the MATCH_PARENT or WRAP_CONTENT constants, read as 0.
        return lp == null ? 0 : Math.max(lp.height, 0);
    }

    private void setVisiableHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        // The height never goes below 0, and the listener gets the clamped value.
        lp.height = Math.max(height, 0);
        setLayoutParams(lp);
        if (pullMoveListener != null) {
            pullMoveListener.onPullMove(lp.height);
        }
    }

    private void setState(int state) {
        this.state = state;
        switch (state) {
            case STATE_RELEASE_TO_REFRESH:
                status.setText("松开刷新");
                // Only this state and the normal state set the rotation; refreshing and done keep
                // the last one.
                arrow.setRotation(180);
                break;
            case STATE_REFRESHING:
                status.setText("正在刷新…");
                break;
            case STATE_DONE:
                status.setText("刷新完成");
                break;
            default:
                status.setText("下拉刷新");
                arrow.setRotation(0);
                break;
        }
    }

    /** 手指下拉 delta 像素（已阻尼）；头部已露出或往下拉时才跟着变 */
    public void onMove(float delta) {
        // A hidden header ignores upward moves; once it shows, moves in either direction change
        // its height.
        if (getVisiableHeight() > 0 || delta > 0) {
            // For example, a height of 100 with a delta of -30 becomes 70.
            setVisiableHeight((int) delta + getVisiableHeight());
            // The state follows the height only before refreshing. With a 120 px threshold, 130
            // gives release and 110 gives normal. A drag during refresh changes the height but not
            // the state.
            if (state <= STATE_RELEASE_TO_REFRESH) {
                setState(getVisiableHeight() > refreshHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }
    }

    /** 松手：拉够了就进入刷新并停在刷新高度（返回 true），不够就收起 */
    public boolean releaseAction() {
        boolean refreshing = false;
        // The threshold is strict: exactly the refresh height does not start a refresh.
        if (getVisiableHeight() > refreshHeight && state < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            refreshing = true;
        }
        // A header already refreshing also snaps back to the refresh height; otherwise it
        // collapses to 0. Only a new transition returns true.
        setVisiableHeight(state == STATE_REFRESHING ? refreshHeight : 0);
        return refreshing;
    }

    /** 点刷新按钮：直接把头部拉到刷新高度之上 */
    public void onMove1() {
        if (state < STATE_REFRESHING) {
            // One pixel above the threshold, so releaseAction's strict test passes.
            setVisiableHeight(refreshHeight + 1);
            setState(STATE_RELEASE_TO_REFRESH);
        }
    }

    /** 点刷新按钮后的松手 */
    public boolean releaseAction1() {
        // Same release logic as a finger lift.
        return releaseAction();
    }

    /** 刷新结束：显示完成，稍后收起回到初始状态 */
    public void refreshComplate() {
        setState(STATE_DONE);
        // Keeps "done" visible for 200 ms, then hides the header and resets the label and arrow.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisiableHeight(0);
                setState(STATE_NORMAL);
            }
        }, 200);
    }
}
