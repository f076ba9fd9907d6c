/*
 * Backs a list view with one stage's assessments. loadData replaces the in-memory list with what
 * TeamWorkManager reads for the stage id and notifies the list, and getView fills each row from
 * the Assess at that position. Positions double as item ids, so an id is only stable until the
 * next loadData.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.adapter.TeamWorkAssessFragment;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.Assess;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个阶段的评估（本地表，新的在前）：评估人、评分、内容、时间。
 */
public class AssessListAdapter extends BaseAdapter {

    private final TeamWorkAssessFragment fragment;
    private final Context context;
    private final List<Assess> data = new ArrayList<Assess>();

    public AssessListAdapter(TeamWorkAssessFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    /** 重读该阶段的评估 */
    public void loadData(String stageId) {
        // Clearing before adding gives a full replacement rather than a merge, so entries no
        // longer returned for the stage drop out of the list.
        data.clear();
        data.addAll(TeamWorkManager.getInstance().loadAssesses(stageId));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Assess getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when none can be reused, and every text field is then
        // overwritten, so no values from an earlier row remain.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_assess, parent, false);
        }
        // The title joins assessor and score with two spaces, each blank when null; e.g. assessor
        // A with score 8 shows "A  8分", and no score shows "A  ". The time is blank when null.
        Assess assess = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_assess_title)).setText(
                (assess.getAssessor() == null ? "" : assess.getAssessor()) + "  " + (assess.getScore() == null ? "" : assess.getScore() + "分"));
        ((TextView) convertView.findViewById(R.id.tv_assess_content)).setText(assess.getContent());
        ((TextView) convertView.findViewById(R.id.tv_assess_time)).setText(
                assess.getCreateTime() == null ? "" : TimeUtils.formatDate_yyyy_MM_dd(assess.getCreateTime()));
        return convertView;
    }
}
