/*
 * Downloads one file on App's thread pool and keeps its progress, resuming from downloadSize with
 * an HTTP Range request and writing through a RandomAccessFile. startDownload submits run(), which
 * moves status through RUNNING and then to FINISHED, CANCELED or ERROR, posting downLoadTaskEvent
 * on EventBus at each step and after every block written. pauseDownload, resumeDownload and
 * cancleDownload run on other threads and steer the loop only through the volatile status field
 * and wait/notify on this object. The same object is also a DAO-backed entity once __setDaoSession
 * has attached it.
 */
package com.fensaro.jf.mobile.model;

import android.text.TextUtils;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.manager.JSecurityManager;

import de.greenrobot.dao.DaoException;
import de.greenrobot.event.EventBus;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Future;

import unnamed.AppConfig;
import unnamed.DownloadStateEvent;
import unnamed.Logger;

public class DownloadTask implements Serializable, Runnable {
	static public final int STATUS_PENDDING = 1;
	static public final int STATUS_RUNNING = 2;
	static public final int STATUS_PAUSED = 3;
	static public final int STATUS_CANCELED = 4;
	static public final int STATUS_FINISHED = 5;
	static public final int STATUS_ERROR = 6;

	/**
	 * One event built around this task is reposted for every state and progress change; no new
	 * event is created per post.
	 */
	final DownloadStateEvent downLoadTaskEvent = new DownloadStateEvent(this);

	private String fileid;
	private String name;
	private String url;
	private String localSendFile;
	private String downloadFilePath;
	/**
	 * Volatile so that a status written by pauseDownload, resumeDownload or cancleDownload on
	 * another thread is seen by the read loop in run() without locking.
	 */
	private volatile Integer status;// 下载状态
	private Long totalSize;// 下载数据大小
	private Long downloadSize;
	private Future<?> future;
	/** Used to resolve relations */
	private transient DaoSession daoSession;

	/** Used for active entity operations. */
	private transient DownloadTaskDao myDao;

	public DownloadTask() {

	}

	public DownloadTask(String fileId_p) {
		this.fileid = fileId_p;
	}

	public DownloadTask(String fileid, String name, String url, String localSendFile, String downloadFilePath,
			Integer status, Long totalSize, Long downloadSize) {
		this.fileid = fileid;
		this.name = name;
		this.url = url;
		this.localSendFile = localSendFile;
		this.downloadFilePath = downloadFilePath;
		this.status = status;
		this.totalSize = totalSize;
		this.downloadSize = downloadSize;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// A null session leaves myDao null, so delete, update and refresh then throw DaoException;
		// both fields are transient, so a deserialized task is also detached until this is called
		// again.
		myDao = daoSession != null ? daoSession.getDownloadTaskDao() : null;
	}

	public String getFileid() {
		return this.fileid;
	}

	public void setFileid(String fileid) {
		this.fileid = fileid;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return this.url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLocalSendFile() {
		return this.localSendFile;
	}

	public void setLocalSendFile(String localSendFile) {
		this.localSendFile = localSendFile;
	}

	public String getDownloadFilePath() {
		return this.downloadFilePath;
	}

	public void setDownloadFilePath(String downloadFilePath) {
		this.downloadFilePath = downloadFilePath;
	}

	public Integer getStatus() {
		return this.status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Long getTotalSize() {
		return this.totalSize;
	}

	public void setTotalSize(Long totalSize) {
		this.totalSize = totalSize;
	}

	public Long getDownloadSize() {
		return this.downloadSize;
	}

	public void setDownloadSize(Long downloadSize) {
		this.downloadSize = downloadSize;
	}

	/**
	 * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an
	 * entity context.
	 */
	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	/**
	 * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an
	 * entity context.
	 */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}

	/**
	 * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an
	 * entity context.
	 */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh(this);
	}

	/**
	 * 创建文件不会重名的文件链接
	 */
	private static String createDownLoadFilePath(String fileName_p) {

		// Strips any directory part so the file always lands directly in the download directory;
		// when the name is taken, a counter goes before the extension, e.g. report.pdf gives
		// report(1).pdf, then report(2).pdf.
		fileName_p = new File(fileName_p).getName();
		String filePath = AppConfig.getDownloadDir() + "/" + fileName_p;
		File downFile = new File(filePath);
		if (downFile.exists()) {
			String prefixName = fileName_p;
			String suffixName = "";
			int index = fileName_p.lastIndexOf(".");
			if (index > 0) {
				prefixName = fileName_p.substring(0, index);
				suffixName = fileName_p.substring(index);
			}
			for (int i = 1; i < 99999; i++) {
				filePath = AppConfig.getDownloadDir() + "/" + prefixName + "(" + i + ")" + suffixName;
				downFile = new File(filePath);
				if (!downFile.exists()) {
					break;
				}
			}
		}
		return downFile.getAbsolutePath();
	}

	@Override
	public void run() {
		RandomAccessFile localFile = null;
		HttpURLConnection conn = null;
		InputStream stream = null;
		try {
			this.status = STATUS_RUNNING;
			// A new task may have a null downloadSize; 0 means start from the first byte and send
			// no Range header.
			this.downloadSize = this.downloadSize == null ? 0 : this.downloadSize;
			// The local path is chosen on first run only, so a resumed task keeps writing to the
			// same file.
			if (TextUtils.isEmpty(this.downloadFilePath)) {
				this.downloadFilePath = createDownLoadFilePath(this.name);
			}
			EventBus.getDefault().post(downLoadTaskEvent);
			localFile = new RandomAccessFile(downloadFilePath, "rw");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setUseCaches(true);
			if (downloadSize != 0) {
				conn.setRequestProperty("Range", "bytes=" + downloadSize + "-");
			}

			// 处理加密信息
			if (JSecurityManager.isJointForceHost(url)) {
				for (Map.Entry<String, String> entry : JSecurityManager.getSecurityData().entrySet()) {
					conn.addRequestProperty(entry.getKey(), entry.getValue());
				}
			}
			// 获取返回码
			conn.connect();
			final int responseCode = conn.getResponseCode();
			if (AppConfig.isDebug()) {
				Logger.d("DownloadTask url:" + url);
				Logger.d("DownloadTask code:" + responseCode);
			}
			// Only 200 and 206 continue. Any other code is thrown and ends in STATUS_ERROR.
			if (responseCode == 200 || responseCode == 206) {
				// getContentLength returns -1 when the length is unknown. A 206 counts only the
				// bytes after downloadSize and keeps the offset. A 200 carries the whole file, so
				// writing restarts at offset 0.
				totalSize = (long) conn.getContentLength();
				// With downloadSize 1000 and a 206 carrying 4000 bytes, totalSize becomes 5000; an
				// unknown length stays -1.
				if (responseCode == 206 && totalSize >= 0) {
					totalSize += downloadSize;
				}
				if (responseCode == 200) {
					downloadSize = 0l;
				}
				if (downloadSize != 0l) {
					localFile.seek(downloadSize);
				}
				stream = conn.getInputStream();
				byte[] buffer = new byte[8 * 1024];
				boolean run = true;
				// Ends when read returns -1 at end of stream or once status is CANCELED.
				while (run && status != STATUS_CANCELED) {
					int len = stream.read(buffer);
					if (len != -1) {
						// Parks the thread while paused; status is checked again inside the lock,
						// so a resume that already set RUNNING skips the wait, and each wake-up,
						// including an interrupt, posts the event and loops while still paused.
						while (this.status == STATUS_PAUSED) {
							// 发送暂停通知
							EventBus.getDefault().post(downLoadTaskEvent);
							synchronized (this) {
								try {
									if (this.status == STATUS_PAUSED) {
										wait();
									}
								} catch (InterruptedException e) {
									// 发送通知 ui
									EventBus.getDefault().post(downLoadTaskEvent);
								}
							}
						}
						// A cancel during pause wakes the thread through notify and stops before
						// writing the block already read.
						if (this.status == STATUS_CANCELED) {
							break;
						}
						localFile.write(buffer, 0, len);
						downloadSize += len;
						EventBus.getDefault().post(downLoadTaskEvent);
					} else {
						run = false;
					}
				}
				// 发送完成通知
				if (status != STATUS_CANCELED) {
					status = STATUS_FINISHED;
				}
				EventBus.getDefault().post(downLoadTaskEvent);

			} else {
				throw new Exception("responseCode :" + responseCode);
			}

		} catch (Exception e) {
			Logger.e("DownloadTask error", e);
			status = STATUS_ERROR;
			EventBus.getDefault().post(downLoadTaskEvent);
		} finally {
			closeQuietly(stream);
			closeQuietly(localFile);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Close errors are only logged, so one failing close does not stop the others in the finally
	 * block.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				Logger.e("DownloadTask close error", e);
			}
		}
	}

	/**
	 * Resets status to PENDDING and fills null sizes with 0 while keeping any stored progress;
	 * returns this for chaining.
	 */
	public DownloadTask init() {
		status = STATUS_PENDDING;
		if (downloadSize == null) {
			downloadSize = 0l;
		}
		if (totalSize == null) {
			totalSize = 0l;
		}
		return this;
	}

	/**
	 * Done when localSendFile names an existing file, or when status is FINISHED and
	 * downloadFilePath still exists; a FINISHED task whose file was deleted gets downloadSize
	 * reset to 0 and returns false.
	 */
	public boolean isCompleted() {
		boolean done = false;
		if (!TextUtils.isEmpty(localSendFile) && new File(localSendFile).exists()) {
			done = true;
		} else if (status == STATUS_FINISHED) {
			if (new File(downloadFilePath).exists()) {
				done = true;
			} else {
				downloadSize = 0l;
			}
		}
		return done;
	}

	/** 恢复下载 */
	public void resumeDownload() {
		// Resubmits the task when its earlier run has ended, then sets RUNNING and notifies so a
		// run paused in wait() continues where it stopped.
		startDownload();
		this.status = STATUS_RUNNING;
		synchronized (this) {
			notify();
		}
		EventBus.getDefault().post(downLoadTaskEvent);
	}

	/** 暂停下载 */
	public void pauseDownload() {
		this.status = STATUS_PAUSED;
		EventBus.getDefault().post(downLoadTaskEvent);
	}

	/**
	 * 取消下载
	 */
	public void cancleDownload() {
		this.status = STATUS_CANCELED;
		// Wakes a paused run loop so it can see CANCELED and exit; the partial file is then
		// deleted and progress reset to 0.
		synchronized (this) {
			notify();
		}
		this.downloadSize = 0l;
		File f = downloadFilePath == null ? null : new File(downloadFilePath);
		if (f != null && f.exists()) {
			f.delete();
		}
		EventBus.getDefault().post(downLoadTaskEvent);
	}

	public void startDownload() {
		// Keeps one live submission at a time: a call while a run is queued or running does
		// nothing.
		if (future == null || future.isCancelled() || future.isDone()) {
			future = App.getThreadPool().submit(this);
		}
	}
}
