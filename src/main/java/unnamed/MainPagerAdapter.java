/*
 * Pager adapter over a fixed list of fragments that also acts as the pager's own page-change
 * listener. Item creation and removal are queued in one FragmentTransaction, which finishUpdate
 * commits. Pages leaving view are detached rather than removed, and setPrimaryItem moves menu
 * visibility and the user-visible hint to the shown page. Page events go to one optional listener;
 * when it is an OnExtraPageChangeListener, it also receives the extra callbacks, including the
 * page it came from.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 片段页签的 ViewPager 适配器：第 i 页是 fragments[i]，以 tags[i] 为标签加进片段管理器（再次打开时
 * Navigator.newFragmentIfNotExist 能按标签找回）；记着当前页，翻页时通知 OnExtraPageChangeListener
 * （onExtraPageSelected 带上从哪一页来）。
 */
public class MainPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    /** 翻页监听（另有带原页的 onExtraPageSelected）；只实现用到的方法 */
    public interface OnExtraPageChangeListener extends ViewPager.OnPageChangeListener {
        @Override
        default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        default void onPageSelected(int position) {
        }

        @Override
        default void onPageScrollStateChanged(int state) {
        }

        default void onExtraPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        default void onExtraPageSelected(int position) {
        }

        /** position 为新页，from 为原来的页 */
        default void onExtraPageSelected(int position, int from) {
        }

        default void onExtraPageScrollStateChanged(int state) {
        }
    }

    private final FragmentManager fm;
    private final List<? extends Fragment> fragments;
    private final List<String> tags;
    /**
     * Pending transaction shared by instantiateItem and destroyItem during one update pass;
     * finishUpdate commits it and resets it to null.
     */
    private FragmentTransaction transaction;
    /**
     * Fragment that currently holds menu visibility and the user-visible hint; null until the
     * pager first calls setPrimaryItem.
     */
    private Fragment primaryItem;
    /**
     * Changed only in onPageSelected, so it stays 0 until the first selection.
     */
    private int currentPageIndex;
    private ViewPager.OnPageChangeListener listener;

    public MainPagerAdapter(FragmentManager fm, ViewPager viewPager, List<? extends Fragment> fragments, List<String> tags) {
        this.fm = fm;
        this.fragments = fragments;
        this.tags = tags;
        // Registers the adapter with the pager so currentPageIndex follows page changes; the pager
        // is used only for this.
        viewPager.addOnPageChangeListener(this);
    }

    /** 可以是 OnExtraPageChangeListener，也可以是普通的 ViewPager.OnPageChangeListener */
    public void setOnExtraPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the fragment itself as the page object.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fm.beginTransaction();
        }
        Fragment fragment = fragments.get(position);
        if (fragment.isDetached()) {
            // 页面被 destroyItem 拆下后 isAdded() 为 false，重新接上
            transaction.attach(fragment);
        } else if (!fragment.isAdded()) {
            // A missing or too-short tag list adds the fragment with a null tag.
            String tag = tags != null && position < tags.size() ? tags.get(position) : null;
            // The fragment goes into the container's id, so the container must have an id.
            transaction.add(container.getId(), fragment, tag);
        }
        // Pages created off screen start hidden from the menu and the user; setPrimaryItem turns
        // both on for the shown page.
        if (fragment != primaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fm.beginTransaction();
        }
        // Detaching keeps the fragment in the manager, so its state survives and the next
        // instantiateItem reattaches it.
        transaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Repeated calls for the same page do nothing.
        if (fragment != primaryItem) {
            if (primaryItem != null) {
                primaryItem.setMenuVisibility(false);
                primaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            primaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Applies the queued operations synchronously, and still works after the activity has
            // saved its state.
            transaction.commitNowAllowingStateLoss();
            // Cleared so the next update pass starts a fresh transaction.
            transaction = null;
        }
    }

    /** 当前显示的片段（还没布局时为当前页的片段） */
    public Fragment getPrimaryItem() {
        // Before any layout, with currentPageIndex 0 this returns fragments[0]; with an empty list
        // the check fails and null is returned.
        if (primaryItem == null && currentPageIndex < fragments.size()) {
            return fragments.get(currentPageIndex);
        }
        return primaryItem;
    }

    public int getCurrentPageIndex() {
        return currentPageIndex;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            if (listener instanceof OnExtraPageChangeListener) {
                ((OnExtraPageChangeListener) listener).onExtraPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Captured before the update so listeners get the previous page; for example, moving from
        // page 2 to page 0 calls onExtraPageSelected(0, 2).
        int from = currentPageIndex;
        currentPageIndex = position;
        if (listener != null) {
            // The plain callback runs first, then the two extra overloads in order.
            listener.onPageSelected(position);
            if (listener instanceof OnExtraPageChangeListener) {
                ((OnExtraPageChangeListener) listener).onExtraPageSelected(position);
                ((OnExtraPageChangeListener) listener).onExtraPageSelected(position, from);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
            if (listener instanceof OnExtraPageChangeListener) {
                ((OnExtraPageChangeListener) listener).onExtraPageScrollStateChanged(state);
            }
        }
    }
}
