/*
 * Builds a service home screen: a greeting chosen by the local hour and the user's name, a
 * vertical list of recommended services, a two-column grid of four fixed advantage cards, and a
 * list of process steps grouped under numbered headers. Setup runs in initViewsAndEvents, which
 * looks up views, fills the greeting and advantage data, asks the presenter for both remote lists
 * and then wires adapters and click handlers. The presenter answers through getDemandListSuccess
 * and getProcessListSuccess, which refill the field lists and hand them to their adapters. Most
 * clicks open WebActivity with a page address in the web_load_url extra.
 */
package com.fensaro.jf.mobile.view.fragment;

import android.content.Intent;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpFragment;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.base.utils.LogUtil;
import com.fensaro.jf.mobile.model.bean.api.getinfo.DemandBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProcessListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UserInfoBean;
import com.fensaro.jf.mobile.model.constant.WebConstants;
import com.fensaro.jf.mobile.model.consult.AdvantageBean;
import com.fensaro.jf.mobile.present.contract.ServiceContract;
import com.fensaro.jf.mobile.present.request.present.ServicePresenter;
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.view.adapter.consult.AdvantageAdapter;
import com.fensaro.jf.mobile.view.adapter.consult.GridSpacesItemDecoration;
import com.fensaro.jf.mobile.view.adapter.service.RecommendedAdapter;
import com.fensaro.jf.mobile.view.adapter.service.ServiceProcessAdapter;
import com.github.cytetec.library.eventbus.EventCenter;
import com.google.gson.internal.LinkedTreeMap;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * @Package : com.fensaro.jf.mobile.view.fragment
 */
public class ServiceFragment extends BaseMvpFragment implements View.OnClickListener, ServiceContract.View {

    private TextView mTextActionbar;
    private TextView hiText;
    private TextView startText;
    private RecyclerView mRecommendedRecyclerView;
    private RecommendedAdapter mRecommendedAdapter;
    /**
     * Kept as one instance for the fragment's life: getDemandListSuccess clears and refills it,
     * and the same object is handed to the adapter.
     */
    private ArrayList<DemandBean> mRecommendedList = new ArrayList<>();
    private LinearLayout mConsultantLayout;

    private RecyclerView mAdvantageRecyclerView;
    private AdvantageAdapter mAdvantageAdapter;
    private ArrayList<AdvantageBean> mAdvantageList = new ArrayList<>();
    private ServicePresenter mServicePresenter;
    private LinearLayout mRecommendedMore;
    private RecyclerView mProcessRecyclerView;
    private RecommendedAdapter mProcessAdapter;
    private ServiceProcessAdapter mServiceProcessAdapter;
    /**
     * Flattened process rows: for each group, one header bean followed by that group's items.
     * Item-click positions index straight into this list, headers included.
     */
    private List<ProcessListBean> mList = new ArrayList<>();
    private RelativeLayout relTitle;
    private TextView tvContent;
    private TextView tvStatus;
    private ImageView ivProcess;
    /**
     * Whether tvContent is shown. It starts true to match the visible state and is flipped by each
     * rel_title click.
     */
    private boolean isShowContent=true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded ensures the fragment is attached, so getActivity has a host to recolour when the
        // hint arrives.
        if (isVisibleToUser&&isAdded()){
            CommonUtil.setStatusBarColor(getActivity(),R.color.color_white,true);
        }
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        // Order matters: views must be found before initData writes the greeting, and initData
        // must fill mAdvantageList before initAdapterAndEvents hands it to its adapter.
        initViews();
        initData();
        initAdapterAndEvents();
    }

    private void initViews() {
        // Lookups search the host activity's window, not a fragment root view, so these ids must
        // already be in the activity's hierarchy.
        mTextActionbar = (TextView) getActivity().findViewById(R.id.tv_actionbar_title);
        hiText = (TextView) getActivity().findViewById(R.id.tv_say_hello);
        startText = (TextView) getActivity().findViewById(R.id.tv_start_service);
        mRecommendedRecyclerView = (RecyclerView) getActivity().findViewById(R.id.rv_recommended_service);
        mProcessRecyclerView = (RecyclerView) getActivity().findViewById(R.id.rv_process_service);
        mRecommendedMore = (LinearLayout) getActivity().findViewById(R.id.ll_recommended_more);
        mAdvantageRecyclerView = (RecyclerView) getActivity().findViewById(R.id.rv_advantage_service);
        mConsultantLayout = (LinearLayout) getActivity().findViewById(R.id.ll_consultant_service);
        tvContent = ((TextView) getActivity().findViewById(R.id.tv_content));
        tvStatus = ((TextView) getActivity().findViewById(R.id.tv_status));
        relTitle = ((RelativeLayout) getActivity().findViewById(R.id.rel_title));
        ivProcess = ((ImageView) getActivity().findViewById(R.id.iv_process));
    }

    private void initData() {
        // mServicePresenter is set in registerPresenter. While it is null, no remote list is
        // requested and both lists stay empty.
        if (mServicePresenter != null) {
            mServicePresenter.requestProcessList();
            mServicePresenter.requestDemandList();
        }
        // Time.setToNow fills hour with the current local hour, 0 to 23.
        Time t = new Time();
        t.setToNow();
        String hour = "Hi ";
        // Hour buckets: 9–10 first branch, 11 second, 12–17 third, 18–23 fourth, and 0–8 fall to
        // the else branch. For example, hour 11 skips the first test (11 is not below 11) and
        // matches the second.
        if (t.hour >= 9 && t.hour < 11) {
            hour = hour + "上午";
        } else if (t.hour == 11) {
            hour = hour + "中午";
        } else if (t.hour >= 12 && t.hour < 18) {
            hour = hour + "下午";
        } else if (t.hour >= 18 && t.hour < 24) {
            hour = hour + "晚上";
        } else {
            hour = hour + "早上";
        }
        hour = hour + "好";
        hiText.setText(hour);
        // The user's display name is appended after a full-width comma only when UserController
        // returns user info. Otherwise the greeting set above is reapplied unchanged.
        UserInfoBean currentUserInfo = UserController.getCurrentUserInfo();
        if (currentUserInfo != null) {
            hour = hour + "，" + currentUserInfo.getShowUserName();
            hiText.setText(hour);
        } else {
            hiText.setText(hour);
        }
        // Four fixed cards with local drawables are appended, not replaced, so each run of
        // initData adds four more entries.
        AdvantageBean advantageBean = new AdvantageBean();
        advantageBean.setImageUrl(R.drawable.consult_advantage1);
        advantageBean.setTitle("深厚的软工沉淀");
        advantageBean.setIntroduce("更懂软件，丰富软件工程经验，深入需求管理和软件开发过程管理。");
        mAdvantageList.add(advantageBean);
        AdvantageBean advantageBean1 = new AdvantageBean();
        advantageBean1.setImageUrl(R.drawable.consult_advantage2);
        advantageBean1.setTitle("完整的服务体系");
        advantageBean1.setIntroduce("完整的服务体系，菜单化服务矩阵，统一规范和定价，标准化服务实施流程。");
        mAdvantageList.add(advantageBean1);
        AdvantageBean advantageBean2 = new AdvantageBean();
        advantageBean2.setImageUrl(R.drawable.consult_advantage3);
        advantageBean2.setTitle("专业的咨询团队");
        advantageBean2.setIntroduce("专业的咨询团队，汇聚软件工程专家，一对一专属顾问，线上线下灵活交付模式。");
        mAdvantageList.add(advantageBean2);
        AdvantageBean advantageBean3 = new AdvantageBean();
        advantageBean3.setImageUrl(R.drawable.consult_advantage4);
        advantageBean3.setTitle("广泛的生态伙伴");
        advantageBean3.setIntroduce("广泛的生态伙伴，与中国软件行业协会和中国中小企业协会合作，丰富第三方服务生态。");
        mAdvantageList.add(advantageBean3);
    }

    private void initAdapterAndEvents() {
        startText.setOnClickListener(this);
        relTitle.setOnClickListener(this);
        // The adapter receives the field list itself, so later refills reach it through
        // updateList.
        mRecommendedAdapter = new RecommendedAdapter(mContext);
        mRecommendedAdapter.updateList(mRecommendedList);
        mRecommendedRecyclerView.setAdapter(mRecommendedAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecommendedRecyclerView.setLayoutManager(linearLayoutManager);
        // Each recommended row opens a service detail page whose address ends with the row's id.
        mRecommendedAdapter.setOnItemClickListener(itemBean -> {
            jumpToWebActivity("https://mobile.portal.example/newServiceDetail.html?serviceid=" + itemBean.getId());
        });
        mRecommendedMore.setOnClickListener(this);

        mAdvantageAdapter = new AdvantageAdapter(mContext);
        mAdvantageAdapter.updateList(mAdvantageList);
        mAdvantageRecyclerView.setAdapter(mAdvantageAdapter);
        // Two columns, with 20 passed to the spacing decoration between cells.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        mAdvantageRecyclerView.setLayoutManager(gridLayoutManager);
        mAdvantageRecyclerView.addItemDecoration(new GridSpacesItemDecoration(20));

        mServiceProcessAdapter = new ServiceProcessAdapter(mContext);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(mContext);
        mProcessRecyclerView.setLayoutManager(linearLayoutManager2);
        mProcessRecyclerView.setAdapter(mServiceProcessAdapter);
        mServiceProcessAdapter.setOnItemClickListener(new ServiceProcessAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(ProcessListBean itemBean, int position) {
               // position counts header rows too, because mList is the flattened list. The row's
               // contentShow flag is flipped, and the whole list is resubmitted to redraw it.
               mList.get(position).setContentShow(!mList.get(position).isContentShow());
                mServiceProcessAdapter.updateList(mList);
            }
            @Override
            public void OnTitleClick(ProcessListBean itemBean) {
                // The id is concatenated onto an empty string to form the String that
                // WebConstants.getHomeDetail takes.
                jumpToWebActivity(WebConstants.getHomeDetail(""+itemBean.getId()));
            }
        });
        tvStatus.setOnClickListener(this);
        mConsultantLayout.setOnClickListener(this);
    }


    @Override
    protected BasePresenter registerPresenter() {
        // The presenter is kept in a field so initData can request lists. It reports back through
        // this fragment as ServiceContract.View.
        mServicePresenter = new ServicePresenter(mContext, this);
        return mServicePresenter;
    }

    @Override
    protected View getLoadingTargetView() {
        // Returns null, so no view is designated as the loading target.
        return null;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_service;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    public void onClick(View v) {
        // The consultant area builds its page address from the user params and also passes tag
        // "call", which jumpToWebActivity cannot supply.
        if (v.getId() == R.id.ll_consultant_service) {
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("web_load_url", WebConstants.getdeskUrlU(UserController.getUserParams()));
            intent.putExtra("tag", "call");
            startActivity(intent);
        } else if (v.getId() == R.id.ll_recommended_more) {
            jumpToWebActivity("https://mobile.portal.example/allServices.html");
        }else if (v.getId()==R.id.rel_title){
            // Collapsing swaps the arrow to the down icon and hides tvContent. Expanding restores
            // the up icon and shows it.
            if (isShowContent) {
                ivProcess.setImageDrawable(mContext.getDrawable(R.drawable.icon_process_down));
                tvContent.setVisibility(View.GONE);
                isShowContent=false;
            }else {
                ivProcess.setImageDrawable(mContext.getDrawable(R.drawable.icon_process_up));
                tvContent.setVisibility(View.VISIBLE);
                isShowContent=true;
            }

        }else if (v.getId()==R.id.tv_start_service){
            jumpToWebActivity("https://mobile.portal.example/appconsultationsheet.html");

        }
        // Runs after every branch, so each click on a registered view is tracked, including ids
        // matched by no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Opens WebActivity with only the web_load_url extra set.
     */
    private void jumpToWebActivity(String url) {
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("web_load_url", url);
        startActivity(intent);
    }

    @Override
    public void getDemandLisFail(String msg) {

    }

    @Override
    public void getDemandListSuccess(ArrayList<DemandBean> mlist) {
        // Clear-then-addAll keeps the instance the adapter already holds; notifyDataSetChanged
        // then redraws the rows.
        mRecommendedList.clear();
        mRecommendedList.addAll(mlist);
        mRecommendedAdapter.updateList(mRecommendedList);
        mRecommendedAdapter.notifyDataSetChanged();
    }

    @Override
    public void getProcessListSuccess(LinkedTreeMap<String, List<ProcessListBean>> mList) {
        this.mList.clear();
        // The map's keys are collected through a JSONObject view of it, and groups are then built
        // in the order that iterator yields.
        JSONObject subStr = new JSONObject(mList);
        Iterator<String> keys = subStr.keys();
        List<String> liststr=new ArrayList<>();
        while (keys.hasNext()){
            liststr.add(keys.next());
        }
        List<ProcessListBean> listItem=new ArrayList<>();
        for (int i = 0; i < liststr.size(); i++) {
            String key=liststr.get(i);
            // Each group header gets its key, the flag true and a label of "0" plus its 1-based
            // position. Index 0 gives "01", and index 9 gives "010".
            listItem.add(new ProcessListBean(key,true,("0"+(i+1))));
            List<ProcessListBean> processListBeans = mList.get(key);
            // Each item is tagged with its group key, and only the first item in each group starts
            // expanded.
            for (int i1 = 0; i1 < processListBeans.size(); i1++) {
                processListBeans.get(i1).setKey(key);
                if (i1==0){
                    processListBeans.get(i1).setContentShow(true);
                }else {
                    processListBeans.get(i1).setContentShow(false);

                }
            }
            listItem.addAll(processListBeans);

        }
      // The field was cleared at the top, so it ends up holding exactly this response's rows
      // before they go to the adapter.
      this.mList.addAll(listItem);
        mServiceProcessAdapter.updateList(this.mList);
    }

    @Override
    public void getProcessLisFail(String msg) {
        // The failure message is only logged. The process list keeps its previous rows.
        LogUtil.e(msg);
    }
}
