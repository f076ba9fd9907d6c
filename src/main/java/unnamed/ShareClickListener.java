/*
 * Posts a not-paging DocumentShareEvent for this fragment's roomJid with status false on every
 * tap; whoever handles the event decides whether the toolbar appears or hides.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.im.fragment.share.ShareFragment;

import de.greenrobot.event.EventBus;

/**
 * 点页面上的浮层：和轻点页面一样，让会议页显示/收起演示的操作栏。
 */
public class ShareClickListener implements View.OnClickListener {

    private final ShareFragment fragment;

    public ShareClickListener(ShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(DocumentShareEvent.NotPaging().setNotPagingStatus(fragment.roomJid, false));
    }
}
