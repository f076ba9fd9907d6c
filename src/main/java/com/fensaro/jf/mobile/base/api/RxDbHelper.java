/*
 * Singleton built through a nested holder class: INSTANCE is created on the first getInstance
 * call, once, by JVM class initialization and without explicit locking.
 */
package com.fensaro.jf.mobile.base.api;

/**
 * 数据库管理
 */

public class RxDbHelper {

    public static RxDbHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final RxDbHelper INSTANCE = new RxDbHelper();
    }
}
