/*
 * Keeps in-memory registries of active downloads and a persistent record of regular download
 * tasks. Regular tasks are keyed by file id and backed by a DAO. Lookups fall back to the DAO once
 * a task has left memory. Preview downloads are keyed by URL. The EventBus-style onEvent handlers
 * persist state changes and drop tasks that reached a terminal status from the map.
 * createJFDownloadUrl builds the navigator URL that opens the preview component.
 */
package com.fensaro.jf.mobile.manager;

import android.text.TextUtils;

import com.fensaro.jf.mobile.model.DownloadTask;
import com.fensaro.jf.mobile.model.DownloadTaskDao;
import com.fensaro.jf.mobile.model.JFDownloadTask;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaseManager;
import unnamed.DownloadEvent;
import unnamed.DownloadStateEvent;
import unnamed.KeyValueStore;
import unnamed.Navigator;
import unnamed.StringUtils;

public class JFDownloadManager extends BaseManager {

	/**
	 * Assigned by the constructor, so getInstance returns null until one manager has been built,
	 * and then returns the most recently constructed one.
	 */
	private static JFDownloadManager instance = null;

	public final static String JFCOMPONENT = "viewJFFile";

	/**
	 * 下载文件列表 key为id
	 */
	private Map<String, DownloadTask> downloadTasks = new HashMap<String, DownloadTask>();
	/**
	 * 在线预览文件下载列表 key为url
	 */
	private Map<String, JFDownloadTask> jfDownloadTasks = new HashMap<String, JFDownloadTask>();

	private static DownloadTaskDao downloadTaskDao() {
		return KeyValueStore.getInstance().getDaoSession().getDownloadTaskDao();
	}

	public JFDownloadManager() {
		instance = this;
	}

	public static JFDownloadManager getInstance() {
		return instance;
	}

	/**
	 * Checks the in-memory map first and then the persisted row, so a task that onEvent already
	 * removed after finishing can still be found by its file id.
	 */
	public DownloadTask getDownloadTask(String id) {
		DownloadTask task = downloadTasks.get(id);
		if (task == null) {
			task = downloadTaskDao().load(id);
		}
		return task;
	}

	/**
	 * init() runs before the task is stored; a second task with the same file id replaces the
	 * first in memory.
	 */
	public void addDownloadTask(DownloadTask task) {
		downloadTasks.put(task.getFileid(), task.init());
	}

	/**
	 * Only tasks with a non-empty URL are written to the DAO; cancelled, finished and failed tasks
	 * leave the map, so later getDownloadTask calls read them from storage.
	 */
	public void onEvent(DownloadStateEvent event) {
		DownloadTask downloadTask = event.getDownloadTask();
		if (!TextUtils.isEmpty(downloadTask.getUrl())) {
			downloadTaskDao().insertOrReplace(downloadTask);
		}
		int status = downloadTask.getStatus();
		if (status == DownloadTask.STATUS_CANCELED || status == DownloadTask.STATUS_FINISHED || status == DownloadTask.STATUS_ERROR) {
			downloadTasks.remove(downloadTask.getFileid());
		}
	}

	public JFDownloadTask getJFDownloadTask(String url) {
		return jfDownloadTasks.get(url);
	}

	public void addJFDownloadTask(JFDownloadTask task) {
		jfDownloadTasks.put(task.getUrl(), task.init());
	}

	public void onEvent(DownloadEvent event) {
		JFDownloadTask jfDownloadTask = event.getJFDownloadTask();
		int status = jfDownloadTask.getStatus();
		if (status == JFDownloadTask.STATUS_CANCELED || status == JFDownloadTask.STATUS_FINISHED || status == JFDownloadTask.STATUS_ERROR) {
			downloadTasks.remove(jfDownloadTask.getUrl());
		}
	}

	/**
	 * The file URL is Base64-encoded so it travels as one parameter value alongside fileName and
	 * size.
	 */
	public static String createJFDownloadUrl(String fileName, String fileUrl, String size) {
		String url = Navigator.createJFURL(JFCOMPONENT, "fileName", fileName, "fileUrl", StringUtils.encodeBase64
				(fileUrl), "size", size);
		return url;
	}
}
