/*
 * Runs a listener's work on a cached thread pool and delivers the outcome on the main thread. A
 * request first checks connectivity. It shows a load dialog only when asked and when the listener
 * is itself a Context. It then submits a task that fetches the URL body, if there is one, and
 * passes it to doInBackground. Each task's Future is kept in a shared list so cancelRequest can
 * cancel pending work. A cancelled task still dismisses its dialog but skips onSuccess and
 * onFailure. One process-wide instance holds the application context.
 */
package com.asnyhttpclient;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.cytetec.library.loading.LoadDialog;
import com.github.cytetec.library.netstatus.NetUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 后台请求：在线程池里执行（有 url 时先 GET 取回 json），结果回到主线程交给 OnDataListener
 */
public class AsyncTaskManager {

    /** 请求出错（网络问题） */
    public static final int HTTP_ERROR_CODE = -200;
    /** 无网络 */
    public static final int HTTP_NULL_CODE = -400;

    private static AsyncTaskManager instance;

    private final Context mContext;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<Future<?>> running = new CopyOnWriteArrayList<>();

    private AsyncTaskManager(Context context) {
        // Holds the application context instead of the caller's, so the long-lived singleton keeps
        // no activity reachable.
        mContext = context.getApplicationContext();
    }

    /**
     * Creates the instance lazily; the context passed on later calls is ignored.
     */
    public static synchronized AsyncTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new AsyncTaskManager(context);
        }
        return instance;
    }

    public void request(int requestCode, OnDataListener listener) {
        request(null, requestCode, false, listener);
    }

    public void request(String url, int requestCode, OnDataListener listener) {
        request(url, requestCode, false, listener);
    }

    /** isShow 为 true 且回调方是界面时，请求期间显示加载框 */
    public void request(int requestCode, boolean isShow, OnDataListener listener) {
        request(null, requestCode, isShow, listener);
    }

    private void request(final String url, final int requestCode, boolean isShow, final OnDataListener listener) {
        if (!NetUtils.isNetworkAvailable(mContext)) {
            // With no network the failure is reported at once on the calling thread with a null
            // obj, and nothing is submitted.
            listener.onFailure(requestCode, HTTP_NULL_CODE, null);
            return;
        }
        // Only a listener that is a Context can host the dialog; for any other listener isShow has
        // no effect.
        final Context dialogContext = isShow && listener instanceof Context ? (Context) listener : null;
        if (dialogContext != null) {
            LoadDialog.show(dialogContext);
        }
        // A one-element array lets the inner runnables read the Future, which submit returns only
        // after the task object exists.
        final Future<?>[] self = new Future<?>[1];
        self[0] = executor.submit(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                Exception error = null;
                try {
                    // A null url skips the fetch and passes null json; any exception from the
                    // fetch or from doInBackground becomes err.
                    result = listener.doInBackground(requestCode, url == null ? null : get(url));
                } catch (Exception e) {
                    error = e;
                }
                final Object r = result;
                final Exception err = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The Future is removed before the cancel check, so finished and cancelled
                        // tasks both leave the list.
                        running.remove(self[0]);
                        if (dialogContext != null) {
                            LoadDialog.dismiss(dialogContext);
                        }
                        if (self[0] != null && self[0].isCancelled()) {
                            return;
                        }
                        if (err == null) {
                            listener.onSuccess(requestCode, r);
                        } else {
                            listener.onFailure(requestCode, HTTP_ERROR_CODE, err);
                        }
                    }
                });
            }
        });
        running.add(self[0]);
    }

    /** 取消所有未完成的请求 */
    public void cancelRequest() {
        for (Future<?> f : running) {
            // cancel(true) interrupts a task that is still running, and its posted callback then
            // only dismisses the dialog; a task whose background part has already returned can no
            // longer be cancelled and still reports.
            f.cancel(true);
        }
        running.clear();
    }

    private static String get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Allows ten seconds each for connecting and for reading.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        // getInputStream throws for HTTP error statuses (400 and up), so those reach onFailure as
        // HTTP_ERROR_CODE.
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // The whole body is buffered, then decoded as UTF-8 whatever charset the response
            // declares.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }
}
