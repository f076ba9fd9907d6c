/*
 * Thin wrapper over the generated mass-send DAO of the store's current DAO session.
 */
package unnamed;

import com.fensaro.jf.mobile.model.MassSend;

import java.util.List;

/**
 * 群发记录（存在当前用户的库里）：存一条、按时间新的在前读出全部。
 */
public class MassSendDao {

    /**
     * Looked up on every call, not kept in a field.
     */
    private com.fensaro.jf.mobile.model.MassSendDao dao() {
        return KeyValueStore.getInstance().getDaoSession().getMassSendDao();
    }

    public void save(MassSend massSend) {
        // A record with the same key replaces the stored one instead of adding a duplicate.
        dao().insertOrReplace(massSend);
    }

    public List<MassSend> loadAll() {
        return dao().queryBuilder().orderDesc(com.fensaro.jf.mobile.model.MassSendDao.Properties.CreateDate).list();
    }
}
