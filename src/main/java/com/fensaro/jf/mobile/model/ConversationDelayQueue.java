/*
 * Buffers objects per packet id in an LruCache of LruQueues, each created with capacity 100.
 * process drains the queue for that id, posting every object wrapped in a ConversationEvent to the
 * default EventBus; put is synchronized, process is not.
 */
package com.fensaro.jf.mobile.model;

import android.support.v4.util.LruCache;

import de.greenrobot.event.EventBus;

import unnamed.ConversationEvent;

/**
 * 按 key 缓存待发送的事件，调用 process 时依次通过 EventBus 发出
 */
public class ConversationDelayQueue {
	private LruCache<String, LruQueue> lruCache;

	public ConversationDelayQueue(int maxSize) {
		lruCache = new LruCache<String, LruQueue>(maxSize);
	}

	/**
	 * The first object for a packet id creates and caches that id's queue.
	 */
	public synchronized void put(String packetId, Object obj) {
		LruQueue queue = lruCache.get(packetId);
		if (queue == null) {
			queue = new LruQueue(100);
			lruCache.put(packetId, queue);
		}
		queue.add(obj);
	}

	public void process(String packetId) {
		LruQueue queue = lruCache.get(packetId);
		if (queue != null) {
			EventBus eb = EventBus.getDefault();
			// The loop ends when poll returns null, which leaves the queue cached but empty.
			while (true) {
				Object o = queue.poll();
				if (o == null)
					break;
				eb.post(new ConversationEvent(o));
			}
		}
	}
}
