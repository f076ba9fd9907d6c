/*
 * Sends one contact-tag edit to the server for the given user ids. The edit holds the removed and
 * added tag ids, the names of tags to create, and a remark. A success message and a failure
 * message are passed to the TagRequestTask base.
 */
package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.manager.ContactsManager;

import java.util.List;

/**
 * 保存联系人的备注和标签：去掉、加上的标签 id，新标签名和备注交给服务器（联系人随后重新同步）；
 * 成功时关掉页面，失败时提示，页面留着。
 */
public class SaveTagsTask extends TagRequestTask {

    private final List<String> userIds;
    private final List<Long> deleteTagIds;
    private final List<Long> addTagIds;
    private final List<String> createTagNames;
    private final String remarkName;

    public SaveTagsTask(Activity activity, List<String> userIds, List<Long> deleteTagIds, List<Long> addTagIds,
            List<String> createTagNames, String remarkName) {
        super(activity, "已保存", "保存失败");
        this.userIds = userIds;
        this.deleteTagIds = deleteTagIds;
        this.addTagIds = addTagIds;
        this.createTagNames = createTagNames;
        this.remarkName = remarkName;
    }

    @Override
    protected void request() throws Exception {
        // Any exception is thrown on to the caller of request() rather than handled here.
        ContactsManager.getInstance().requestEditOtherContactTag(userIds, deleteTagIds, addTagIds, createTagNames, remarkName);
    }
}
