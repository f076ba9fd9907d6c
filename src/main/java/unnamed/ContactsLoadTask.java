/*
 * Fetches a project's member list in the background and posts it on the default EventBus as a
 * ContactsEvent carrying the force flag. The HTTP status must be 200 and the JSON resultcode must
 * be the string "200". Either failure, and any parse error, is caught and becomes an empty list,
 * so a failed load looks the same to subscribers as a project with no members.
 */
package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.model.Contact;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 向服务器取一个项目的成员（可选的执行人），以 ContactsEvent 发出；取不到时发出空表。
 */
public class ContactsLoadTask extends ActivityAsyncTask<Void, Void, List<Contact>> {

    private final String projectId;
    private final boolean force;

    public ContactsLoadTask(Activity activity, String projectId) {
        this(activity, projectId, false);
    }

    public ContactsLoadTask(Activity activity, String projectId, boolean force) {
        super(activity);
        this.projectId = projectId;
        this.force = force;
    }

    @Override
    protected List<Contact> doInBackground(Void... params) {
        try {
            HttpRequest request = HttpRequest.get(AppConfig.getProjectUsersUrl(projectId));
            int code = request.code();
            String body = request.body();
            if (AppConfig.isDebug()) {
                Logger.d("ContactsLoadTask url:" + request);
                Logger.d("ContactsLoadTask code:" + code);
                Logger.d("ContactsLoadTask body:" + body);
            }
            // A non-200 status is thrown into the shared catch below rather than returned, so it
            // gets logged and becomes an empty list.
            if (code != 200) {
                throw new ServerException("code=" + code);
            }
            JSONObject json = new JSONObject(body);
            // resultcode is compared as a string, and a missing field counts as failure.
            if (!"200".equals(json.optString("resultcode"))) {
                throw new ServerException(json.optString("message"));
            }
            return JsonParser.parseListData(json.getJSONArray("data").toString(), Contact.class);
        } catch (Exception e) {
            Logger.e("ContactsLoadTask error", e);
            return new ArrayList<Contact>(0);
        }
    }

    @Override
    protected void onPostExecute(List<Contact> contacts) {
        // Runs on the main thread and posts even the empty fallback list, so each finished task
        // notifies subscribers once.
        EventBus.getDefault().post(new ContactsEvent(force, contacts));
    }
}
