/*
 * Runs one resumable HTTP download as a Runnable on the app thread pool and keeps its progress in
 * status, totalSize and downloadSize. startDownload submits run, which picks a target path, asks
 * for the bytes after downloadSize with a Range header, and writes each chunk of up to 8,192 bytes
 * through a RandomAccessFile. The same DownloadEvent is posted to the default EventBus after every
 * state change and chunk. pauseDownload, resumeDownload and cancleDownload are called from other
 * threads and only change status; the worker reacts at its next chunk, waiting on this object's
 * monitor while paused until resume or cancel calls notify.
 */
package com.fensaro.jf.mobile.model;

import android.text.TextUtils;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.manager.JSecurityManager;

import de.greenrobot.event.EventBus;

import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Future;

import unnamed.AppConfig;
import unnamed.Logger;
import unnamed.DownloadEvent;

public class JFDownloadTask implements Serializable,Runnable {
	/**
	 * PENDDING is set by init, RUNNING by run and resumeDownload, PAUSED and CANCELED by the
	 * control methods, and FINISHED and ERROR by run when the worker ends.
	 */
	public static final int STATUS_PENDDING = 1;
	public static final int STATUS_RUNNING = 2;
	public static final int STATUS_PAUSED = 3;
	public static final int STATUS_CANCELED = 4;
	public static final int STATUS_FINISHED = 5;
	public static final int STATUS_ERROR = 6;

	private String name;
	private String url;
	/**
	 * Empty until the first run, which fills it with an unused path under the download directory
	 * so later resumes write to the same file.
	 */
	private String downloadFilePath;
	/**
	 * Boxed, so a task built with the no-argument constructor has a null status until init or run
	 * sets it.
	 */
	private Integer status;
	private Long totalSize;
	/**
	 * Bytes already written to the file; run uses it as the resume offset for both the Range
	 * header and the seek.
	 */
	private Long downloadSize;
	/**
	 * Handle of the last submission to the thread pool, checked by startDownload so a second run
	 * is not submitted while one is still active.
	 */
	private Future<?> future;

	/**
	 * One event built around this task; the same instance is posted for every change.
	 */
	final DownloadEvent downLoadTaskEvent = new DownloadEvent(this);

	public JFDownloadTask() {
	}

	public JFDownloadTask(String name, String url, String downloadFilePath, Integer status, Long totalSize,
			Long downloadSize) {
		this.name = name;
		this.url = url;
		this.downloadFilePath = downloadFilePath;
		this.status = status;
		this.totalSize = totalSize;
		this.downloadSize = downloadSize;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDownloadFilePath() {
		return downloadFilePath;
	}

	public void setDownloadFilePath(String downloadFilePath) {
		this.downloadFilePath = downloadFilePath;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(Long totalSize) {
		this.totalSize = totalSize;
	}

	public Long getDownloadSize() {
		return downloadSize;
	}

	public void setDownloadSize(Long downloadSize) {
		this.downloadSize = downloadSize;
	}

	/**
	 * Builds an unused path for fileName under the download directory, creating the directory if
	 * needed. If the name is taken, a counter goes before the extension: with report.pdf and
	 * report(1).pdf present it returns report(2).pdf. A name whose only dot is at index 0, such as
	 * .cfg, is not split and becomes .cfg(1).
	 */
	private static String createDownLoadFilePath(String fileName) {
		String filePath = AppConfig.getDownloadDir() + "/" + fileName;
		File file = new File(filePath);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		if (file.exists()) {
			String fn = "";
			String extName = "";
			int dot = fileName.lastIndexOf(".");
			if (dot > 0) {
				fn = fileName.substring(0, dot);
				extName = fileName.substring(dot);
			} else {
				fn = fileName;
			}
			for (int i = 1; i < 99999; i++) {
				file = new File(AppConfig.getDownloadDir() + "/" + fn + "(" + i + ")" + extName);
				if (!file.exists())
					break;
			}
		}

		return file.getAbsolutePath();
	}

	@Override
	public void run() {
		RandomAccessFile fileOutputStream = null;
		InputStream inputStream = null;
		HttpURLConnection conn = null;
		try {
			setStatus(STATUS_RUNNING);
			// A task started without init has a null downloadSize; zero here means no Range header
			// and no seek.
			if (downloadSize == null) {
				downloadSize = 0l;
			}
			if (TextUtils.isEmpty(downloadFilePath)) {
				downloadFilePath = createDownLoadFilePath(name);
			}
			// Posted before connecting, so subscribers see RUNNING and the chosen path before any
			// network wait.
			EventBus.getDefault().post(downLoadTaskEvent);

			// Mode rw opens an existing partial file without truncating it, which lets a resume
			// keep the bytes written earlier.
			fileOutputStream = new RandomAccessFile(downloadFilePath, "rw");
			URL aurl = new URL(url);
			conn = (HttpURLConnection) aurl.openConnection();
			conn.setConnectTimeout(30 * 1000); // 30 s
			conn.setReadTimeout(30 * 1000);
			conn.setUseCaches(true);
			// Example: with 1,000 bytes already saved, the request carries Range: bytes=1000-.
			if (downloadSize != 0) {
				conn.setRequestProperty("Range", "bytes=" + downloadSize + "-");
			}
			// The extra headers from JSecurityManager are added only when isJointForceHost returns
			// true for this URL.
			if (JSecurityManager.isJointForceHost(url)) {
				for (Map.Entry<String, String> entry : JSecurityManager.getSecurityData().entrySet()) {
					conn.addRequestProperty(entry.getKey(), entry.getValue());
				}
			}
			conn.connect();
			int code = conn.getResponseCode();
			if (AppConfig.isDebug()) {
				Logger.d("DownloadTask url:" + url);
				Logger.d("DownloadTask code:" + code);
			}
			if (code == 200 || code == 206) {
				// getContentLength returns -1 when the length is unknown. A 206 body holds only the
				// bytes after downloadSize; a 200 body is the whole file, so writing restarts at byte 0.
				totalSize = Long.valueOf(conn.getContentLength());
				// Example: 1,000 bytes saved and a 206 reply of length 500 give a totalSize of
				// 1,500; an unknown length stays -1.
				if (code == 206 && totalSize >= 0) {
					totalSize += downloadSize;
				}
				if (code == 200) {
					downloadSize = 0l;
				}

				if (downloadSize != 0) {
					fileOutputStream.seek(downloadSize);
				}

				inputStream = conn.getInputStream();
				byte[] data = new byte[8192];
				int read = -1;
				// Cancel is checked before each read and again after the pause loop, so a chunk
				// read just before a cancel is dropped, not written.
				while (status != STATUS_CANCELED && ((read = inputStream.read(data)) != -1)) {
					// A paused worker holds the chunk it just read; status is checked again after
					// every wake or interrupt, so a spurious wake goes back to waiting and an
					// interrupt only reposts the event.
					while (status == STATUS_PAUSED) {
						EventBus.getDefault().post(downLoadTaskEvent);
						synchronized (this) {
							try {
								// Checked again while holding the monitor, so a resume that set
								// RUNNING and called notify just before this point is not missed.
								if (status == STATUS_PAUSED) {
									this.wait();
								}
							} catch (InterruptedException e) {
								EventBus.getDefault().post(downLoadTaskEvent);
							}
						}
					}
					if (status == STATUS_CANCELED) {
						break;
					}
					fileOutputStream.write(data, 0, read);
					downloadSize += read;
					EventBus.getDefault().post(downLoadTaskEvent);
				}
				// A stream that ends normally marks the task finished; a canceled task keeps
				// CANCELED.
				if (status != STATUS_CANCELED) {
					status = STATUS_FINISHED;
				}
				EventBus.getDefault().post(downLoadTaskEvent);
			} else {
				// Any other response code, such as 404 or 416, is turned into an exception so it
				// takes the error path below.
				throw new Exception("responseCode :" + code);
			}
		} catch (Exception e) {
			Logger.e("DownloadTask error", e);
			// Any failure, including a malformed URL or a timeout, leaves downloadSize at the
			// bytes actually written, so a later start resumes from there.
			status = STATUS_ERROR;
			EventBus.getDefault().post(downLoadTaskEvent);
		} finally {
			// Cleanup runs on every exit path, including cancel and error.
			closeQuietly(inputStream);
			closeQuietly(fileOutputStream);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Swallows close failures so that one failed close does not skip the rest of the cleanup in
	 * run.
	 */
	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Prepares a task for queuing: marks it pending and replaces null counters with zero so
	 * callers can unbox them, then returns this for chaining.
	 */
	public JFDownloadTask init() {
		status = JFDownloadTask.STATUS_PENDDING;
		if (downloadSize == null) {
			downloadSize = 0l;
		}
		if (totalSize == null) {
			totalSize = 0l;
		}
		return this;
	}

	/**
	 * True only for a finished task whose file is still on disk; if the file is gone, downloadSize
	 * is reset to 0 so a later start downloads from the beginning.
	 */
	public boolean isCompleted() {
		if (status == JFDownloadTask.STATUS_FINISHED) {
			File downloadFile = new File(downloadFilePath);
			if (downloadFile.exists()) {
				return true;
			} else {
				downloadSize = 0l;
			}
		}
		return false;
	}

	/**
	 * startDownload comes first, so a task whose worker has already ended gets a new run; if a
	 * worker is waiting while paused, no new run is submitted and the notify wakes that worker
	 * instead.
	 */
	public void resumeDownload() {
		startDownload();
		status = STATUS_RUNNING;
		synchronized (this) {
			this.notify();
		}
		EventBus.getDefault().post(downLoadTaskEvent);
	}

	/**
	 * Only changes the status; the worker stops at its next chunk and blocks there until resume or
	 * cancel.
	 */
	public void pauseDownload() {
		status = STATUS_PAUSED;
		EventBus.getDefault().post(downLoadTaskEvent);
	}

	/**
	 * The notify wakes a paused worker so it sees CANCELED and exits; the partial file is then
	 * deleted and the byte count reset, so a later start begins again at byte 0 on the same path.
	 */
	public void cancleDownload() {
		status = STATUS_CANCELED;
		synchronized (this) {
			this.notify();
		}
		downloadSize = 0l;
		if (!TextUtils.isEmpty(downloadFilePath)) {
			File downloadFile = new File(downloadFilePath);
			if (downloadFile.exists()) {
				downloadFile.delete();
			}
		}
		EventBus.getDefault().post(downLoadTaskEvent);
	}

	/**
	 * Submits a new run only when none is active, so repeated calls while a download runs or waits
	 * paused do nothing.
	 */
	public void startDownload() {
		if (future == null || future.isCancelled() || future.isDone()) {
			future = App.getThreadPool().submit(this);
		}
	}

}
