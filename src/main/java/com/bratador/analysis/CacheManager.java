/*
 * Process-wide in-memory store of byte arrays keyed by CacheKey; get returns null until something
 * has been put.
 */
package com.bratador.analysis;

import java.util.EnumMap;

/**
 * 埋点 SDK 的内存缓存：圈选时截下的被点元素图片等，按键存取。
 */
public class CacheManager {

    public enum CacheKey {
        /** 圈选时被点元素的截图（PNG 数据） */
        CLICK_BITMAP_DATA
    }

    private static final CacheManager INSTANCE = new CacheManager();

    private final EnumMap<CacheKey, byte[]> cache = new EnumMap<CacheKey, byte[]>(CacheKey.class);

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces any earlier value for the key; both methods lock the instance, so threads see each
     * other's writes.
     */
    public synchronized void put(CacheKey key, byte[] data) {
        cache.put(key, data);
    }

    public synchronized byte[] get(CacheKey key) {
        return cache.get(key);
    }
}
