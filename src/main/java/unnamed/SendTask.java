/*
 * Posts one MessageSentEvent per message from the background thread, then returns that same list
 * to the main thread. The listener must be set through setListener before the task finishes, or
 * the result is dropped.
 */
package unnamed;

import android.os.AsyncTask;

import com.fensaro.jf.im.fragment.chat.MassSendFragment;
import com.fensaro.jf.mobile.model.message.UIMessage;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 群发：在后台把每一份交给 IMManager 发出（后台线程里 MessageSentEvent 同步处理，发不出的当场标为失败），
 * 完后在主线程把结果交给 SendResultListener。
 */
public class SendTask extends AsyncTask<Void, Void, List<UIMessage>> {

    private final MassSendFragment fragment;
    private final BackPressHandler host;
    private final List<UIMessage> messages;
    private SendResultListener listener;

    public SendTask(MassSendFragment fragment, BackPressHandler host, List<UIMessage> messages) {
        this.fragment = fragment;
        this.host = host;
        this.messages = messages;
    }

    public void setListener(SendResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected List<UIMessage> doInBackground(Void... params) {
        for (UIMessage message : messages) {
            EventBus.getDefault().post(new MessageSentEvent(message));
        }
        return messages;
    }

    @Override
    protected void onPostExecute(List<UIMessage> sent) {
        // The result is also dropped when the fragment is no longer added, so a closed page is not
        // updated.
        if (listener != null && fragment.isAdded()) {
            listener.onSent(sent);
        }
    }
}
