/*
 * Activity-bound task that refreshes the invite records from the server, replaces the local table,
 * and saves the tip text in the per-user key-value store. It then always returns the records from
 * local storage, newest first. The main-thread step passes those records and the stored tip to the
 * fragment, updates the empty view by count, and ends pull-to-refresh when the task was started
 * with true.
 */
package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.invite.InviteRecordFragment;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.model.InviteRecord;
import com.fensaro.jf.mobile.model.InviteRecordDao;
import com.fensaro.jf.mobile.model.User;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 取邀请记录：从服务器取回（存进本地表，提示语存进键值表）；取不到时用本地存的。
 * 之后列表、头部提示语和空页面随之更新，下拉刷新（参数 true）时收起刷新头。
 */
public class LoadInviteRecordsTask extends ActivityAsyncTask<Boolean, Void, List<InviteRecord>> {

    /**
     * Key under which the tip text is stored. It is read back on the main thread, so a failed
     * fetch still shows the last saved tip.
     */
    static final String TIP_KEY = "InviteRecordFragment.inviteRecordTip";

    private final InviteRecordFragment fragment;
    /**
     * Set in doInBackground and read in onPostExecute. AsyncTask makes the background write
     * visible to the main-thread read.
     */
    private boolean refresh;

    public LoadInviteRecordsTask(InviteRecordFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    protected List<InviteRecord> doInBackground(Boolean... params) {
        // No argument, or anything other than Boolean.TRUE, counts as not refreshing; execute()
        // and execute(false) both behave this way.
        refresh = params.length > 0 && Boolean.TRUE.equals(params[0]);
        InviteRecordDao dao = InviteRecordFragment.getInviteRecordDao(fragment);
        try {
            HttpRequest request = HttpRequest.get(AppConfig.getInviteRecordsUrl());
            User user = JSecurityManager.getCurrentLoginUser();
            if (user != null) {
                // security(userId, password) is applied only when a user is logged in.
                request.security(user.getUserId(), user.getPassword());
            }
            // getJSONObject and getJSONArray throw when data or list is missing. The catch then
            // takes over and the old local rows stay in place.
            JSONObject data = OldApi.call(request, "LoadInviteRecordsTask", 0).getJSONObject("data");
            JSONArray list = data.getJSONArray("list");
            List<InviteRecord> records = new ArrayList<InviteRecord>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                // A missing field becomes an empty string or 0 through the opt getters. The id is
                // passed as null.
                records.add(new InviteRecord(null, o.optString("target"), o.optString("name"), o.optString("status"),
                        o.optLong("time"), o.optString("jid")));
            }
            // The delete and the insert run only after every item has parsed, so a bad entry never
            // empties the table.
            dao.deleteAll();
            dao.insertInTx(records);
            KeyValueStore.getInstance().updateKV(TIP_KEY, data.optString("tip"));
        } catch (Exception e) {
            Logger.e("LoadInviteRecordsTask error", e);
        }
        // This query runs even after an error, so the list falls back to whatever was stored
        // before.
        return dao.queryBuilder().orderDesc(InviteRecordDao.Properties.Time).list();
    }

    @Override
    protected void onPostExecute(List<InviteRecord> records) {
        // Stops if the activity is gone or the fragment's query was cleared.
        if (getActivity() == null || fragment.$ == null) {
            return;
        }
        InviteRecordFragment.getAdapter(fragment).setData(records);
        // setTipText receives the stored tip, which may be null on the first run, and its return
        // value is what the header title shows.
        String tip = InviteRecordFragment.setTipText(fragment, KeyValueStore.getInstance().getV(TIP_KEY));
        InviteRecordFragment.getHeaderQuery(fragment).id(R.id.actionbar_title_text).text(tip);
        // The empty view is decided by the record count.
        InviteRecordFragment.updateEmptyView(fragment, records.size());
        if (refresh) {
            InviteRecordFragment.getPullListView(fragment).onRefreshComplete();
        }
    }
}
