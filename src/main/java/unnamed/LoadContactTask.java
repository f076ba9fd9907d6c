/*
 * Background fetch of one contact by jid through ContactDetailCallable. A result is broadcast as a
 * ContactUpdateEvent holding that single contact. A failure only shows a toast when the page had
 * nothing cached to show.
 */
package unnamed;

import android.os.AsyncTask;

import com.fensaro.jf.im.fragment.ContactDetailFragment;
import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.model.Contact;
import com.github.kevinsawicki.wishlist.Toaster;

import de.greenrobot.event.EventBus;

import java.util.Collections;

/**
 * 联系人详情页向服务器取这个 jid 的最新资料并存库，取到后发 ContactUpdateEvent（详情页据此刷新）；
 * 页面还什么都没显示（本地没有缓存）又取不到时提示。
 */
public class LoadContactTask extends AsyncTask<String, Void, Contact> {

    private final ContactDetailFragment fragment;
    private final boolean nothingShown;

    public LoadContactTask(ContactDetailFragment fragment, boolean nothingShown) {
        this.fragment = fragment;
        this.nothingShown = nothingShown;
    }

    @Override
    protected Contact doInBackground(String... jids) {
        try {
            // Only the first jid argument is used, and any exception becomes a null result.
            return new ContactDetailCallable(ContactsManager.getInstance(), jids[0]).call();
        } catch (Exception e) {
            Logger.e("LoadContactTask error", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Contact contact) {
        // The event is posted without checking the page, so it goes out even after the fragment is
        // detached. The toast also needs a live activity.
        if (contact != null) {
            EventBus.getDefault().post(new ContactUpdateEvent(Collections.singletonList(contact)));
        } else if (nothingShown && fragment.getActivity() != null) {
            Toaster.showShort(fragment.getActivity(), "获取联系人信息失败");
        }
    }
}
