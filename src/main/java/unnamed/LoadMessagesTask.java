/*
 * Loads one page of chat messages for a room off the main thread, newest first, from the local
 * store, and asks the server only when paging backwards comes up short. The server's history is
 * stored locally elsewhere, so afterwards the task just rereads the local store. A per-room
 * key-value entry records the earliest known time, so exhausted history is not requested again.
 * onPostExecute reverses the page to oldest first and passes it to the listener, which should be
 * set through setListener before execution; without one the page is dropped.
 */
package unnamed;

import android.os.AsyncTask;

import com.fensaro.jf.im.fragment.chat.BaseChatFragment;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.model.UIMessageDataWrapper;
import com.fensaro.jf.mobile.model.message.UIMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 载入一页消息（最新的在前）：先读本地库；往前翻（after 为 false）而本地不够 count 条时，再向聊天服务器
 * 要这之前的历史（收到时已存进本地库）后重读。服务器说再没有更早的了，就把已知最早的时间记在
 * IMManager.KEY_FIRST_MESSAGE_CHATTIME + 房间 下（打开聊天时置为 "-1"，即还不知道），更早的不再去要。
 * 结果交给 LoadMessagesListener（主线程）。
 */
public class LoadMessagesTask extends AsyncTask<Void, Void, List<UIMessage>> {

    private final BaseChatFragment fragment;
    private final String room;
    private final Long time;
    private final boolean after;
    private final int count;
    private LoadMessagesListener listener;
    /**
     * Stays true when no remote request is made and turns false only when that request throws. It
     * is volatile because the background thread writes it and the listener reads it on the main
     * thread.
     */
    private volatile boolean remoteOk = true;

    public LoadMessagesTask(BaseChatFragment fragment, String room, Long time, boolean after, int count) {
        this.fragment = fragment;
        this.room = room;
        // A null time becomes 0 here, so the local queries never receive null.
        this.time = time == null ? 0L : time;
        this.after = after;
        this.count = count;
    }

    public LoadMessagesTask setListener(LoadMessagesListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected List<UIMessage> doInBackground(Void... params) {
        IMManager im = IMManager.getInstance();
        List<UIMessage> local = im.getLocalMessages(room, time, after, count);
        // Anchor for the server request: the chat time of the last (oldest) local message, or the
        // requested time when nothing was found locally. For example, 12 local messages whose
        // oldest is at time 1000 ask the server for history before 1000.
        Long before = local.isEmpty() ? time : local.get(local.size() - 1).getChatTime();
        // Returns the local page without any network call when loading newer messages, when count
        // is zero or negative, when the page is already full, or when the stored earliest time
        // shows nothing older exists.
        if (after || count <= 0 || local.size() >= count || !remoteMayHaveOlder(before)) {
            return local;
        }
        try {
            // 收到的历史由 CollectorPacketHelper 处理命令后存库
            UIMessageDataWrapper remote = im.getRemoterMessages(room, before, false);
            // A total of zero means the server has nothing before this anchor, so the anchor is
            // saved as the earliest time and later requests at or below it are skipped.
            if (remote.getTotal() == 0) {
                KeyValueStore.getInstance().updateKV(key(), String.valueOf(before == null ? 0L : before));
            }
            // Repeats the same local query, since the received history has been stored by now.
            return im.getLocalMessages(room, time, after, count);
        } catch (Exception e) {
            Logger.e("LoadMessagesTask remote history error", e);
            remoteOk = false;
            // Falls back to the local page; the listener's first-load path reads remoteOk to
            // report the failure.
            return local;
        }
    }

    /** 向服务器要历史没出错（没去要也算） */
    public boolean isRemoteOk() {
        return remoteOk;
    }

    /** 记下的最早时间为 "-1"（不知道），或这次要的是它之后的（before 比它晚）时，服务器上可能还有 */
    private boolean remoteMayHaveOlder(Long before) {
        String first = KeyValueStore.getInstance().getV(key());
        if (first == null || "-1".equals(first)) {
            return true;
        }
        try {
            // With 1000 stored, a request before 1500 may still find more, while a request before
            // 1000 or earlier, or a null anchor, returns false.
            return before != null && before > Long.parseLong(first);
        } catch (NumberFormatException e) {
            return true;
        }
    }

    private String key() {
        return IMManager.KEY_FIRST_MESSAGE_CHATTIME + room;
    }

    @Override
    protected void onPostExecute(List<UIMessage> messages) {
        // Reverses a new list, so the list returned by the query stays untouched and the result is
        // oldest first.
        List<UIMessage> oldestFirst = new ArrayList<UIMessage>(messages);
        Collections.reverse(oldestFirst);
        // With no listener, or with the fragment no longer added, the page is dropped but the
        // loading flag is still cleared.
        if (listener != null && fragment.isAdded()) {
            listener.onLoaded(oldestFirst);
        } else {
            BaseChatFragment.resetLoading(fragment, false);
        }
    }
}
