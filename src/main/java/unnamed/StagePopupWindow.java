/*
 * A picker that flattens stages and their checkpoints into rows, shows them as a dropdown under a
 * TextView, and on a pick updates the static stage and checkpoint ids. point() turns those ids
 * into the public static belongId and belongType, checking the checkpoint first, then the stage,
 * and otherwise falling back to the original target. Everything lives in static fields, so every
 * instance and subclass, and every caller of refreshDate, setStageId or setCheckId, changes the
 * same selection. refreshDate must run before a new form relies on that selection.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.CheckPoint;
import com.fensaro.jf.mobile.model.StagePoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建报告、问题、求助、客户之声、会议时选所属阶段：弹出订单或项目的阶段和各阶段的检查点，选中后
 * belongId/belongType 指向所选的检查点（类型 4）、阶段（类型 3），或“不选择”时指回订单或项目本身，
 * 新建时按它们提交。状态是静态的：每次打开新建页用 refreshDate 重设。
 */
public class StagePopupWindow {

    public static final int BELONG_TYPE_STAGE = 3;
    public static final int BELONG_TYPE_CHECKPOINT = 4;

    /**
     * The result that callers read; only point() writes it.
     */
    public static String belongId;
    public static int belongType;

    /**
     * The order or project the form belongs to, used as the fallback when nothing is picked.
     */
    private static String targetId;
    private static int targetType;
    private static String stageId;
    private static String checkId;

    protected final Activity activity;
    protected final TextView selectedTextView;
    private final List<Row> rows = new ArrayList<Row>();
    private PopupWindow popupWindow;

    protected StagePopupWindow(Activity activity, TextView selectedTextView, List<StagePoint> stages) {
        this.activity = activity;
        this.selectedTextView = selectedTextView;
        // Each stage becomes one row, followed by one row per checkpoint, in list order. For
        // example, stage A with points p1 and p2, then stage B, gives the rows A, p1, p2, B.
        for (StagePoint stage : stages) {
            rows.add(new Row(stage, null));
            // A stage without a sid, such as the 不选择 entry from setFirstData, never gets
            // checkpoint rows.
            if (stage.getSid() != null && stage.getCheckPoints() != null) {
                for (CheckPoint point : stage.getCheckPoints()) {
                    rows.add(new Row(stage, point));
                }
            }
        }
    }

    public static StagePopupWindow newInstance(Activity activity, TextView selectedTextView, List<StagePoint> stages,
                                               String belongId, int belongType) {
        // Passes the current static stageId and checkId back in, so only the target changes and an
        // earlier pick keeps its priority.
        refreshDate(belongId, stageId, checkId, belongType);
        return new StagePopupWindow(activity, selectedTextView, stages);
    }

    /** 新建页打开时：目标为订单或项目，intent 带来的阶段 sid、检查点 pid 优先 */
    public static void refreshDate(String belongId, String sid, String pid, int belongType) {
        targetId = belongId;
        targetType = belongType;
        stageId = sid;
        checkId = pid;
        point();
    }

    /** 不选阶段：指回订单或项目本身 */
    public static void refreshDate(String belongId, int belongType) {
        // With null ids, point() falls through to the target.
        refreshDate(belongId, null, null, belongType);
    }

    public static void setStageId(String sid) {
        stageId = sid;
        point();
    }

    public static void setCheckId(String pid) {
        checkId = pid;
        point();
    }

    /**
     * Priority rule: stage s1 with checkpoint p7 gives belongId p7 and type 4; stage s1 alone
     * gives s1 and type 3; with neither, it gives targetId and targetType. Empty strings count as
     * unset.
     */
    private static void point() {
        if (!TextUtils.isEmpty(checkId)) {
            belongId = checkId;
            belongType = BELONG_TYPE_CHECKPOINT;
        } else if (!TextUtils.isEmpty(stageId)) {
            belongId = stageId;
            belongType = BELONG_TYPE_STAGE;
        } else {
            belongId = targetId;
            belongType = targetType;
        }
    }

    /** 订单或项目没有阶段时不显示“所属阶段”一行 */
    public static boolean isHideTextView(int belongType, String belongId) {
        // isEmpty is called on the manager's result directly, so that list must not be null.
        return TeamWorkManager.getInstance().getAllStages(belongType, belongId).isEmpty();
    }

    /** 阶段表前加一项“不选择” */
    public static List<StagePoint> setFirstData(List<StagePoint> stages) {
        List<StagePoint> list = new ArrayList<StagePoint>();
        // The placeholder has no sid, which choose() treats as clearing the selection.
        StagePoint none = new StagePoint();
        none.setName("不选择");
        list.add(none);
        list.addAll(stages);
        return list;
    }

    public void showPopupWindow() {
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(0xFFFFFFFF);
        List<String> labels = new ArrayList<String>();
        for (Row row : rows) {
            // Checkpoint labels are indented four spaces so they read as children of the stage
            // above them.
            labels.add(row.point == null ? row.stage.getName() : "    " + row.point.getName());
        }
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(position);
            }
        });
        // A focusable popup; with outside touch enabled and a background set, tapping outside
        // closes it.
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(selectedTextView);
    }

    /** 选中第 position 行：阶段、阶段下的检查点，或第一行“不选择” */
    public void choose(int position) {
        // position indexes rows directly, because the adapter's labels were built from rows in the
        // same order.
        Row row = rows.get(position);
        // A stage row without a sid is the no-selection entry; it clears both ids so that point()
        // falls back to the target.
        if (row.stage.getSid() == null) {
            stageId = null;
            checkId = null;
            selectedTextView.setText("未选择");
        } else if (row.point == null) {
            stageId = row.stage.getSid();
            // Choosing a stage clears any earlier checkpoint; otherwise that checkpoint would
            // still win in point().
            checkId = null;
            selectedTextView.setText(row.stage.getName());
        } else {
            stageId = row.stage.getSid();
            checkId = row.point.getPid();
            selectedTextView.setText(row.stage.getName() + "-" + row.point.getName());
        }
        // belongId and belongType are recomputed after the ids change, before the popup closes.
        point();
        // popupWindow is still null if choose runs before showPopupWindow.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * One displayed line: either a stage with point null, or a checkpoint paired with its parent
     * stage.
     */
    private static class Row {
        final StagePoint stage;
        final CheckPoint point;

        Row(StagePoint stage, CheckPoint point) {
            this.stage = stage;
            this.point = point;
        }
    }
}
