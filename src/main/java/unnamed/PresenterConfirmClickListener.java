/*
 * Confirm button of the presenter picker. It sends the chosen presenter to the server on the
 * shared pool, then stores and announces the updated meeting group. Back on the UI thread it
 * either shows the error or returns the presenter to the caller and closes the page.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.fensaro.jf.im.fragment.ChooseSymposiumPresenterFragment;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.manager.GroupchatManager;
import com.fensaro.jf.mobile.manager.SymposiumManager;
import com.fensaro.jf.mobile.model.Groupchat;
import com.github.kevinsawicki.wishlist.Toaster;

import de.greenrobot.event.EventBus;

/**
 * 选主持人的"确定"：没选人时提示；否则提交到服务器，成功后会议群记下主持人并存库、发 GroupchatClosedEvent，
 * 把主持人（"presenter"）返回给会议管理页并关掉本页；失败时提示原因。
 */
public class PresenterConfirmClickListener implements View.OnClickListener {

    private final ChooseSymposiumPresenterFragment fragment;

    public PresenterConfirmClickListener(ChooseSymposiumPresenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final Activity activity = fragment.getActivity();
        // The checked JID is read once here, and the same value is sent, stored and returned.
        final String presenter = ChooseSymposiumPresenterFragment.getCheckJid(fragment);
        if (TextUtils.isEmpty(presenter)) {
            Toaster.showShort(activity, "请选择主持人");
            return;
        }
        final String room = ChooseSymposiumPresenterFragment.getRoomId(fragment);
        // The server call and the database write run off the UI thread; the toast and finish are
        // posted back below.
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    SymposiumManager.getInstance().requestSetPresenter(room, presenter);
                    // The presenter is set on the clone, and that clone is what gets saved and
                    // posted; a missing group chat throws and ends up as the error toast.
                    Groupchat groupchat = GroupchatManager.getInstance().getGroupchat(room).clone();
                    groupchat.setPresenter(presenter);
                    GroupchatManager.getInstance().updateGoupchat2DB(groupchat);
                    EventBus.getDefault().post(new GroupchatClosedEvent(groupchat, true, null));
                } catch (Exception e) {
                    Logger.e("PresenterConfirmClickListener error", e);
                    // An exception with no message falls back to the generic failure text.
                    error = e.getMessage() == null || e.getMessage().isEmpty() ? "设置主持人失败" : e.getMessage();
                }
                // Copied into a final local so the UI runnable can read it.
                final String failure = error;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Failure keeps the page open so the user can try again.
                        if (failure != null) {
                            Toaster.showShort(activity, failure);
                            return;
                        }
                        // The caller receives the presenter's JID under the "presenter" extra with
                        // RESULT_OK.
                        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("presenter", presenter));
                        activity.finish();
                    }
                });
            }
        });
    }
}
