package com.fensaro.jf.mobile.manager;

import android.support.v4.util.LruCache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

import unnamed.BaseManager;
import unnamed.CacheEvictEvent;
import unnamed.CacheResetEvent;

/**
 * A general data loading manager.The manager will cache the fetched data,and handle common tasks like caching and timeouts.
 * 
 * @param <T> type of the cached values
 */
public class LoadingManager<T> extends BaseManager
{

	/* we keep at most 100 entries in the cache */
	public LruCache<String, T> cache;

	/* pending futures in progress */
	protected Map<String, Future<T>> futures;

	/* the cached fetch times of all data from the cache */
	public Map<String, Long> cacheTimes;

	/**
	 * The LruCache counts entries because sizeOf is not overridden, so it holds at most 100
	 * values. The futures map is synchronized because pending loads may be touched from several
	 * threads.
	 */
	public LoadingManager()
	{
		this.cache = new LruCache<String, T>(100);
		this.futures = Collections.synchronizedMap(new HashMap<String, Future<T>>());
		cacheTimes = new HashMap<String, Long>();
	}

	protected final boolean isCacheFresh(String userId)
	{
		Long time = cacheTimes.get(userId);
		// An entry with no recorded time counts as stale. The window is 30 minutes, which is
		// 1,800,000 ms and fits in an int.
		return time != null && System.currentTimeMillis() - time < 1000 * 60 * 30;
	}

	@Override
	public void onEvent(CacheResetEvent event)
	{
		cache.evictAll();
		cacheTimes.clear();
	}

	public void onEvent(CacheEvictEvent event)
	{
		// Fetch times are kept here, so isCacheFresh can still return true for a key whose value
		// was evicted.
		cache.evictAll();
	}
}
