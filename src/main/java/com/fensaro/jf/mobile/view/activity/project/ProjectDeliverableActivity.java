/*
 * Shows the details of one check item taken from the launching Intent's extras. onCreate binds the
 * views once, then fills them with six string extras. The check type code picks one of two fixed
 * labels. The rule-explanation and completion rows are hidden whenever their extras are null or
 * empty. The back arrow closes the screen and reports the click to the analytics helper.
 */
package com.fensaro.jf.mobile.view.activity.project;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensaro.jf.mobile.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ProjectDeliverableActivity extends AppCompatActivity{

    private ImageView titleBack;
    private TextView titleText;
    private TextView projectDeliverableTitleTv;
    private TextView projectDeliverableLabelNameTv;
    private TextView projectDeliverableLabelCategoryNameTv;
    private TextView projectDeliverableLabelCheckTypeTv;
    private TextView projectDeliverablePsTv;
    private TextView projectDeliverableOverTv;
    private TextView projectDeliverablePsTvUp;
    private TextView projectDeliverableOverTvUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById only finds views inside the
        // content view set here.
        this.setContentView(R.layout.activity_project_deliverable);

        // initView must run before initData, because initData writes into the view fields that
        // initView assigns.
        initView();
        initData();
    }

    private void initView() {
        titleBack = (ImageView) findViewById(R.id.title_back);
        titleText = (TextView) findViewById(R.id.title_text);
        projectDeliverableTitleTv = (TextView) findViewById(R.id.project_deliverable_title_tv);
        projectDeliverableLabelNameTv = (TextView) findViewById(R.id.project_deliverable_label_name_tv);
        projectDeliverableLabelCategoryNameTv = (TextView) findViewById(R.id.project_deliverable_label_categoryName_tv);
        projectDeliverableLabelCheckTypeTv = (TextView) findViewById(R.id.project_deliverable_label_checkType_tv);
        projectDeliverablePsTv = (TextView) findViewById(R.id.project_deliverable_ps_tv);
        projectDeliverableOverTv = (TextView) findViewById(R.id.project_deliverable_over_tv);
        projectDeliverablePsTvUp = (TextView) findViewById(R.id.project_deliverable_ps_tv_up);
        projectDeliverableOverTvUp = (TextView) findViewById(R.id.project_deliverable_over_tv_up);

        titleText.setText("检查依据");

        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProjectDeliverableActivity.this.finish();
                // The click is reported after finish(); finish only schedules the close, so the
                // listener still runs to the end.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initData() {
        // All six values are read as strings from the same extras Bundle, one lookup per key.
        String checkItem = getIntent().getExtras().getString("checkItem");
        String typeName = getIntent().getExtras().getString("typeName");
        String checkType = getIntent().getExtras().getString("checkType");
        String categoryName = getIntent().getExtras().getString("categoryName");
        String checkRuleExplain = getIntent().getExtras().getString("checkRuleExplain");
        String completeFlag = getIntent().getExtras().getString("completeFlag");

        projectDeliverableTitleTv.setText(checkItem);
        // String concatenation turns a missing categoryName into the literal text "null" instead
        // of leaving the view blank.
        projectDeliverableLabelCategoryNameTv.setText(""+categoryName);
        projectDeliverableLabelNameTv.setText(typeName);
        // Only the exact code "0" selects the deliverable-check label. Any other value, for
        // example "1" or "2", shows the key-action-check label.
        if (checkType.equals("0")){
            projectDeliverableLabelCheckTypeTv.setText("交付物检查");
        }else {
            projectDeliverableLabelCheckTypeTv.setText("关键动作检查");
        }

        // Null and "" are treated alike. The whole wrapper row (the _up view) is hidden, not just
        // the text, so no empty label is left on screen.
        if (checkRuleExplain==null||checkRuleExplain.equals("")) {
            projectDeliverablePsTvUp.setVisibility(View.GONE);

        }else {
            projectDeliverablePsTvUp.setVisibility(View.VISIBLE);
            projectDeliverablePsTv.setText(checkRuleExplain);
        }

        // Same rule as the explanation row. A non-empty completeFlag is shown verbatim, with no
        // mapping of codes to labels.
        if (completeFlag==null||completeFlag.equals("")) {
            projectDeliverableOverTvUp.setVisibility(View.GONE);
        }else {
            projectDeliverableOverTvUp.setVisibility(View.VISIBLE);
            projectDeliverableOverTv.setText(completeFlag);
        }
    }
}
