/*
 * Background task that follows or unfollows a subscription account. doInBackground asks the server
 * first and only then updates the local store and posts a SubscribeUpdateEvent, so a request that
 * throws leaves local data untouched. It returns null on success or a message on failure.
 * onPostExecute then runs on the UI thread and either flips the follow buttons or shows the
 * message.
 */
package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.activity.SubscribeDetailActivity;
import com.fensaro.jf.mobile.model.Subscribe;
import com.github.kevinsawicki.wishlist.Toaster;

import de.greenrobot.event.EventBus;

/**
 * 关注（subscribe 为 true）或取消关注订阅号：告诉服务器，成功后本地记下（关注）或删掉（取消），
 * 发出订阅号更新事件，切换页面上的关注按钮；失败时提示原因。
 */
public class SubscribeChangeTask extends ActivityAsyncTask<Void, Void, String> {

    private final SubscribeDetailActivity detail;
    private final boolean subscribe;
    private final Subscribe target;

    public SubscribeChangeTask(Activity activity, SubscribeDetailActivity detail, boolean subscribe) {
        super(activity);
        this.detail = detail;
        this.subscribe = subscribe;
        // The account is read from the detail screen once, when the task is built, so later
        // changes on that screen do not affect this run.
        this.target = SubscribeDetailActivity.getSubscribe(detail);
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            com.fensaro.jf.mobile.manager.SubscribeManager.requestDoSubscribe(target.getSid(), subscribe);
            if (subscribe) {
                // The pinyin of the name is set on the record before it is written, so the stored
                // copy carries it.
                target.setPinyin(PinyinConverter.getPingYin(target.getSubscribeName()));
                detail.getDao().insertOrReplace(target);
            } else {
                detail.getDao().deleteByKey(target.getSid());
            }
            // These action strings are exactly the ones SubscribeUpdateEvent tests in
            // isActionUpdate and isActionDelete.
            EventBus.getDefault().post(new SubscribeUpdateEvent(target, subscribe ? "update_subscribe" : "delete_subscribe"));
            return null;
        } catch (Exception e) {
            Logger.e("SubscribeChangeTask error", e);
            // An exception with a null or empty message falls back to a generic retry hint, so a
            // failure never returns null or an empty string.
            return e.getMessage() != null && e.getMessage().length() > 0 ? e.getMessage() : "操作失败，请稍后再试";
        }
    }

    @Override
    protected void onPostExecute(String error) {
        // Skips all UI work when the activity is no longer available.
        if (getActivity() == null) {
            return;
        }
        if (error == null) {
            SubscribeDetailActivity.updateAttentionButtons(detail, subscribe);
            Toaster.showShort(getActivity(), subscribe ? "已关注" : "已取消关注");
        } else {
            Toaster.showShort(getActivity(), error);
        }
    }
}
