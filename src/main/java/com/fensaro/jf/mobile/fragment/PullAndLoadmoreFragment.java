/*
 * Base class for list screens with pull-to-refresh at the top and automatic loading of further
 * pages at the bottom. Subclasses supply onRefresh, onLoadingMore and reload, and the listener
 * objects in the fields call back into them through the static entry points. onScroll asks for the
 * next page once the list reaches its end. showNomoreFooter stops those requests by setting
 * isNomore and appends an end-of-list footer.
 */
package com.fensaro.jf.mobile.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import unnamed.BaseFragment;
import unnamed.FooterClickListener;
import unnamed.ItemClickListenerAdapter;
import unnamed.Navigator;
import unnamed.PullRefreshAdapterListener;

public abstract class PullAndLoadmoreFragment extends BaseFragment implements AbsListView.OnScrollListener {

    public PullToRefreshListView refreshListView;
    public ListView listView;
    /**
     * While this is true, onScroll never calls onLoadingMore; showNomoreFooter sets it and
     * setIsNomore can clear it.
     */
    public boolean isNomore = false;
    private ProgressDialog progressDialog;
    /**
     * Holds the latest first visible position from onScroll; showNomoreFooter treats 0 as the list
     * still being at its top.
     */
    private int firstVisibleItem = 0;

    private OnRefreshListener refreshListener = new PullRefreshAdapterListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new ItemClickListenerAdapter(this);
    private View.OnClickListener footerClickListener = new FooterClickListener(this);

    public PullAndLoadmoreFragment() {
        analyticsEnabled = false;
    }

    protected abstract void onLoadingMore();

    protected abstract void onRefresh();

    protected abstract void reload();

    // Entry points for the listener classes
    public static void refresh(PullAndLoadmoreFragment fragment) {
        fragment.onRefresh();
    }

    public static void reload(PullAndLoadmoreFragment fragment) {
        fragment.reload();
    }

    public static void itemClicked(PullAndLoadmoreFragment fragment, int position) {
        fragment.onItemClick(position);
    }


    public final void showLoadingMoreFailed(String errorMsg) {
        // The message is written only when the error view was hidden, so a second call while it is
        // showing keeps the first message.
        if ($.id(R.id.loadmore_error).getView().getVisibility() == View.GONE) {
            // 显示
            $.id(R.id.loadmore_error).visible();
            // 显示错误信息
            $.id(R.id.loadmore_error_msg).text(errorMsg);
        }
    }

    public final void showLoadingMore() {
        if ($.id(R.id.loadmore_load).getView().getVisibility() == View.GONE) {
            $.id(R.id.loadmore_load).visible();
        }

    }

    public final void hideLoadingMoreFailed() {
        if ($.id(R.id.loadmore_error).getView().getVisibility() == View.VISIBLE) {
            $.id(R.id.loadmore_error).gone();
        }

    }

    public final void dismissLoadingMore() {
        if ($.id(R.id.loadmore_load).getView().getVisibility() == View.VISIBLE) {
            $.id(R.id.loadmore_load).gone();
        }
    }

    public final void showProgressDialog() {
        // The dialog is created on first use and the same instance is shown on later calls.
        if (progressDialog == null) {
            progressDialog = Navigator.showRequestDataDialog(getActivity(),getResources().getString(R.string.request_data));
        }
        progressDialog.show();
    }
    public final void hideProgressDialog(){
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int fVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = fVisibleItem;
        // y is the bottom edge of the last attached child and x is the bottom of the list's
        // content area; y stays 0 when no child is attached.
        View v = view.getChildAt(view.getChildCount() - 1);

        int y = 0;
        if (v != null)
            y = v.getBottom();
        int x = view.getHeight() - view.getPaddingBottom();

        // More is loaded only when the last item is on screen, no header is the first visible row,
        // and the last child ends within 5 px of the content bottom. For example, with height 800,
        // bottom padding 0 and last child bottom 802, 802 - 800 = 2 triggers a load. This runs on
        // every scroll callback, so onLoadingMore can be called repeatedly while these conditions
        // hold.
        if (totalItemCount > 0 && totalItemCount == firstVisibleItem + visibleItemCount)
            if (firstVisibleItem >= listView.getHeaderViewsCount()) {
                if (y - x < 5 && !isNomore) {
                    onLoadingMore();
                }
            }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.ql_pull_to_refresh_list_content);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshListView = (PullToRefreshListView) $.id(R.id.list).getView();
        // The list can be pulled only from the top; later pages come from onScroll.
        refreshListView.setMode(PullToRefreshListView.Mode.PULL_FROM_START);
        refreshListView.setOnRefreshListener(refreshListener);

        listView = refreshListView.getRefreshableView();
        ILoadingLayout proxy = refreshListView.getLoadingLayoutProxy(true, false);
        proxy.setRefreshingLabel("正在更新...");
        proxy.setPullLabel("下拉刷新");
        proxy.setReleaseLabel("释放刷新");
        proxy.setLastUpdatedLabel(Html.fromHtml("<b>快 省好多</b>"));


        $.id(R.id.list_footer).clicked(footerClickListener);

        listView.setOnItemClickListener(itemClickListener);
        // This is set after listView is assigned, because onScroll reads its header count.
        listView.setOnScrollListener(this);
    }

    protected void onItemClick(int position) {

    }

    public final void showNomoreFooter(int position, String msg) {
        isNomore = true;
        int headerCount = listView.getHeaderViewsCount();
        int footerCount = listView.getFooterViewsCount();
        // The counts are read before adding, so a footer is added when at most one is present;
        // once two exist, further calls add nothing but still set isNomore.
        if (footerCount <= 1) {
            View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.my_loadmore_footer, listView, false);
            // 尾部无数据
            if(!TextUtils.isEmpty(msg)){
                TextView loadmore_nomore_text = (TextView) footerView.findViewById(R.id.loadmore_nomore_text);
                loadmore_nomore_text.setText(msg);
            }

            listView.addFooterView(footerView);
            // Still visible
            if ((listView.getLastVisiblePosition() - headerCount - footerCount + 1) == position && firstVisibleItem != 0) {
                listView.smoothScrollToPosition(position + headerCount + footerCount);
            }
        }
    }

    public final void setIsNomore(boolean isNomore) {
        this.isNomore = isNomore;
    }
}
