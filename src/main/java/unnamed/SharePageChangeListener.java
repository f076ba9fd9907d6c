/*
 * Keeps the fragment's page state in step with the pager. Unless isReceiving is true, it also
 * reports each selection to the server.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.fensaro.jf.im.fragment.chat.SymposiumChatFragment;
import com.fensaro.jf.im.fragment.share.ShareFragment;
import com.fensaro.jf.mobile.manager.SymposiumManager;

/**
 * 演示翻到一页：记下当前页、更新页码；演示者把翻页（从 1 数）发给服务器，成员跟着翻。
 */
public class SharePageChangeListener implements ViewPager.OnPageChangeListener {

    private final SymposiumChatFragment fragment;

    public SharePageChangeListener(SymposiumChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        SymposiumChatFragment.setCurrentPage(fragment, position);
        if (fragment.pageIndicator != null) {
            // position is 0-based, and position + 1 is added as an int before the string join;
            // index 2 of 5 pages shows "3/5".
            fragment.pageIndicator.setText(position + 1 + "/" + SymposiumChatFragment.getPageCount(fragment));
        }
        // Skipped while receiving, so a page change that came from the server is not sent back.
        if (!SymposiumChatFragment.isReceiving(fragment)) {
            // The cast requires every pager page to be a ShareFragment; its file url is sent with
            // the 1-based page number.
            ShareFragment page = (ShareFragment) SymposiumChatFragment.getPagerAdapter(fragment).getItem(position);
            SymposiumManager.getInstance().sendPageTurnIqToServer(position + 1, fragment.room, page.getFileUrl());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
