/*
 * Fetches one page of the requirement market and stores it in the local RequirementInfo table. A
 * refresh requests without a time and replaces the table. A load-more sends the last saved
 * UPDATETIME and adds rows to the table. The outcome goes into a FreshEvent that
 * RequirementListCallback posts on the UI thread from the finally block, so the loading flag is
 * cleared on every path, including failures.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.RequirementManager;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.model.RequirementInfo;
import com.fensaro.jf.mobile.model.RequirementInfoDao;
import android.text.TextUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * 取需求市场列表：刷新时取最新一页并替换本地列表，否则按时间条件取更早的追加；结束时回到界面线程。
 */
public class RequirementListTask implements Runnable {

    private final RequirementManager manager;
    private final boolean fresh;
    private final String condition;

    public RequirementListTask(RequirementManager manager, boolean fresh, String condition) {
        this.manager = manager;
        this.fresh = fresh;
        this.condition = condition;
    }

    @Override
    public void run() {
        FreshEvent event = new FreshEvent(fresh, condition);
        try {
            // Each successful response with a timestr overwrites UPDATETIME, so the next load-more
            // continues from the page just received.
            String time = fresh ? null : KeyValueStore.getInstance().getV(RequirementManager.UPDATETIME);
            HttpRequest request = HttpRequest.get(AppConfig.getRequirementListUrl(condition, time, null));
            org.json.JSONObject json = OldApi.call(request, "RequirementListTask", 200, 304);
            event.setResultcode(json.optInt("resultcode"));
            // Only resultcode 200 carries data. Any other code that OldApi.call returns leaves the
            // event with that code and no list.
            if (json.optInt("resultcode") == 200) {
                String timestr = json.optString("timestr");
                if (!TextUtils.isEmpty(timestr)) {
                    KeyValueStore.getInstance().updateKV(RequirementManager.UPDATETIME, timestr);
                }
                org.json.JSONArray ja = json.optJSONArray("data");
                List<RequirementInfo> list = new ArrayList<RequirementInfo>();
                for (int i = 0; ja != null && i < ja.length(); i++) {
                    org.json.JSONObject item = ja.optJSONObject(i);
                    RequirementInfo info = JsonParser.parseData(item.toString(), RequirementInfo.class);
                    // The body array is kept as its JSON text, which RequirementMarketAdapter
                    // later splits into lines.
                    org.json.JSONArray bodyArr = item.optJSONArray("body");
                    if (bodyArr != null) {
                        info.setBodyJson(bodyArr.toString());
                    }
                    list.add(info);
                }
                RequirementInfoDao dao = KeyValueStore.getInstance().getDaoSession().getRequirementInfoDao();
                // On refresh the old rows are deleted first, so a refresh that returns 20 items
                // leaves exactly those 20, and a response without data leaves the table empty.
                if (fresh) {
                    dao.deleteAll();
                }
                dao.insertOrReplaceInTx(list);
                event.setData(list);
                event.setUpdateCount(list.size());
            }
        } catch (Exception e) {
            event.setMessage("网络异常，请稍后再试");
            Logger.e("RequirementListTask error", e);
        } finally {
            App.getInstance().runOnUiTread(new RequirementListCallback(manager, event, fresh));
        }
    }
}
