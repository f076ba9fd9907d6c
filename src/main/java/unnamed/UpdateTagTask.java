package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.model.Tag;
import com.github.kevinsawicki.wishlist.Toaster;

import java.util.List;

/**
 * 保存标签：新名字和加入、去掉的成员（用户 id）交给服务器（联系人随后重新同步）；成功时关掉页面，
 * 失败时（如重名）提示，页面留着。
 */
public class UpdateTagTask extends ActivityAsyncTask<Void, Void, Boolean> {

    private final Tag tag;
    private final List<String> addUserIds;
    private final List<String> removeUserIds;

    public UpdateTagTask(Activity activity, Tag tag, List<String> addUserIds, List<String> removeUserIds) {
        super(activity);
        this.tag = tag;
        this.addUserIds = addUserIds;
        this.removeUserIds = removeUserIds;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            ContactsManager.getInstance().requestEditTagInfo(tag, addUserIds, removeUserIds);
            return true;
        } catch (Exception e) {
            Logger2.e("UpdateTagTask error", e);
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
            Toaster.showShort(activity, "标签已保存");
            activity.finish();
        } else {
            Toaster.showShort(activity, "保存失败，标签名可能已存在");
        }
    }
}
