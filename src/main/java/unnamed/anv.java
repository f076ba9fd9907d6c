package unnamed;

import com.fensaro.jf.mobile.model.DaoSession;

/**
 * 本地键值表与数据库（旧名）：交给当前用户的 KeyValueStore。
 */
public class anv {

    private final KeyValueStore store;

    private anv(KeyValueStore store) {
        this.store = store;
    }

    public static anv getInstance() {
        return new anv(KeyValueStore.getInstance());
    }

    public void updateKVTable(String key, String value) {
        store.updateKVTable(key, value);
    }

    public DaoSession getDaoSession() {
        return store.getDaoSession();
    }
}
