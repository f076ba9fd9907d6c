/*
 * Base fragment whose first load is lazy, driven by setUserVisibleHint and the lifecycle.
 * onFirstUserVisible fires once, after both the activity has been created and the fragment has
 * first been marked visible. initPrepare's isPrepared flag lets whichever of those two events
 * arrives second fire it. Later visibility changes from the hint, onResume and onPause call
 * onUserVisible and onUserInvisible. The fragment also builds a VaryViewHelper in onViewCreated
 * for the toggle helpers, and when asked it stays registered with EventBus from onCreate to
 * onDestroy.
 */
package com.github.cytetec.library.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.loading.VaryViewHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment 基类：懒加载（首次对用户可见时 onFirstUserVisible，之后 onUserVisible / onUserInvisible，
 * 由 setUserVisibleHint 驱动）、EventBus、加载/错误提示、页面跳转
 */
public abstract class BaseLazyFragment extends Fragment {

    /**
     * Set in onAttach to the host context.
     */
    protected Context mContext = null;

    /**
     * The first resume belongs to the initial showing, which goes through initPrepare, so it does
     * not count as becoming visible again.
     */
    private boolean isFirstResume = true;
    /**
     * The first true hint goes to initPrepare instead of onUserVisible.
     */
    private boolean isFirstVisible = true;
    /**
     * The first false hint only clears this flag. Later false hints call onUserInvisible.
     */
    private boolean isFirstInvisible = true;
    /**
     * Becomes true on the first initPrepare call, and the second call fires onFirstUserVisible.
     */
    private boolean isPrepared;

    private VaryViewHelper mVaryViewHelper = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getContentViewLayoutID() != 0) {
            // Inflated without attaching, because the fragment manager adds the view to container
            // itself. A zero id falls back to the Fragment default.
            return inflater.inflate(getContentViewLayoutID(), container, false);
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built before initViewsAndEvents so subclasses can already call the toggle helpers there.
        if (null != getLoadingTargetView()) {
            mVaryViewHelper = new VaryViewHelper(getLoadingTargetView());
        }
        initViewsAndEvents();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // One of the two initPrepare calls. onFirstUserVisible needs both this call and the first
        // true hint.
        initPrepare();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume returns early because initial visibility is handled through
        // initPrepare.
        if (isFirstResume) {
            isFirstResume = false;
            return;
        }
        if (getUserVisibleHint()) {
            onUserVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a fragment currently marked visible reports becoming invisible when paused.
        if (getUserVisibleHint()) {
            onUserInvisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false;
                initPrepare();
            } else {
                onUserVisible();
            }
        } else {
            if (isFirstInvisible) {
                isFirstInvisible = false;
            } else {
                onUserInvisible();
            }
        }
    }

    /** 视图已建好且第一次对用户可见时才调 onFirstUserVisible：两个条件谁后到谁触发 */
    private synchronized void initPrepare() {
        // Example: if the true hint arrives before onActivityCreated, this call sets isPrepared,
        // and the onActivityCreated call then runs onFirstUserVisible. The reverse order works the
        // same way. A fragment that never receives a true hint never gets onFirstUserVisible.
        if (isPrepared) {
            onFirstUserVisible();
        } else {
            isPrepared = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must mirror the registration in onCreate.
        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /** 第一次对用户可见（做首次加载） */
    protected abstract void onFirstUserVisible();

    /** 再次对用户可见 */
    protected abstract void onUserVisible();

    /** 对用户不可见 */
    protected abstract void onUserInvisible();

    /** 用于显示加载/错误提示的目标视图，null 表示不显示 */
    protected abstract View getLoadingTargetView();

    /** 初始化视图与事件（onViewCreated 中） */
    protected abstract void initViewsAndEvents();

    /** 布局 id */
    protected abstract int getContentViewLayoutID();

    /** 收到 EventBus 事件 */
    protected abstract void onEventComming(EventCenter eventCenter);

    /** 是否注册 EventBus */
    protected abstract boolean isBindEventBusHere();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        // Delivered on the main thread, and null events are ignored.
        if (null != eventCenter) {
            onEventComming(eventCenter);
        }
    }

    protected FragmentManager getSupportFragmentManager() {
        // Uses the host activity's manager. getActivity is null while the fragment is not
        // attached, so call this only while attached.
        return getActivity().getSupportFragmentManager();
    }

    protected void readyGo(Class<?> clazz) {
        // Builds the intent from the host activity, so the fragment must be attached.
        Intent intent = new Intent(getActivity(), clazz);
        startActivity(intent);
    }

    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void readyGoForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        // Started through the fragment, so the result returns to this fragment's onActivityResult
        // with requestCode.
        startActivityForResult(intent, requestCode);
    }

    /**
     * Does nothing when getLoadingTargetView returned null in onViewCreated.
     */
    protected void toggleShowLoading(boolean toggle, String msg) {
        if (null != mVaryViewHelper) {
            mVaryViewHelper.toggle(toggle, true, msg, null);
        }
    }

    protected void toggleShowError(boolean toggle, String msg, View.OnClickListener onClickListener) {
        if (null != mVaryViewHelper) {
            mVaryViewHelper.toggle(toggle, false, msg, onClickListener);
        }
    }

    protected void toggleNetworkError(boolean toggle, View.OnClickListener onClickListener) {
        if (null != mVaryViewHelper) {
            mVaryViewHelper.toggle(toggle, false, "网络不可用", onClickListener);
        }
    }
}
