/*
 * Creates a tag by sending the selected user ids through ContactsManager, together with the
 * removed, added and new tag lists. The base class receives the success and failure toast texts.
 */
package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.manager.ContactsManager;

import java.util.List;

/**
 * 新建标签：把新标签名连同选中的联系人（用户 id）交给服务器（联系人随后重新同步）；成功时关掉页面，失败时提示，页面留着。
 */
public class CreateTagTask extends TagRequestTask {

    private final List<String> userIds;
    private final List<Long> removedTags;
    private final List<Long> addedTags;
    private final List<String> newTags;

    public CreateTagTask(Activity activity, List<String> userIds, List<Long> removedTags, List<Long> addedTags, List<String> newTags) {
        super(activity, "标签已创建", "创建标签失败，请稍后再试");
        this.userIds = userIds;
        this.removedTags = removedTags;
        this.addedTags = addedTags;
        this.newTags = newTags;
    }

    @Override
    protected void request() throws Exception {
        // The four lists are stored and passed on as given. Any exception propagates to
        // TagRequestTask, which handles the failure path.
        ContactsManager.getInstance().requestNewTag(userIds, removedTags, addedTags, newTags);
    }
}
