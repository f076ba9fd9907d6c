/*
 * Shows the current user's consultation items with one fixed status code, loaded one page at a
 * time, with pull-to-refresh and load-more. requestPage builds a request from the current user,
 * pageStart and the status code and passes it to the presenter. The presenter answers through
 * getConsultingList or getConsultingListFailed, which stop the animations, merge the page into
 * mList and switch between the list and the empty view. Setup sends no request, so requestData
 * must be called to load the first page. Item clicks go to the host activity through
 * OnMethedListener.
 */
package com.fensaro.jf.mobile.view.fragment.consulting;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpFragment;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ConsultingListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UserInfoBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestConsultingBean;
import com.fensaro.jf.mobile.present.contract.ConsultingContract;
import com.fensaro.jf.mobile.present.request.present.ConsultingListPresent;
import com.fensaro.jf.mobile.view.adapter.consulting.ConsultingAdapter;
import com.github.cytetec.library.eventbus.EventCenter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:  待处理Fragment
 */
public class DealingConsultingFragment extends BaseMvpFragment implements ConsultingContract.View {

    /**
     * Same paging list as the other consulting tabs, but each request carries this tab's status
     * code. mList holds every page loaded so far, and the adapter shows it.
     */
    private List<ConsultingListBean.ConsultingBean> mList = new ArrayList<>();
    private ConsultingAdapter adapter;
    private RequestConsultingBean bean = null;
    private int pageSize = 10;
    private int pageStart = 1;
    private boolean hasNextPage = true;
    private View empty_v;
    private SmartRefreshLayout refresh;
    private RecyclerView recyclerView;
    private ConsultingListPresent consultingListPresent;
    private OnMethedListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnMethedListener, or this cast throws
        // ClassCastException; clicked items are passed on to it.
        listener = (OnMethedListener) getActivity();
    }

    @Override
    protected BasePresenter registerPresenter() {
        // The presenter is kept in a field as well as returned so that requestPage can reach it;
        // requestPage creates it if it is still null.
        consultingListPresent = new ConsultingListPresent(mContext,this);
        return consultingListPresent;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_dealing_consulting;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        // initView must run first, because initData puts listeners and the adapter on the views it
        // looks up.
        initView();
        initData();
    }

    private void initView(){
        // Views are looked up through the host activity, not through this fragment's own view, so
        // each tab's layout uses its own ids.
        empty_v = getActivity().findViewById(R.id.empty_v_dealing);
        refresh = getActivity().findViewById(R.id.refresh_dealing);
        recyclerView = getActivity().findViewById(R.id.recyclerView_dealing);
    }

    private void initData(){
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull starts again at page 1, so the next response replaces mList instead of
                // adding to it.
                pageStart = 1;
                requestData();
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // After a response reports no next page, load-more only stops the footer animation
                // and sends no request.
                if(hasNextPage) {
                    requestPage();
                }else{
                    refresh.finishLoadMore();
                }
            }
        });
        adapter = new ConsultingAdapter(mContext);
        adapter.setOnClickAttach(new ConsultingAdapter.OnClickAttachListener() {
            @Override
            public void onClickAttach(String consultJfid,String consultTitle) {
                listener.onClick(consultJfid,consultTitle);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        // Setup sends no request; the list stays empty until requestData is called.
        recyclerView.setAdapter(adapter);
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

    public void requestData(){
        // A tab tap starts again from the first page.
        pageStart = 1;
        requestPage();
    }

    private void requestPage(){
        // A new request bean is built for each page; pageStart is the page to fetch, for example 2
        // once page 1 has arrived.
        bean = new RequestConsultingBean();
        UserInfoBean userInfoBean = UserController.getCurrentUserInfo();
        // With no current user, the request goes out without a user id.
        if(userInfoBean != null){
            bean.setUserJfid(Integer.valueOf(userInfoBean.getJfId()));
        }
        bean.setPageSize(pageSize);
        bean.setPageStart(pageStart);
        // This tab's status code goes with every page request; the other status tabs send their
        // own codes, and the all-items tab sends none.
        bean.setConsultStatus("2");
        if(consultingListPresent == null){
            consultingListPresent = new ConsultingListPresent(mContext,this);
        }
        consultingListPresent.requestConsultingList(bean);
    }

    @Override
    public void getConsultingList(ConsultingListBean bean) {
        // One callback answers both pull-to-refresh and load-more, so both animations are stopped.
        refresh.finishLoadMore();
        refresh.finishRefresh();
        if(bean != null){
            hasNextPage = bean.isHasNextPage();
        }
        // pageStart is the page that was requested, so 1 means a fresh load; mList is cleared here
        // even when the response is null.
        if(pageStart == 1){
            mList.clear();
        }
        if(bean != null){
            // pageStart moves on only for a non-null response: after page 1 arrives it is 2, and
            // after page 2 it is 3.
            pageStart++;
            if(bean.getList() != null && bean.getList().size() > 0){
                mList.addAll(bean.getList());
                // The adapter gets the whole list built up so far, not only the new page.
                adapter.addNewData(mList);
            }
        }
        // With no items, the refresh layout and the list inside it are hidden, and the empty view
        // is shown.
        if(mList.size() == 0){
            empty_v.setVisibility(View.VISIBLE);
            refresh.setVisibility(View.GONE);
        }else{
            empty_v.setVisibility(View.GONE);
            refresh.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getConsultingListFailed() {
        refresh.finishLoadMore();
        refresh.finishRefresh();
        // A failure keeps what was already loaded and leaves pageStart and hasNextPage unchanged,
        // so load-more asks for the same page again.
        if(mList.size() == 0){
            empty_v.setVisibility(View.VISIBLE);
            refresh.setVisibility(View.GONE);
        }else{
            empty_v.setVisibility(View.GONE);
            refresh.setVisibility(View.VISIBLE);
        }
    }
}
