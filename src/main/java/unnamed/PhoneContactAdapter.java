/*
 * Builds the invite list from the phone's contacts. load() reads every number on the shared pool,
 * sends them in one form post to the matching endpoint and hands the results back on the UI
 * thread, where search() filters them into the rows the adapter shows. Two lists are kept: all
 * holds every matched contact, and shown holds the filtered subset that getCount, getItem and
 * getView read. The last keyword is stored, so a reload reapplies the same filter. Each row's
 * button is chosen by the status string the server returns for that number.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.model.PhoneContactInfo;
import com.fensaro.jf.mobile.model.User;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机通讯录邀请：读出通讯录里的号码，交给服务器与账号比对；每人一行：未注册的“邀请”（发短信），
 * 已注册的“添加”（发好友请求），已是好友的“已添加”。可按姓名或号码筛选。
 */
public class PhoneContactAdapter extends BaseAdapter {

    /**
     * Used for the content resolver, for inflating rows and for starting the SMS screen.
     */
    private final Activity activity;
    /**
     * Every contact from the last load, in the order the server or the fallback produced them.
     */
    private final List<PhoneContactInfo> all = new ArrayList<PhoneContactInfo>();
    /**
     * The rows actually displayed; rebuilt from all by each search call.
     */
    private final List<PhoneContactInfo> shown = new ArrayList<PhoneContactInfo>();
    /**
     * Always stored trimmed and never null; empty means no filtering, so a load before any search
     * shows everything.
     */
    private String keyword = "";

    public PhoneContactAdapter(Activity activity) {
        this.activity = activity;
    }

    /** 读通讯录并比对（后台），完成后列出 */
    public void load() {
        // Reading contacts and the network call stay off the UI thread; only the list swap goes
        // back to it, since the list view reads these lists there.
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                final List<PhoneContactInfo> infos = match(readPhoneBook());
                App.getInstance().runOnUiTread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is replaced rather than appended to, so repeated loads do not
                        // duplicate rows; search then rebuilds shown and notifies the view.
                        all.clear();
                        all.addAll(infos);
                        search(keyword);
                    }
                });
            }
        });
    }

    /** 重新比对（联系人变了） */
    public void refresh() {
        // A full reload: contacts are read and matched again, not just refiltered.
        load();
    }

    /**
     * Maps number to display name, in the order the provider returns rows. For a repeated number
     * the first name wins. On any error the map keeps whatever was read before it, and the cursor
     * is closed either way.
     */
    private Map<String, String> readPhoneBook() {
        Map<String, String> book = new LinkedHashMap<String, String>();
        Cursor c = null;
        try {
            c = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, null);
            while (c != null && c.moveToNext()) {
                // Keeps only digits and '+', so "138 0000-1111" becomes "13800001111"; a null or
                // all-symbol number becomes empty and is skipped.
                String phone = c.getString(1) == null ? "" : c.getString(1).replaceAll("[^0-9+]", "");
                if (phone.length() > 0 && !book.containsKey(phone)) {
                    book.put(phone, c.getString(0));
                }
            }
        } catch (Exception e) {
            Logger.e("PhoneContactAdapter.readPhoneBook error", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return book;
    }

    /**
     * Builds one entry per element of the response's data array and looks each name up by the
     * returned phone; a phone that is not a key gives a null name. An empty book returns an empty
     * list without any request. On any failure every contact is listed with status "0", so all of
     * them show the invite button.
     */
    private static List<PhoneContactInfo> match(Map<String, String> book) {
        List<PhoneContactInfo> infos = new ArrayList<PhoneContactInfo>();
        if (book.isEmpty()) {
            return infos;
        }
        try {
            HttpRequest request = HttpRequest.post(AppConfig.getPhoneContactsMatchUrl());
            User user = JSecurityManager.getCurrentLoginUser();
            // Credentials are attached only when a user is logged in; otherwise the request goes
            // out without them.
            if (user != null) {
                request.security(user.getUserId(), user.getPassword());
            }
            // All numbers travel in a single comma-joined "phones" field, e.g.
            // "13800001111,+8613900002222".
            request.form("phones", android.text.TextUtils.join(",", book.keySet()));
            JSONArray data = OldApi.call(request, "PhoneContactAdapter", 0).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject o = data.getJSONObject(i);
                String phone = o.optString("phone");
                infos.add(new PhoneContactInfo(null, book.get(phone), phone, o.optString("status"), o.optString("userId")));
            }
        } catch (Exception e) {
            Logger.e("PhoneContactAdapter.match error", e);
            for (Map.Entry<String, String> e2 : book.entrySet()) {
                infos.add(new PhoneContactInfo(null, e2.getValue(), e2.getKey(), "0", ""));
            }
        }
        return infos;
    }

    /**
     * Matching is a plain, case-sensitive substring test on the name (skipped when the name is
     * null) or on the phone; e.g. keyword " 138 " is trimmed to "138" and keeps every number
     * containing 138.
     */
    public void search(String keyword) {
        this.keyword = keyword == null ? "" : keyword.trim();
        shown.clear();
        for (PhoneContactInfo p : all) {
            if (this.keyword.length() == 0 || (p.getName() != null && p.getName().contains(this.keyword))
                    || p.getPhone().contains(this.keyword)) {
                shown.add(p);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public PhoneContactInfo getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when given one; all three views are set below on every call, so
        // no stale content survives.
        View v = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.item_phone_contact, parent, false);
        final PhoneContactInfo p = getItem(position);
        AQuery q = new AQuery(v);
        q.id(R.id.contact_name).text(p.getName());
        q.id(R.id.contact_phone).text(p.getPhone());
        // Status "2" disables the button and clears its listener, which matters because a recycled
        // row may still carry the listener of another contact. "1" sends a friend request through
        // InviteAccountTask on the shared pool. Any other value, including the fallback "0", opens
        // the SMS app with the invitation text.
        if ("2".equals(p.getStatus())) {
            q.id(R.id.contact_action).text("已添加").enabled(false).clicked(null);
        } else if ("1".equals(p.getStatus())) {
            q.id(R.id.contact_action).text("添加").enabled(true).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new InviteAccountTask(activity, p.getPhone()).executeOnExecutor(App.getThreadPool());
                }
            });
        } else {
            q.id(R.id.contact_action).text("邀请").enabled(true).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + p.getPhone()));
                    sms.putExtra("sms_body", "我在用解放号，一起来吧：" + AppConfig.getInvitationToRegisterUrl());
                    activity.startActivity(sms);
                }
            });
        }
        return v;
    }
}
