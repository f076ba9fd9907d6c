/*
 * One item-click listener for three screens, picked by which constructor ran; each constructor
 * sets exactly one fragment field and leaves the others null. onItemClick checks the
 * requirement-market fragment first, then the new-contact fragment, and otherwise treats the list
 * as project members.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fensaro.jf.mobile.fragment.RequirementMarketFragment;
import com.fensaro.jf.mobile.fragment.contact.NewContactFragment;
import com.fensaro.jf.mobile.model.Contact;
import com.fensaro.jf.mobile.model.NewContactInfo;
import com.fensaro.jf.mobile.model.RequirementInfo;
import com.fensaro.jf.mobile.model.User;
import com.fensaro.jf.task.fragment.UsersOfProjectFragment;

/**
 * 选执行人：选中的成员作为结果 "Contact" 返回给创建微任务页。
 * 需求市场：点一条需求打开它的地址（点在头部上不做事）。
 * 新的好友页：点一个请求打开这个人的资料。
 */
public class ItemClickListener implements AdapterView.OnItemClickListener {

    private UsersOfProjectFragment usersOfProjectFragment;
    private RequirementMarketFragment requirementMarketFragment;
    private NewContactFragment newContactFragment;

    public ItemClickListener(UsersOfProjectFragment fragment) {
        this.usersOfProjectFragment = fragment;
    }

    public ItemClickListener(RequirementMarketFragment fragment) {
        this.requirementMarketFragment = fragment;
    }

    public ItemClickListener(NewContactFragment fragment) {
        this.newContactFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (requirementMarketFragment != null) {
            // getItemAtPosition counts header rows; items that are not RequirementInfo, such as
            // headers, are ignored.
            Object item = parent.getItemAtPosition(position);
            if (item instanceof RequirementInfo) {
                Navigator.go(((RequirementInfo) item).getUrl());
            }
            return;
        }
        if (newContactFragment != null) {
            // Every clickable position must hold a NewContactInfo, as this cast is unchecked.
            NewContactInfo info = (NewContactInfo) parent.getItemAtPosition(position);
            // The contact jid is built from the request's user id.
            Navigator.goContactDetail(newContactFragment.getActivity(), User.assembleJidFromUserId(info.getUserId()));
            return;
        }
        // Reached only through the project-members constructor; the item must be a Contact.
        Contact contact = (Contact) parent.getItemAtPosition(position);
        Activity activity = usersOfProjectFragment.getActivity();
        // The contact goes back under "Contact" with RESULT_OK, and the picker closes so the
        // caller reads it in onActivityResult.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("Contact", contact));
        activity.finish();
    }
}
