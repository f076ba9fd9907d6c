/*
 * Shows a project's risk-intervention progress list. When views are set up it finds them in the
 * host activity, attaches a vertical list adapter, asks the presenter for the project's progress,
 * and shows or hides an explanation banner based on a stored flag. The presenter answers through
 * onGetRiskProgressList, which fills the list or shows a no-data view. Closing the banner stores
 * the flag, so the banner stays hidden on later visits.
 */
package com.fensaro.jf.mobile.view.fragment.sourcerisk;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpFragment;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProgressDevResponse;
import com.fensaro.jf.mobile.present.contract.ProgressDevContract;
import com.fensaro.jf.mobile.present.request.present.ProgressDevPresent;
import com.fensaro.jf.mobile.view.adapter.sourcerisk.ProgressDevAdapter;
import com.github.cytetec.library.eventbus.EventCenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * @description 风险干预进展，跟进度
 */

public class ProgressDevFragment extends BaseMvpFragment implements View.OnClickListener, ProgressDevContract.View {


    private RecyclerView projectRecycler;
    private RelativeLayout problem_list_no_data_rll;
    private ProgressDevPresent present;
    private LinearLayout desc_layout;
    private TextView close_desc;
    /**
     * Passed unchanged to the presenter and not parsed here.
     */
    private String projectId;

    private ProgressDevAdapter adapter;

    public ProgressDevFragment(String projectId) {
        this.projectId = projectId;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_progress_dev;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        initView();
    }

    private void initView() {
        // Views come from the host activity's view tree, so these ids must exist there when
        // initViewsAndEvents runs.
        problem_list_no_data_rll = (RelativeLayout) getActivity().findViewById(R.id.problem_list_no_data_rll);
        projectRecycler = (RecyclerView) getActivity().findViewById(R.id.projectRecycler);
        desc_layout = (LinearLayout) getActivity().findViewById(R.id.desc_layout);
        close_desc = (TextView) getActivity().findViewById(R.id.close_desc);
        desc_layout.setOnClickListener(this);
        close_desc.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        projectRecycler.setLayoutManager(linearLayoutManager);
        adapter = new ProgressDevAdapter(mContext);
        projectRecycler.setAdapter(adapter);
        requestData();
        // A true stored flag means the banner was closed earlier, so it stays hidden.
        if (SharedPreferencesUtil.getDynamicDesc()) {
            desc_layout.setVisibility(View.GONE);
        } else {
            desc_layout.setVisibility(View.VISIBLE);
        }

    }

    private void requestData() {
        // Reuses the presenter made in registerPresenter if that already ran; otherwise one is
        // created here before the request.
        if (present == null) {
            present = new ProgressDevPresent(mContext, this);
        }
        present.requestRiskProgressDev(projectId);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BasePresenter registerPresenter() {
        present = new ProgressDevPresent(mContext, this);
        return present;
    }

    @Override
    public void onClick(View v) {
        // Only close_desc has an action; taps on desc_layout reach only the tracking call below.
        switch (v.getId()) {
            case R.id.close_desc:
                // Saving the flag makes the dismissal persist, so later instances hide the banner
                // in initView.
                SharedPreferencesUtil.saveDynamicDesc(true);
                desc_layout.setVisibility(View.GONE);
                break;
        }

        // Every click, whether handled above or not, is reported to the analytics click tracker.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onGetRiskProgressList(List<ProgressDevResponse> list) {
        // A null or empty list shows the no-data view and leaves the adapter untouched; otherwise
        // the rows are passed to addData and the list is shown.
        if (list != null && list.size() > 0) {
            problem_list_no_data_rll.setVisibility(View.GONE);
            projectRecycler.setVisibility(View.VISIBLE);
            adapter.addData(list);
        } else {
            problem_list_no_data_rll.setVisibility(View.VISIBLE);
            projectRecycler.setVisibility(View.GONE);
        }
    }
}
