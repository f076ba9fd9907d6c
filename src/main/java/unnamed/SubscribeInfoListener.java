/*
 * Handles the result of a subscription detail request. On success (what is 1) it stores the
 * returned account on the detail screen and redraws the header; otherwise it shows the message
 * object as a toast.
 */
package unnamed;

import android.os.Message;

import com.fensaro.jf.mobile.activity.SubscribeDetailActivity;
import com.fensaro.jf.mobile.model.Subscribe;
import com.github.kevinsawicki.wishlist.Toaster;

/**
 * 订阅号详情取到：换上新的资料并刷新头部；没取到时提示原因。
 */
public class SubscribeInfoListener {

    private final SubscribeDetailActivity activity;
    private final SubscribeInfoTask task;

    public SubscribeInfoListener(SubscribeDetailActivity activity, SubscribeInfoTask task) {
        this.activity = activity;
        this.task = task;
    }

    public void onResult(Message message) {
        // A result that arrives after the task was cancelled is dropped, so it cannot overwrite
        // the screen.
        if (task.isCancelled()) {
            return;
        }
        if (message.what == 1) {
            SubscribeDetailActivity.setSubscribe(activity, (Subscribe) message.obj);
            SubscribeDetailActivity.updateHeader(activity);
        } else {
            // String.valueOf turns a null obj into the text "null" instead of throwing.
            Toaster.showShort(activity, String.valueOf(message.obj));
        }
    }
}
