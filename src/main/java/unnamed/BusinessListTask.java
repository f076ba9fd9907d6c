/*
 * Fetches one category of businesses and replaces that category in the local BusinessDao. It then
 * posts a BusinessInitEvent that carries the flag. The steps run in order: HTTP get, parse "data",
 * delete the old rows, insert, post.
 */
package unnamed;

import de.greenrobot.event.EventBus;

import com.fensaro.jf.mobile.manager.ShopManager;
import com.fensaro.jf.mobile.model.Business;
import com.fensaro.jf.mobile.model.BusinessDao;
import java.util.List;

/**
 * 取某一类（flag）商机列表，替换本地这一类的商机（flag "0" 为全部）；结果发 BusinessInitEvent。
 */
public class BusinessListTask implements Runnable {

    private final ShopManager manager;
    private final String flag;
    private final String opType;

    public BusinessListTask(ShopManager manager, String flag, String opType) {
        this.manager = manager;
        this.flag = flag;
        this.opType = opType;
    }

    @Override
    public void run() {
        try {
            // flag and opType both go into the URL, so the server decides which businesses come
            // back.
            HttpRequest request = HttpRequest.get(AppConfig.getBusinessListUrl(flag, opType));
            // Any failure here, in the parsing, or in the DAO work is caught below and posts a
            // failure event.
            org.json.JSONObject json = OldApi.call(request, "BusinessListTask", 200);
            List<Business> list = JsonParser.parseListData(json.optString("data"), Business.class);
            BusinessDao dao = manager.getBusinessDao();
            // Flag "0" clears the whole table before the insert.
            if ("0".equals(flag)) {
                dao.deleteAll();
            } else if (StringUtils.isNumeric(flag)) {
                dao.queryBuilder().where(BusinessDao.Properties.Flag.eq(Integer.valueOf(flag))).buildDelete().executeDeleteWithoutDetachingEntities();
            }
            // Inserts all rows in one transaction. Rows whose key already exists are replaced, not
            // duplicated.
            dao.insertOrReplaceInTx(list);
            EventBus.getDefault().post(BusinessInitEvent.success(flag));
        } catch (Exception e) {
            Logger.e("BusinessListTask error", e);
            EventBus.getDefault().post(BusinessInitEvent.fail(flag));
        }
    }
}
