/*
 * Runs PollTask repeatedly on a one-thread scheduler once the app starts. The task reaches the
 * shared DayChangedEvent state through getPollState.
 */
package com.fensaro.jf.mobile.manager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.PollTask;
import unnamed.BaseManager;
import unnamed.DayChangedEvent;

public class ScheduledManager extends BaseManager {
	/**
	 * 线程数量,任务量很少，使用单一线程处理
	 */
	private final ScheduledExecutorService executor = Executors
			.newScheduledThreadPool(1);

	/**
	 * 记录状态
	 */
	private DayChangedEvent pollState = new DayChangedEvent();
	private Runnable pollTask = new PollTask(this);

	// 供外部任务类访问状态
	public static DayChangedEvent getPollState(ScheduledManager manager) {
		return manager.pollState;
	}

	@Override
	public void onAppStart() {
		super.onAppStart();
		// The first run comes 10 seconds after onAppStart, then one every 90 seconds. With a
		// single thread, a run longer than 90 s delays the next run instead of overlapping it.
		executor.scheduleAtFixedRate(pollTask, 10, 90, TimeUnit.SECONDS);
	}
}
