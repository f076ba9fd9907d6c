/*
 * Sends the add-friend request off the main thread: it posts the new contact's fields with the
 * current user's credentials. On a zero resultcode it loads the contact's details synchronously
 * and broadcasts them. Failure text is stored in message, which AddContactListener reads.
 * onPostExecute passes on the result only while the activity is alive, so setListener must be
 * called before the task finishes.
 */
package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.model.Contact;
import com.fensaro.jf.mobile.model.NewContactInfo;
import com.fensaro.jf.mobile.model.User;

import de.greenrobot.event.EventBus;

import java.util.Collections;

/**
 * 加好友：把对方（用户 id、jfid、名字）提交给服务器，成功后取回对方资料存库并发 ContactUpdateEvent；
 * 结果（成功与否、失败原因）交给监听者。
 */
public class AddContactTask extends ActivityAsyncTask<Void, Void, Boolean> {

    private final NewContactInfo contactInfo;
    private AddContactListener listener;
    private String message;

    public AddContactTask(Activity activity, NewContactInfo contactInfo) {
        super(activity);
        this.contactInfo = contactInfo;
    }

    public void setListener(AddContactListener listener) {
        this.listener = listener;
    }

    public String getMessage() {
        return message;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            HttpRequest request = HttpRequest.post(AppConfig.getAddContactUrl());
            User user = com.fensaro.jf.mobile.manager.JSecurityManager.getCurrentLoginUser();
            request.security(user.getUserId(), user.getPassword());
            request.part("fuserid", contactInfo.getUserId());
            request.part("jfid", String.valueOf(contactInfo.getJfid()));
            // A missing name is sent as an empty part instead of being left out.
            request.part("personName", contactInfo.getPersonName() == null ? "" : contactInfo.getPersonName());
            request.part("createtime", String.valueOf(contactInfo.getCreatetime()));
            org.json.JSONObject json = new org.json.JSONObject(request.body());
            // optInt returns 0 for a missing resultcode, so that case counts as success.
            if (json.optInt("resultcode") != 0) {
                message = json.optJSONObject("data") == null ? "添加好友失败" : json.optJSONObject("data").optString("message", "添加好友失败");
                return false;
            }
            // The detail lookup runs on this background thread, and the true result does not
            // depend on it finding the contact.
            Contact contact = new ContactDetailCallable(ContactsManager.getInstance(),
                    User.assembleJidFromUserId(contactInfo.getUserId())).call();
            if (contact != null) {
                EventBus.getDefault().post(new ContactUpdateEvent(Collections.singletonList(contact)));
            }
            return true;
        } catch (Exception e) {
            Logger.e("AddContactTask error", e);
            message = "添加好友失败";
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        if (listener != null && getActivity() != null && !getActivity().isFinishing()) {
            listener.onResult(ok);
        }
    }
}
