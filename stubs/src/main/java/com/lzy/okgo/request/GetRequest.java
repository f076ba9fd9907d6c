// Stand-in for OkGo 3.x (com.lzy.okgo), which no registry serves; downloads with OkHttp 3.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * A GET whose body is saved to the callback's file off the main thread; progress, success and
 * error are reported on the main thread.
 */
public class GetRequest<T> {

    private static final long PROGRESS_INTERVAL_MS = 300;

    private final String url;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public GetRequest(String url) {
        this.url = url;
    }

    /**
     * Takes only a FileCallback, where OkGo's execute takes any Callback; no onStart or onFinish
     * is ever called, and the body always goes to the callback's file.
     */
    public void execute(final FileCallback callback) {
        Request request = new Request.Builder().url(url).get().build();
        OkGo.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onError(Response.<File>error(e)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                File file = callback.getFile();
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code() + " for " + url);
                    }
                    save(body, file, callback);
                    mainHandler.post(() -> callback.onSuccess(Response.success(file)));
                } catch (IOException e) {
                    file.delete();
                    mainHandler.post(() -> callback.onError(Response.<File>error(e)));
                }
            }
        });
    }

    private void save(ResponseBody body, File file, FileCallback callback) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        long total = body.contentLength();
        long current = 0;
        long lastReport = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                long now = System.currentTimeMillis();
                if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                    lastReport = now;
                    report(callback, current, total);
                }
            }
        }
        // the last report always carries the finished size
        report(callback, current, total < 0 ? current : total);
    }

    private void report(FileCallback callback, long current, long total) {
        Progress progress = new Progress(url, current, total);
        mainHandler.post(() -> callback.downloadProgress(progress));
    }
}
