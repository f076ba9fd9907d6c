/*
 * Hooks called from activity events. Resume and pause keep GlobalState.currentPage in step, and
 * menu selections are remembered. Touches are watched: in mark mode a finger lift hit-tests the
 * window's view tree and builds three keys for the deepest clickable view under it. It then stores
 * a PNG snapshot in CacheManager and starts MarkActivity with the resulting MarkViewBean.
 */
package com.bratador.analysis;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;

/**
 * 埋点分析：记录页面上的菜单点击。"打点"模式开着时（圈选埋点），点击不执行，而是圈选被点的元素，
 * 打开 MarkActivity 给它命名。
 */
public class AopInterceptor {

    private static volatile String lastMenuEvent;

    /** 记录一次菜单点击 */
    public static void agentOnOptionsItemSelectedEvent(MenuItem item) {
        if (item != null) {
            // Kept as "id:title"; for example, an item with id 7 and title Share gives "7:Share".
            lastMenuEvent = item.getItemId() + ":" + item.getTitle();
        }
    }

    /** 打点模式是否开着（MarkService 悬浮条切换的圈选模式） */
    public static boolean getStartMarkStatus() {
        return GlobalState.markModeEnabled;
    }

    private static volatile String lastTouchPage;

    /** 记录页面上的一次按下（页面为类名）；圈选模式下抬起时圈选手指下的元素 */
    public static void agentDispatchTouchEvent(Activity activity, MotionEvent event) {
        // A press only records the page class; the selection happens on the matching lift, and
        // only while mark mode is on.
        if (event != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastTouchPage = activity.getClass().getName();
        } else if (event != null && event.getActionMasked() == MotionEvent.ACTION_UP && getStartMarkStatus()) {
            // Raw coordinates are screen coordinates, which match the getLocationOnScreen bounds
            // used in the hit test.
            View view = findClickable(activity.getWindow().getDecorView(), (int) event.getRawX(), (int) event.getRawY());
            if (view != null) {
                mark(activity, view);
            }
        }
    }

    /** 点中的最里层可点元素（后画的在上），没有则 null */
    private static View findClickable(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // An invisible view or a point outside the view's screen rectangle ends this branch; the
        // right and bottom edges are exclusive.
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1]
                || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried from last to first because later children are drawn on top.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findClickable(group.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        // Reached when no child holds a clickable view under the point; the view itself counts
        // only if it is clickable.
        return view.isClickable() ? view : null;
    }

    /**
     * 圈选一个元素：位置键是它在页面视图树里的路径，元素键再加上它的文字，同类键把列表里的行号换成 *；
     * 截图放进 CacheManager，打开 MarkActivity。
     */
    private static void mark(Activity activity, View view) {
        // The page is set here too, because in mark mode the pause that follows starting
        // MarkActivity leaves it unchanged.
        GlobalState.currentPage = activity.getClass().getName();
        StringBuilder position = new StringBuilder();
        StringBuilder similar = new StringBuilder();
        // Walks up to the root and prepends one segment per level, so the path reads from the root
        // down; the top view, whose parent is not a ViewGroup, adds no segment.
        for (View v = view; v.getParent() instanceof ViewGroup; v = (View) v.getParent()) {
            ViewGroup parent = (ViewGroup) v.getParent();
            // For example, a Button with id resource ok that is the third child gives
            // /Button:ok[2]; under an AdapterView the similar key writes [*] instead of the index.
            String name = "/" + v.getClass().getSimpleName()
                    + (v.getId() > 0 && v.getResources() != null ? entryName(v) : "");
            position.insert(0, name + "[" + parent.indexOfChild(v) + "]");
            similar.insert(0, name + "[" + (parent instanceof AdapterView ? "*" : parent.indexOfChild(v)) + "]");
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        String content = text == null ? "" : text.toString();
        // The element key is the position key plus '#' and the text, so the same slot holding
        // different text gives different element keys.
        MarkViewBean bean = new MarkViewBean(position + "#" + content, position.toString(), similar.toString(), content);
        // createBitmap throws on a zero width or height, so such views get no snapshot and any
        // earlier one stays in the cache.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            CacheManager.getInstance().put(CacheManager.CacheKey.CLICK_BITMAP_DATA, png.toByteArray());
        }
        activity.startActivity(new Intent(activity, MarkActivity.class).putExtra("click_mark_view_bean", bean));
    }

    /** 元素 id 的资源名（带前缀 ":"），id 没有资源项时为空串 */
    private static String entryName(View v) {
        try {
            // getResourceEntryName throws when the id has no resource entry, and then the segment
            // gets no name part.
            return ":" + v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    /** 页面回到前台：成为当前页面 */
    public static void agentOnResumeEvent(Activity activity) {
        GlobalState.currentPage = activity.getClass().getName();
    }

    /** 页面离开前台：不再是当前页面（圈选模式下仍是圈选所在的页面，MarkActivity 要用） */
    public static void agentOnPauseEvent(Activity activity) {
        // The page is cleared only if the pausing activity is still the current page, so a pause
        // that arrives after the next resume keeps the newer page.
        if (!GlobalState.markModeEnabled && activity.getClass().getName().equals(GlobalState.currentPage)) {
            GlobalState.currentPage = null;
        }
    }
}
