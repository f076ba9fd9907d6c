/*
 * Footer click handler for a message list: it asks the fragment, through its static
 * triggerLoadMore, to load the next, older page.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.fragment.teamwork.RQDNewMessageBaseFragment;

/**
 * 新消息列表底部的“加载更多”：取更早的历史消息。
 */
public class LoadMoreFooterClickListener implements View.OnClickListener {

    private final RQDNewMessageBaseFragment fragment;

    public LoadMoreFooterClickListener(RQDNewMessageBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        RQDNewMessageBaseFragment.triggerLoadMore(fragment);
    }
}
