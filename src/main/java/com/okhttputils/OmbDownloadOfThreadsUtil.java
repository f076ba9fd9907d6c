/*
 * Downloads one URL to a file with several threads. A first GET reads the content length, and the
 * target file is sized to that length. Each thread then fetches one contiguous byte range and
 * writes it at its own offset. Threads add the bytes they write to a shared atomic counter.
 * getCompleteRate divides that counter by the volatile fileSize, which stays 0 until the length is
 * known.
 */
package com.okhttputils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 多线程分段下载一个文件：先取文件长度，再按线程数分段用 Range 请求各自写入目标文件。
 * downloadFile 立即返回，进度用 getCompleteRate 轮询（0~1）。
 */
public class OmbDownloadOfThreadsUtil {

    private final String path;
    private final String targetFile;
    private final int threadNum;
    /**
     * Shared by all part threads; it counts only the bytes actually written to the file.
     */
    private final AtomicLong downloaded = new AtomicLong();
    private volatile long fileSize;

    public OmbDownloadOfThreadsUtil(String path, String targetFile, int threadNum) {
        this.path = path;
        this.targetFile = targetFile;
        this.threadNum = threadNum;
    }

    public void downloadFile() throws Exception {
        // The probe carries no Range header. Only its status and length are used, and the
        // connection is closed before any body is read.
        HttpURLConnection conn = open(null);
        int code = conn.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new IOException("HTTP " + code + " " + path);
        }
        long length = conn.getContentLengthLong();
        conn.disconnect();
        // A server that reports no Content-Length gives -1 here and is rejected, because the parts
        // cannot be split without a length.
        if (length <= 0) {
            throw new IOException("unknown length " + path);
        }
        // The file is sized up front so that each part can seek to its own offset independently.
        try (RandomAccessFile file = new RandomAccessFile(targetFile, "rw")) {
            file.setLength(length);
        }
        fileSize = length;
        int threads = Math.max(1, threadNum);
        // Ceiling division, with inclusive ranges. For example, length 10 with 3 threads gives
        // part 4 and the ranges 0-3, 4-7 and 8-9. Length 2 with 3 threads gives 0-0 and 1-1, and
        // the third start (2) is greater than its end (1), so the loop stops.
        long part = (length + threads - 1) / threads;
        for (int i = 0; i < threads; i++) {
            long start = i * part;
            long end = Math.min(length, start + part) - 1;
            if (start > end) {
                break;
            }
            // The threads are started and not joined, so downloadFile returns while the parts are
            // still running. Each part opens its own RandomAccessFile, and the parts write
            // disjoint regions.
            new Thread(() -> downloadPart(start, end)).start();
        }
    }

    private HttpURLConnection open(String range) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setReadTimeout(30 * 1000);
        conn.setRequestMethod("GET");
        if (range != null) {
            conn.setRequestProperty("Range", range);
        }
        return conn;
    }

    private void downloadPart(long start, long end) {
        HttpURLConnection conn = null;
        try {
            // HTTP Range bounds are inclusive on both ends, which matches end = start + part - 1.
            conn = open("bytes=" + start + "-" + end);
            int code = conn.getResponseCode();
            long skip = 0;
            if (code == HttpURLConnection.HTTP_OK) {
                // 服务端不支持 Range 时返回整个文件，跳到本段开头
                skip = start;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                // Any status other than 200 or 206 ends this part without writing. getCompleteRate
                // then stays below 1.
                return;
            }
            try (InputStream in = conn.getInputStream();
                 RandomAccessFile file = new RandomAccessFile(targetFile, "rw")) {
                // skip() may skip fewer bytes than asked, so the loop repeats. A return value of 0
                // or less means the stream can't advance, and the part stops.
                while (skip > 0) {
                    long n = in.skip(skip);
                    if (n <= 0) {
                        return;
                    }
                    skip -= n;
                }
                file.seek(start);
                long remaining = end - start + 1;
                byte[] buffer = new byte[8 * 1024];
                int n;
                // Each read is capped at the bytes this part still needs. This matters when the
                // server sent the whole file with a 200, so the part doesn't overwrite the next
                // part's region.
                while (remaining > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, remaining))) != -1) {
                    file.write(buffer, 0, n);
                    remaining -= n;
                    downloaded.addAndGet(n);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public double getCompleteRate() {
        // fileSize is read once, so the zero check and the division use the same value. Before the
        // length is known, the result is 0.
        long size = fileSize;
        return size <= 0 ? 0 : downloaded.get() * 1.0 / size;
    }
}
