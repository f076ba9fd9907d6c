/*
 * Fragment counterpart of the MVP base: it holds a presenter and the collected Rx subscriptions.
 * It attaches the presenter in initViewsAndEvents, then detaches it, clears it and unsubscribes in
 * onDestroy. Besides the shared list and title setup helpers, it works on the host activity
 * directly. setWindowBack changes the activity window's alpha and finishFragment finishes the
 * whole activity, so both need an attached fragment.
 */
package com.fensaro.jf.mobile.base.baseview;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.BaseFragment;
import com.base.BaseSwipeBackAdapter;
import com.base.BaseSwipeMenuCreator;
import com.base.MYBaseAdapter;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.github.cytetec.library.utils.ResourceUtil;
import com.github.cytetec.library.widgets.itemdecoration.DividerItemDecoration;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment  {

    protected P mPresenter;
    /**
     * Created lazily by addSubscribe and unsubscribed in onDestroy.
     */
    protected CompositeSubscription mCompositeSubscription;

    protected void unSubscribe(){
        if(mCompositeSubscription != null){
            mCompositeSubscription.unsubscribe();
        }
    }

    protected void addSubscribe(Subscription subscription){
        if(mCompositeSubscription == null){
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }
    /**
     * A null presenter fails at once; attachView hands the presenter this fragment as its view.
     */
    protected void setmPresenter(P mPresenter) {
        if(mPresenter == null) {
            throw new IllegalArgumentException("presenter must not be null");
        }
        this.mPresenter = mPresenter;
        this.mPresenter.attachView(this);
    }




    @Override
    protected void initViewsAndEvents() {
        // registerPresenter runs twice here, and the instance from the second call is the one
        // attached.
        if (registerPresenter() != null) {
            setmPresenter(registerPresenter());
        }
    }


    @Override
    public void onDestroy() {
        // The presenter is detached before pending subscriptions are cancelled. The composite
        // cannot be reused afterwards, because RxJava 1 unsubscribes at once anything added to an
        // unsubscribed composite.
        super.onDestroy();
        if (null != mPresenter) {
            mPresenter.detachView();
        }
        this.mPresenter = null;
        unSubscribe();
    }

    protected abstract P registerPresenter();


    protected  void readyGoContainer(int key) {
        Bundle bundle = new Bundle();
        bundle.putInt("Container_Key", key);
        readyGo(ContainerActivity.class, bundle);
    }

    protected  void readyGoContainerWithBundle(int key, Bundle bundle) {
        // Changes the caller's bundle by adding the key to it.
        bundle.putInt("Container_Key", key);
        readyGo(ContainerActivity.class, bundle);
    }

    /**
     * 左按钮 图 标题
     * @param txt
     */
    protected void initTitleLeftIVAndMidTv(int txt){
        initTitle(true,true,false,false,
                false,R.mipmap.ic_default, getString(txt),-1,"","");
        registerBack();
    }
    protected void initTitleNoLeftMidTv(int txt){
        // Passes -1 as the left icon with the left flag false, so the left side is switched off.
        initTitle(false,true,false,false,
                false,-1, getString(txt),-1,"","");
        registerBack();
    }

    /**
     * 右边图标 和 标题
     * @param txt
     */
    protected void initTitleRightIVAndMidTv(int txt,int right){
        initTitle(false,true,true,false,
                false,-1, getString(txt),right,"","");
        registerBack();
    }


    /**
     * 左按钮 中边文字 右边文字
     * @param txt
     * @param rightTxt
     */
    protected void initTitleLeftIVAndMidTvAndRightTv(int txt,int rightTxt){
        initTitle(true,true,false,false,
                true,R.mipmap.ic_default, getString(txt),-1,"", getString(rightTxt));
        registerBack();
    }



    protected List<String> getStringListById(int resId){
        return ResourceUtil.stringArrayToList(mContext,resId);
    }

    /**
     * The cast is unchecked: a wrong T fails with ClassCastException where the result is assigned,
     * not here.
     */
    protected <T extends View> T $(View view,int id){
        return (T) view.findViewById(id);
    }

    /**
     * xrecyclerview帮助 的线性布局管理器，和其他的刷新设置hearDer ,ListView特有
     *
     * @param xRecyclerView
     * @param isDivider          是否有分割线 默 认是横向
     * @param enabaleRefresh     是否支持 下拉刷新
     * @param enableLoadingMorre 是否支持上拉加载
     */
    protected void setxRecyclerviewByLinearLayoutManager(XRecyclerView xRecyclerView,
                                                         boolean isDivider, boolean enabaleRefresh, boolean enableLoadingMorre) {
        xRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        xRecyclerView.setRefreshProgressStyle(2);
        xRecyclerView.setLoadingMoreProgressStyle(2);
        xRecyclerView.setArrowImageView(R.mipmap.ic_default);
        // A new divider decoration is added on every call with isDivider true.
        if (isDivider) {
            xRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1));
        }
        xRecyclerView.setPullRefreshEnabled(enabaleRefresh);
        xRecyclerView.setLoadingMoreEnabled(enableLoadingMorre);
    }

    protected void setxRecyclerviewByLinearLayoutManager(XRecyclerView xRecyclerView,
                                                         boolean isDivider, boolean enabaleRefresh, boolean enableLoadingMorre, RecyclerView.Adapter adapter) {
        xRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        xRecyclerView.setRefreshProgressStyle(2);
        xRecyclerView.setLoadingMoreProgressStyle(2);
        xRecyclerView.setArrowImageView(R.mipmap.ic_default);
        if (isDivider) {
            xRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1));
        }
        xRecyclerView.setPullRefreshEnabled(enabaleRefresh);
        xRecyclerView.setLoadingMoreEnabled(enableLoadingMorre);
        // A null adapter leaves the current adapter unchanged.
        if(adapter!=null){
            xRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * androidx RecyclerView 线性布局设置
     *
     * @param v7RecyclverView
     */
    public void setV7RecyclverView(RecyclerView v7RecyclverView, RecyclerView.Adapter adapter, boolean isDivider) {
        v7RecyclverView.setLayoutManager(new LinearLayoutManager(mContext));
        // Fixed size lets RecyclerView skip relayout on adapter changes; a null adapter is still
        // set.
        v7RecyclverView.setHasFixedSize(true);
        v7RecyclverView.setItemAnimator(new DefaultItemAnimator());
        if (isDivider) {
            v7RecyclverView.addItemDecoration(new DividerItemDecoration(mContext, 1));
        }
        v7RecyclverView.setAdapter(adapter);
    }

    protected void openLight() {
        setWindowBack(1f);
    }

    protected void closeLight() {
        setWindowBack(0.5f);
    }


    /**
     * Alpha 1f is opaque and 0.5f is half transparent, and writing the attributes back applies
     * this to the whole host window. getActivity() is null when the fragment is detached, which
     * throws NullPointerException.
     */
    protected void setWindowBack(float alpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }

    protected void finishFragment() {
        // Finishes the host activity, not only this fragment.
        getActivity().finish();
    }

    public void setListView(ListView listview, List list, MYBaseAdapter adapter) {
        // Only the list is checked: a null adapter with a non-null list throws
        // NullPointerException, while a null list keeps the adapter's current data.
        if(list!=null){
            adapter.setData(list);
        }
        listview.setAdapter(adapter);
    }


    protected void setSwipeRecyclerView(SwipeMenuRecyclerView swipeMenuRecyclerView, OnSwipeMenuItemClickListener swipeMenuItemClickListener, BaseSwipeBackAdapter adapter, boolean isDivier){
        swipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        swipeMenuRecyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeMenuRecyclerView.setHasFixedSize(true);// 内容 RecyclerView 的子控件  不会对内容左更改。
        swipeMenuRecyclerView.setSwipeMenuCreator(new BaseSwipeMenuCreator(mContext));
        swipeMenuRecyclerView.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
        if (isDivier) {
            swipeMenuRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1));
        }
        if (adapter!=null) {
            swipeMenuRecyclerView.setAdapter(adapter);
        }
    }
    protected void unSubscription(Subscription subscription){
        // Accepts null and already-cancelled subscriptions, apart from the composite.
        if (subscription!=null&&!subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }
}
