/*
 * Builds settings and form pages row by row from layout resources. inflateContainer adds a
 * vertical container to a parent and inflateLine adds separators. Every inflate overload goes
 * through the six-argument version, which inflates a row, appends it, fills header_title and
 * tv_layout_common_detail when given, and binds a click to the named handler method. addHeaderView
 * does the same work for a ListView header instead of a container. Rows are appended in call
 * order, so the order of calls is the order on screen.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.R;

/**
 * 设置页、表单页的行：在容器里依次加入一行（标题 header_title、内容 tv_layout_common_detail），点行时调用
 * handler 的同名无参方法；行之间加分隔线。返回该行的 AQuery，调用方再按 id 取行里的视图。
 */
public class HeaderViewHelper {

    /** 分组的说明行（标题 header_title 空，说明 tv_layout_common_detail） */
    public static final int LAYOUT_HINT = R.layout.header_item_hint;

    /**
     * 一个输入框的行。空行（新建）用输入框 edit_text 和清除钮 btn_clear；带初值的行（编辑）用输入框 content
     * 和清除钮 clear，初值填进去。
     */
    public static final int LAYOUT_EDIT = R.layout.header_item_edit;

    /** 标题在左、内容在右的一行 */
    public static final int LAYOUT_DETAIL = R.layout.header_item_detail;

    /** 在 parent 里加一个白底竖排容器，返回它 */
    public static LinearLayout inflateContainer(ViewGroup parent) {
        // Inflating with attachToRoot false and then calling addView lets the container take its
        // layout params from parent while being added only once.
        LinearLayout container = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.header_container, parent, false);
        parent.addView(container);
        return container;
    }

    /** 加一条分隔线 */
    @SuppressWarnings("unchecked")
    public static <T extends View> T inflateLine(ViewGroup container) {
        // The unchecked cast lets the caller choose T; if T does not match the root view of
        // header_line, a ClassCastException is thrown at the call site.
        T line = (T) LayoutInflater.from(container.getContext()).inflate(R.layout.header_line, container, false);
        container.addView(line);
        return line;
    }

    /** 加一块布局（不设标题、不接点击） */
    public static AQuery inflate(ViewGroup container, int layoutId) {
        return inflate(container, layoutId, null, null, null, null);
    }

    /** 加一行，只有标题，不接点击；输入框的行（LAYOUT_EDIT）时为输入框的初值 */
    public static AQuery inflate(ViewGroup container, int layoutId, String title) {
        AQuery query = inflate(container, layoutId, title, null, null, null);
        // For the edit layout the title doubles as the preset value: the new-entry row is hidden,
        // the preset row is shown, and the text goes into content. The general inflate has already
        // put the same string into header_title.
        if (layoutId == LAYOUT_EDIT) {
            query.id(R.id.edit_row_new).gone();
            query.id(R.id.edit_row_preset).visible();
            query.id(R.id.content).text(title);
        }
        return query;
    }

    /** 加一行：标题、内容，不接点击 */
    public static AQuery inflate(ViewGroup container, int layoutId, String title, String detail) {
        return inflate(container, layoutId, title, detail, null, null);
    }

    /** 加一行，只有标题 */
    public static AQuery inflate(ViewGroup container, int layoutId, String title, Object handler, String method) {
        return inflate(container, layoutId, title, null, handler, method);
    }

    /** 加一行，另有图标 header_icon（iconId 为 0 时不设） */
    public static AQuery inflate(ViewGroup container, int layoutId, String title, String detail, int iconId, Object handler, String method) {
        AQuery query = inflate(container, layoutId, title, detail, handler, method);
        if (iconId != 0) {
            query.id(R.id.header_icon).image(iconId);
        }
        return query;
    }

    /** 加一行：标题、内容（为 null 时不改布局里的），handler 非空时点行调用其 method 方法 */
    public static AQuery inflate(ViewGroup container, int layoutId, String title, String detail, Object handler, String method) {
        View row = LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
        container.addView(row);
        // The returned query wraps only this row, so the caller's later id() lookups find views
        // inside the row.
        AQuery query = new ConversationItemBinder(row);
        View titleView = row.findViewById(R.id.header_title);

        // The instanceof check lets layouts that lack a header_title text view, or hold a
        // different view under that id, pass without a crash.
        if (titleView instanceof TextView && title != null) {
            ((TextView) titleView).setText(title);
        }
        View detailView = row.findViewById(R.id.tv_layout_common_detail);

        if (detailView instanceof TextView && detail != null) {
            ((TextView) detailView).setText(detail);
        }
        // A click is bound only when both handler and method are non-null; if either is missing,
        // the row gets no listener.
        if (handler != null && method != null) {
            query.id(row).clicked(handler, method);
        }
        return query;
    }

    /**
     * 在列表头部加一行：标题 header_title，iconId 非 0 时为图标 header_icon；method 非空时点行调用 handler 的该方法。
     * 返回该行的 AQuery。
     */
    public static AQuery addHeaderView(Object handler, ListView listView, int layoutId, int iconId, String title, String method) {
        View row = LayoutInflater.from(listView.getContext()).inflate(layoutId, listView, false);
        AQuery query = new AQuery(row);
        View titleView = row.findViewById(R.id.header_title);
        if (titleView instanceof TextView && title != null) {
            ((TextView) titleView).setText(title);
        }
        if (iconId != 0) {
            query.id(R.id.header_icon).image(iconId);
        }
        // The third argument makes the header selectable only when a click method is given, so a
        // header without one ignores list taps.
        listView.addHeaderView(row, null, method != null && method.length() > 0);
        if (method != null && method.length() > 0) {
            query.id(row).clicked(handler, method);
        }
        return query;
    }
}
