/*
 * Confirms a candidate or cancel-candidate choice. The server request runs on the app thread pool,
 * then the result is applied on the UI thread. On success, the checkbox is updated and the status
 * is saved into the group chat's x. On failure, a toast shows the reason and the checkbox keeps
 * its previous state.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.fensaro.jf.im.fragment.chatdetail.OrderChatDetailFragment;
import com.fensaro.jf.mobile.App;
import com.github.kevinsawicki.wishlist.Toaster;

/**
 * 确认入围/取消入围：把新状态提交到服务器（投标 id 取自群聊 x 的 bookid），成功后勾选框改过来并记进群聊，
 * 失败时提示原因，勾选框不变。
 */
public class CandidateConfirmListener implements DialogInterface.OnClickListener {

    private final OrderChatDetailFragment fragment;
    private final boolean checked;
    private final CheckBox checkBox;

    public CandidateConfirmListener(OrderChatDetailFragment fragment, boolean checked, CheckBox checkBox) {
        this.fragment = fragment;
        this.checked = checked;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Read on the UI thread, before the background work starts, so the background code never
        // reaches back into the fragment for these values.
        final Activity activity = fragment.getActivity();
        // If x has no "bookid", optString gives an empty string, which is then sent as the bid id.
        final String bookId = OrderChatDetailFragment.getGroupchat(fragment).getXObject().optString("bookid");
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    // Any exception here counts as failure.
                    fragment.requestApplicantsCandidateStatus(bookId, checked);
                } catch (Exception e) {
                    Logger.e("CandidateConfirmListener error", e);
                    // Uses the exception's message if it has one; otherwise it falls back to a
                    // generic "设置失败".
                    error = e.getMessage() == null || e.getMessage().isEmpty() ? "设置失败" : e.getMessage();
                }
                // Copied into a final variable so the UI-thread Runnable can read it.
                final String failure = error;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            Toaster.showShort(activity, failure);
                            return;
                        }
                        // The checkbox changes only after the server accepts the change, so it
                        // never shows a state the server rejected.
                        checkBox.setChecked(checked);
                        CandidateStatusListener.remember(fragment, checked);
                    }
                });
            }
        });
    }
}
