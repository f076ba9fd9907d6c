/*
 * Keeps the local list of incoming friend requests and talks to the friend-request server
 * endpoints. getNewContactInfos reads stored rows that are not hidden, newest first.
 * updateNewContactInfoFromUI fetches the server list on the thread pool, stores senders not yet
 * stored, then posts RefreshEvent. accept posts the acceptance, asks for a contact resync, stores
 * the request again and posts ContactChangedEvent. hide flags a row and rewrites it. Server
 * requests go through signed, which adds the current user's credentials when someone is logged in.
 */
package unnamed;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.fragment.contact.NewContactFragment;
import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.model.NewContactInfo;
import com.fensaro.jf.mobile.model.NewContactInfoDao;
import com.fensaro.jf.mobile.model.User;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 新的好友（加我的人）：本地记下的请求（删掉的不列，新的在前）；打开页面时向服务器补取还没记下的请求；
 * 接受一个请求后双方成为联系人（联系人随之重新同步）。
 */
public class NewContactInfoManager {

    private static final NewContactInfoManager INSTANCE = new NewContactInfoManager();

    public static NewContactInfoManager getInstance() {
        return INSTANCE;
    }

    public List<NewContactInfo> getNewContactInfos() {
        return ContactManager.getDao().queryBuilder().where(NewContactInfoDao.Properties.IsHide.eq(false))
                .orderDesc(NewContactInfoDao.Properties.Createtime).list();
    }

    /**
     * With no logged-in user the request is sent unsigned instead of failing here, and the
     * server's answer decides the outcome.
     */
    private static HttpRequest signed(HttpRequest request) {
        User user = JSecurityManager.getCurrentLoginUser();
        if (user != null) {
            request.security(user.getUserId(), user.getPassword());
        }
        return request;
    }

    /** 后台取服务器上发给我的请求，记下没记过的，之后通知页面（RefreshEvent） */
    public void updateNewContactInfoFromUI(NewContactFragment fragment) {
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Result code 0 is the only one accepted. A non-200 status, another result
                    // code or a missing "data" array throws, which skips the loop and the
                    // RefreshEvent.
                    JSONArray list = OldApi.call(signed(HttpRequest.get(AppConfig.getFriendRequestsUrl())),
                            "NewContactInfoManager", 0).getJSONArray("data");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject o = list.getJSONObject(i);
                        // Any stored row for this sender, hidden or not, is left untouched, so a
                        // request hidden earlier stays hidden.
                        if (ContactManager.getDao().load(o.optString("from")) == null) {
                            ContactManager.getInstance().saveNewContactInfo(User.assembleJidFromUserId(o.optString("from")), "2");
                        }
                    }
                    EventBus.getDefault().post(new RefreshEvent());
                } catch (Exception e) {
                    Logger.e("NewContactInfoManager.updateNewContactInfoFromUI error", e);
                }
            }
        });
    }

    /** 接受 info 的请求：服务器上成为联系人，同步联系人，通知联系人名单变了；失败返回 false */
    public boolean accept(NewContactInfo info) {
        try {
            HttpRequest request = signed(HttpRequest.post(AppConfig.getAcceptFriendUrl()));
            request.form("from", info.getUserId());
            // If the server refuses, this throws before any local change, so neither the contact
            // list nor the stored request is touched.
            OldApi.call(request, "NewContactInfoManager.accept", 0);
            // The contact resync is requested before the request row is rewritten and before
            // listeners are told that contacts changed.
            ContactsManager.getInstance().requestContacstList(false);
            ContactManager.getInstance().saveNewContactInfo(User.assembleJidFromUserId(info.getUserId()), "3");
            EventBus.getDefault().post(new ContactChangedEvent());
            return true;
        } catch (Exception e) {
            Logger.e("NewContactInfoManager.accept error", e);
            // Every failure becomes false, so callers such as the adapter can show their own
            // message.
            return false;
        }
    }

    /** 删掉一条请求（不再列出，再收到同一人的请求也不显示） */
    public void hide(NewContactInfo info) {
        // Runs on the caller's thread and posts ContactChangedEvent, not RefreshEvent.
        info.setIsHide(true);
        ContactManager.getDao().insertOrReplace(info);
        EventBus.getDefault().post(new ContactChangedEvent());
    }
}
