/*
 * Saves a tag's edits by passing the tag and the user ids to add and remove to ContactsManager;
 * the TagRequestTask base receives the success and failure messages.
 */
package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.model.Tag;

import java.util.List;

/**
 * 保存标签：新名字和加入、去掉的成员（用户 id）交给服务器（联系人随后重新同步）；成功时关掉页面，
 * 失败时（如重名）提示，页面留着。
 */
public class UpdateTagTask extends TagRequestTask {

    private final Tag tag;
    private final List<String> addUserIds;
    private final List<String> removeUserIds;

    public UpdateTagTask(Activity activity, Tag tag, List<String> addUserIds, List<String> removeUserIds) {
        super(activity, "标签已保存", "保存失败，标签名可能已存在");
        this.tag = tag;
        this.addUserIds = addUserIds;
        this.removeUserIds = removeUserIds;
    }

    @Override
    protected void request() throws Exception {
        // Any exception is left to propagate out of request.
        ContactsManager.getInstance().requestEditTagInfo(tag, addUserIds, removeUserIds);
    }
}
