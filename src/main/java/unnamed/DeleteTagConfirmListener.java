/*
 * On confirm, reads the Tag from the host activity's intent and asks ContactsManager, on the app
 * thread pool, to delete its group id. It then returns to the UI thread to finish the activity or
 * show a failure toast.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.fragment.contact.EditTagFragment;
import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.model.Tag;
import com.github.kevinsawicki.wishlist.Toaster;

import java.util.Collections;

/**
 * 确认删除标签：在后台请服务器删掉它（联系人随后重新同步），删掉后关掉编辑页，失败时提示。
 */
public class DeleteTagConfirmListener implements DialogInterface.OnClickListener {

    private final EditTagFragment fragment;

    public DeleteTagConfirmListener(EditTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final Activity activity = fragment.getActivity();
        // The intent extra "tag" must hold a Tag. The activity is captured here because the
        // fragment is not consulted again after the background step.
        final Tag tag = (Tag) activity.getIntent().getSerializableExtra("tag");
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    // The request takes a list, so the single group id is wrapped in one.
                    ContactsManager.getInstance().requestDeleteTag(Collections.singletonList(tag.getGroupId()));
                    ok = true;
                } catch (Exception e) {
                    Logger.e("DeleteTagConfirmListener error", e);
                    ok = false;
                }
                // Copied into a final local so the UI runnable can capture it.
                final boolean deleted = ok;
                // The finish and the toast must run on the UI thread, hence the switch back.
                App.getInstance().runOnUiTread(new Runnable() {
                    @Override
                    public void run() {
                        if (deleted) {
                            activity.finish();
                        } else {
                            Toaster.showShort(activity, "删除标签失败，请稍后再试");
                        }
                    }
                });
            }
        });
    }
}
