/*
 * Base activity that owns a presenter and a set of Rx subscriptions for one screen, plus shared
 * setup helpers for titles, lists and navigation. A subclass supplies its presenter through
 * registerPresenter, and initViewsAndEvents attaches it to this activity. onDestroy detaches and
 * drops the presenter, then unsubscribes everything collected by addSubscribe. The other helpers
 * configure recycler views, list views and title bars with this activity's context, or open
 * ContainerActivity with an int key stored under "Container_Key" in the extras bundle.
 */
package com.fensaro.jf.mobile.base.baseview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.BaseActivity;
import com.base.BaseSwipeBackAdapter;
import com.base.BaseSwipeMenuCreator;
import com.base.MYBaseAdapter;
import com.fensaro.jf.mobile.MainNewActivity;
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

public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity {

    protected P mPresenter;
    /**
     * Created lazily by addSubscribe, and null until the first subscription is added.
     */
    protected CompositeSubscription mCompositeSubscription;

    protected void unSubscribe() {
        if (mCompositeSubscription != null) {
            // After this the composite is unsubscribed for good, and RxJava 1 unsubscribes at once
            // any subscription added to it later.
            mCompositeSubscription.unsubscribe();
        }
    }

    protected void addSubscribe(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }
    /**
     * Rejects null with IllegalArgumentException, then calls attachView so the presenter holds
     * this activity as its view until onDestroy.
     */
    protected void setmPresenter(P mPresenter) {
        if (mPresenter == null) {
            throw new IllegalArgumentException("presenter must not be null");
        }
        this.mPresenter = mPresenter;
        this.mPresenter.attachView(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initViewsAndEvents() {
        // registerPresenter is called twice, once for the check and once for the value that gets
        // attached; if it builds a new object on each call, the second one is the presenter kept.
        if (registerPresenter() != null) {
            setmPresenter(registerPresenter());
        }
    }

    @Override
    protected void onDestroy() {
        // Order: detach the presenter and clear the field, then cancel the pending subscriptions
        // so none of them delivers to the destroyed screen.
        super.onDestroy();
        if (null != mPresenter) {
            mPresenter.detachView();
        }
        this.mPresenter = null;
        unSubscribe();
    }




    /**
     * Returns the first child of the android.R.id.content frame, which is the root of the layout
     * set as content; it is null when the frame has no child.
     */
    protected static View getRootView(Activity context) {
        return ((ViewGroup) context.findViewById(android.R.id.content))
                .getChildAt(0);
    }

    protected  void readyGoContainer(int key) {
        Bundle bundle = new Bundle();
        // The key travels in the extras under "Container_Key".
        bundle.putInt("Container_Key", key);
        readyGo(ContainerActivity.class, bundle);
    }

    protected  void readyGoContainerWithBundle(int key, Bundle bundle) {
        // Writes the key into the caller's bundle, so that bundle is changed; a null bundle throws
        // NullPointerException.
        bundle.putInt("Container_Key", key);
        readyGo(ContainerActivity.class, bundle);
    }
    protected  void readyGoContainerWithBundleForResult(int key, int requestCode, Bundle bundle) {
        bundle.putInt("Container_Key", key);
        readyGoForResult(ContainerActivity.class,requestCode, bundle);
    }

    protected void initTitleLeftIVAndMidTv(int txt){
        initTitle(true,true,false,false,false,R.mipmap.ic_default, getString(txt),-1,"","");
        registBack();
    }

    protected void initTitleWithLeftIVAndMidTv(int txt){
        initTitle(true,true,false,false,false,R.mipmap.ic_default, getString(txt),-1,"","");
        registBack();
    }
    protected void initTitleWithLeftIVAndMidTv(String txt){
        initTitle(true,true,false,false,false,R.drawable.icon_back, txt,-1,"","");
        registBack();
    }

    protected void initTitleLeftIVAndMidTvAndRightIV(int txt,int resource){
        // The right-icon flag is true only when resource is not -1, so -1 means no right icon.
        initTitle(true,true,resource!=-1,false,false,R.mipmap.ic_default, getString(txt),resource,"","");
        registBack();
    }

    protected void initTitlMidTvAndRightIV(int txt,int resource){
        initTitle(false,true,resource!=-1,false,false,R.mipmap.ic_default, getString(txt),resource,"","");
        registBack();
    }

    protected void initTitlMidTvAndRightIV(String txt,int resource){
        initTitle(false,true,resource!=-1,false,false,R.mipmap.ic_default, txt,resource,"","");
        registBack();
    }

    protected void initTitleLeftIVAndMidTvAndRightIV(String txt,int resource){
        initTitle(true,true,resource!=-1,false,false,R.mipmap.ic_default, txt,resource,"","");
        registBack();
    }


    protected void initTitleLeftIVAndMidTvAndRightTv(int txt,int txtRight){
        initTitle(true,true,false,false,true,R.mipmap.ic_default, getString(txt),-1,"", getString(txtRight));
        registBack();
    }
    protected void initTitleLeftIVAndMidTvAndRightTv(String txt, String txtString){
        initTitle(true,true,false,false,true,R.mipmap.ic_default,txt,-1,"", txtString);
        registBack();
    }

    protected void initTitleAndRightIv(int title, int isRight, int isRightTV, int rightIV) {
        // isRight is used as a string resource id and is resolved through getString before being
        // passed on.
        initTitleRightIv(true, true, true, true,
                title,
                getString(isRight), isRightTV, rightIV);
        registBack();
    }
    protected void initTitleStringAndRightIv(int title, String string, int isRightTV, int rightIV) {
        initTitleRightIv(true,true,true,true,title,string,isRightTV,rightIV);
        registBack();
    }

    protected List<String> getStringListById(int resId){
        return ResourceUtil.stringArrayToList(mContext,resId);
    }

    protected abstract P registerPresenter();


    protected void setxRecyclerviewByLinearLayoutManager(XRecyclerView xRecyclerView,
                                                         boolean isDivider, boolean enabaleRefresh, boolean enableLoadingMorre) {
        xRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        xRecyclerView.setRefreshProgressStyle(2);
        xRecyclerView.setLoadingMoreProgressStyle(2);
        xRecyclerView.setArrowImageView(R.mipmap.ic_default);
        // Each call adds a new DividerItemDecoration when isDivider is true, so setting up the
        // same view twice draws two dividers.
        if (isDivider) {
            xRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1));
        }
        xRecyclerView.setPullRefreshEnabled(enabaleRefresh);
        xRecyclerView.setLoadingMoreEnabled(enableLoadingMorre);
    }

    protected void setxRecyclerviewByLinearLayoutManager(XRecyclerView xRecyclerView,
                                                         boolean isDivider, boolean enabaleRefresh, boolean enableLoadingMorre,RecyclerView.Adapter adapter) {
        xRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        xRecyclerView.setRefreshProgressStyle(2);
        xRecyclerView.setLoadingMoreProgressStyle(2);
        xRecyclerView.setArrowImageView(R.mipmap.ic_default);
        if (isDivider) {
            xRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1));
        }
        xRecyclerView.setPullRefreshEnabled(enabaleRefresh);
        xRecyclerView.setLoadingMoreEnabled(enableLoadingMorre);
        // A null adapter leaves in place any adapter that is already set.
        if(adapter!=null){
            xRecyclerView.setAdapter(adapter);
        }
    }

    public void setV7RecyclverView( RecyclerView v7RecyclverView,RecyclerView.Adapter adapter, boolean isDivider){
        v7RecyclverView.setLayoutManager(new LinearLayoutManager(mContext));
        // setHasFixedSize(true) tells RecyclerView that adapter changes do not change its own
        // size, so it can skip relayout; the adapter is set even when it is null.
        v7RecyclverView.setHasFixedSize(true);
        v7RecyclverView.setItemAnimator(new DefaultItemAnimator());
        if (isDivider) {
            v7RecyclverView.addItemDecoration(new DividerItemDecoration(mContext, 1));
        }
        v7RecyclverView.setAdapter(adapter);
    }

    protected void openLight(){
        setWindowBack(1f);
    }
    protected void closeLight(){
        setWindowBack(0.5f);
    }


    public void setListView(ListView listview,List list, MYBaseAdapter adapter){
        // Data is set only when the adapter is non-null, and a null adapter is still passed to the
        // list view.
        if(adapter!=null){
            adapter.setData(list);
        }
        listview.setAdapter(adapter);
    }

    protected void setSwipeRecyclerView(SwipeMenuRecyclerView swipeMenuRecyclerView, OnSwipeMenuItemClickListener swipeMenuItemClickListener, BaseSwipeBackAdapter adapter,boolean isDivier){
        swipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        swipeMenuRecyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeMenuRecyclerView.setHasFixedSize(true);
        // Every row gets the swipe menu built by BaseSwipeMenuCreator, and taps on its items go to
        // the given listener.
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
        // Accepts null and already-cancelled subscriptions; this one is handled apart from the
        // composite.
        if (subscription!=null&&!subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }

    public void readyGoMainActivity(Context context) {
        Intent intent = new Intent(context,
                MainNewActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if MainNewActivity is already in the task, the activities
        // above it are finished and it comes to the front. The context argument only builds the
        // intent, and startActivity runs on this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    protected void setNumberOnlyForET(List<EditText> list){
        // An empty list skips the loop and a null list throws NullPointerException; each field
        // gets the phone-number input class.
        if (list.size()>0){
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setInputType(InputType.TYPE_CLASS_PHONE);
            }
        }
    }
}
