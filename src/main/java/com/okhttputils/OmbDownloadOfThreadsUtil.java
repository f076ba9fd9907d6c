package com.okhttputils;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 多线程分段下载：每个线程用 Range 请求下载文件的一段，写入目标文件的对应位置
 */
public class OmbDownloadOfThreadsUtil {

    private final String path;
    private final String targetFile;
    private final int threadNum;
    private final DownThread[] threads;
    private long fileSize;

    public OmbDownloadOfThreadsUtil(String path, String targetFile, int threadNum) {
        this.path = path;
        this.targetFile = targetFile;
        this.threadNum = threadNum;
        this.threads = new DownThread[threadNum];
    }

    /** 取文件长度并启动各段下载线程（立即返回，进度看 getCompleteRate） */
    public void downloadFile() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        fileSize = conn.getContentLengthLong();
        conn.disconnect();
        if (fileSize <= 0) {
            throw new IOException("unknown file size: " + path);
        }
        long partSize = fileSize / threadNum + 1;
        try (RandomAccessFile file = new RandomAccessFile(targetFile, "rw")) {
            file.setLength(fileSize);
        }
        for (int i = 0; i < threadNum; i++) {
            long start = i * partSize;
            long end = Math.min(start + partSize, fileSize) - 1;
            threads[i] = new DownThread(start, end);
            threads[i].start();
        }
    }

    /** 已下载的比例 0~1 */
    public double getCompleteRate() {
        if (fileSize <= 0) {
            return 0;
        }
        long sum = 0;
        for (DownThread t : threads) {
            if (t != null) {
                sum += t.length;
            }
        }
        return sum * 1.0 / fileSize;
    }

    private class DownThread extends Thread {
        private final long start;
        private final long end;
        volatile long length;

        DownThread(long start, long end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public void run() {
            if (end < start) {
                return;
            }
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
                conn.setConnectTimeout(5000);
                conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
                try (InputStream in = conn.getInputStream();
                     RandomAccessFile file = new RandomAccessFile(targetFile, "rw")) {
                    file.seek(start);
                    // 服务器不支持 Range（200）时整份返回：只取本段
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        in.skip(start);
                    }
                    byte[] buffer = new byte[8192];
                    long want = end - start + 1;
                    int hasRead;
                    while (length < want && (hasRead = in.read(buffer, 0, (int) Math.min(buffer.length, want - length))) != -1) {
                        file.write(buffer, 0, hasRead);
                        length += hasRead;
                    }
                } finally {
                    conn.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
