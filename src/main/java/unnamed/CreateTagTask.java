package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.manager.ContactsManager;
import com.github.kevinsawicki.wishlist.Toaster;

import java.util.List;

/**
 * 新建标签：把新标签名连同选中的联系人（用户 id）交给服务器（联系人随后重新同步）；成功时关掉页面，失败时提示，页面留着。
 */
public class CreateTagTask extends ActivityAsyncTask<Void, Void, Boolean> {

    private final List<String> userIds;
    private final List<Long> removedTags;
    private final List<Long> addedTags;
    private final List<String> newTags;

    public CreateTagTask(Activity activity, List<String> userIds, List<Long> removedTags, List<Long> addedTags, List<String> newTags) {
        super(activity);
        this.userIds = userIds;
        this.removedTags = removedTags;
        this.addedTags = addedTags;
        this.newTags = newTags;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            ContactsManager.getInstance().requestNewTag(userIds, removedTags, addedTags, newTags);
            return true;
        } catch (Exception e) {
            Logger2.e("CreateTagTask error", e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (ok) {
            Toaster.showShort(activity, "标签已创建");
            activity.finish();
        } else {
            Toaster.showShort(activity, "创建标签失败，请稍后再试");
        }
    }
}
