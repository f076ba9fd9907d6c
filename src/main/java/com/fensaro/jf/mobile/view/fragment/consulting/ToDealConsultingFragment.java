/*
 * Shows a paged list of consulting records with status "1" for the current user, with
 * pull-to-refresh and load-more. A refresh gesture or a call to requestData resets pageStart to 1,
 * and a load-more asks for the current pageStart while hasNextPage allows it. In either case
 * requestPage builds a new RequestConsultingBean and hands it to ConsultingListPresent. The
 * presenter answers through getConsultingList or getConsultingListFailed, which stop the refresh
 * spinners, grow or replace mList, and switch between the list and the empty view. Attachment taps
 * in the list are passed on to the host activity through OnMethedListener.
 */
package com.fensaro.jf.mobile.view.fragment.consulting;

import android.app.Activity;
import android.view.View;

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
 * A simple {@link androidx.fragment.app.Fragment} subclass.
 */
public class ToDealConsultingFragment extends BaseMvpFragment implements ConsultingContract.View {
    /**
     * Holds the rows of every page loaded so far, and the adapter shows them.
     */
    private List<ConsultingListBean.ConsultingBean> mList = new ArrayList<>();
    private ConsultingAdapter adapter;
    /**
     * pageSize is the row count asked for per request, here 10; pageStart is the 1-based page the
     * next request asks for.
     */
    private int pageSize = 10;                                   //每页条数
    private int pageStart = 1;                                 //当前页码
    /**
     * Replaced by a new instance on every requestPage call, so no field from an earlier request
     * carries over.
     */
    private RequestConsultingBean bean = null;
    private OnMethedListener listener;
    private ConsultingListPresent consultingListPresent;
    private SmartRefreshLayout refresh;
    private RecyclerView recyclerView;
    /**
     * Starts true so the first load-more may send a request; each response then overwrites it.
     */
    private boolean hasNextPage = true;
    private View empty_v;

    public ToDealConsultingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnMethedListener, or this cast throws
        // ClassCastException when the fragment attaches.
        listener = (OnMethedListener) getActivity();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        // initView must run first, because initData uses refresh and recyclerView and would hit
        // null fields otherwise.
        initView();
        initData();
    }

    private void initView() {
        // The views are looked up through the host activity rather than the fragment's own root,
        // so they are found only once this layout is part of the activity's view tree.
        empty_v = getActivity().findViewById(R.id.empty_v_to_deal);
        refresh = getActivity().findViewById(R.id.refresh_to_deal);
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerView_to_deal);
    }

    private void initData() {
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Setting page 1 makes getConsultingList clear mList before adding the response,
                // so a refresh replaces the rows instead of appending duplicates.
                pageStart = 1;
                requestData();
            }
        });

        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With no next page the spinner is stopped right away and no request is sent.
                if (hasNextPage) {
                    requestPage();
                } else {
                    refresh.finishLoadMore();
                }
            }
        });

        adapter = new ConsultingAdapter(mContext);
        adapter.setOnClickAttach(new ConsultingAdapter.OnClickAttachListener() {
            @Override
            public void onClickAttach(String curl, String cfilename) {
                // Forwards the attachment URL and file name unchanged to the host activity.
                listener.onClick(curl, cfilename);
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);

        recyclerView.setAdapter(adapter);
    }

    public void requestData() {
        // A tab tap starts again from the first page.
        pageStart = 1;
        requestPage();
    }

    private void requestPage() {
        bean = new RequestConsultingBean();
        UserInfoBean userInfoBean = UserController.getCurrentUserInfo();
        // With no logged-in user the request goes out without a user id.
        if (userInfoBean != null) {
            bean.setUserJfid(Integer.valueOf(userInfoBean.getJfId()));
        }
        bean.setPageSize(pageSize);
        bean.setPageStart(pageStart);
        bean.setConsultStatus("1");
        // The presenter is normally created in registerPresenter; this creates one only if that
        // field is still null.
        if (consultingListPresent == null) {
            consultingListPresent = new ConsultingListPresent(mContext, this);
        }
        consultingListPresent.requestConsultingList(bean);
    }

    @Override
    protected BasePresenter registerPresenter() {
        // Assigns the same field that requestPage uses, so both paths share one presenter.
        consultingListPresent = new ConsultingListPresent(mContext, this);
        return consultingListPresent;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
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
    public void getConsultingList(ConsultingListBean bean) {
        // Both finish calls run because the response may answer either a refresh or a load-more.
        refresh.finishLoadMore();
        refresh.finishRefresh();
        // A null response counts as having no next page, which blocks further load-more until a
        // refresh or requestData restarts at page 1.
        hasNextPage = bean != null && bean.isHasNextPage();
        // Example: after pages 1 to 3 (30 rows, pageStart 4), a refresh sets pageStart to 1; this
        // clears the 30 rows, the response adds 10, and pageStart becomes 2.
        if (pageStart == 1) {
            mList.clear();
        }
        if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
            mList.addAll(bean.getList());
            // The whole accumulated list goes to the adapter each time, not only the new page.
            adapter.addNewData(mList);
            // pageStart advances only after a page that had rows, so an empty page is asked for
            // again on the next request.
            pageStart++;
        }
        // The empty view and the refresh layout are swapped, so exactly one of them is visible.
        if (mList.size() == 0) {
            empty_v.setVisibility(View.VISIBLE);
            refresh.setVisibility(View.GONE);
        } else {
            empty_v.setVisibility(View.GONE);
            refresh.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getConsultingListFailed() {
        refresh.finishLoadMore();
        refresh.finishRefresh();
        // A failure keeps the rows already shown and leaves pageStart unchanged, so the next
        // load-more asks for the same page again.
        if (mList.size() == 0) {
            empty_v.setVisibility(View.VISIBLE);
            refresh.setVisibility(View.GONE);
        } else {
            empty_v.setVisibility(View.GONE);
            refresh.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_to_deal_consulting;
    }

}
