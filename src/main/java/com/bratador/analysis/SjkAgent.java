/*
 * Static client for the analytics server. postEvent sends a JSON event with the app package and
 * its properties and only logs the outcome. sendPayloadAsync and sendConfigPayload share post.
 * post calls onStart, snapshots the mark and sends its fields as JSON. On a successful status it
 * hands the body to onSuccess on the main thread, and a save request first records the snapshot in
 * MarkCacheStore. One lazily built OkHttpClient with the host-rewriting interceptor carries every
 * request.
 */
package com.bratador.analysis;

import android.os.Handler;
import android.os.Looper;

import com.fensaro.jf.mobile.base.api.net.ApiHostInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 埋点 SDK 的入口：取圈选元素的点击统计、保存圈选的事件命名。请求发到埋点服务器（写定的主机，
 * 由 "change_url" 配置经 ApiHostInterceptor 改到替身服务器）。
 */
public class SjkAgent {

    static final String HOST = "https://sjk.service.example/";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static OkHttpClient client;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Synchronized, so concurrent first calls still share one client and its connection pool.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder().addInterceptor(new ApiHostInterceptor()).build();
        }
        return client;
    }

    private static boolean debugEnabled;
    private static android.content.Context context;

    /**
     * Affects only postEvent's logging; post logs its failures in every case.
     */
    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    /** 记下应用上下文（事件里带包名） */
    public static void init(android.content.Context appContext) {
        context = appContext.getApplicationContext();
    }

    /** 上报一个事件（名字与属性），异步发出，结果只记日志 */
    public static void postEvent(android.content.Context ctx, String eventName, java.util.Map<String, String> props) {
        JSONObject body = new JSONObject();
        try {
            body.put("event", eventName);
            // Falls back to the caller's context when init has not run, so at least one of the two
            // must be non-null.
            body.put("app", (context != null ? context : ctx).getPackageName());
            body.put("props", new JSONObject(props));
        } catch (JSONException e) {
            Logger2.log("SjkLog", SjkAgent.class, "event: " + e);
            return;
        }
        Request request = new Request.Builder().url(HOST + "sjk/event").post(RequestBody.create(JSON, body.toString())).build();
        client().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (debugEnabled) {
                    Logger2.log("SjkLog", SjkAgent.class, "event failed: " + e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (debugEnabled) {
                    Logger2.log("SjkLog", SjkAgent.class, "event " + response.code());
                }
                // Closing releases the connection, since the body is never read.
                response.close();
            }
        });
    }

    /** 取该圈选（按统计方式、页面范围）的每日点击数，应答为 [{access_time, click}, ...] */
    public static void sendPayloadAsync(MarkViewBean bean, Callback callback) {
        post("sjk/mark/chart", bean, callback, false);
    }

    /** 保存圈选的事件命名；成功后记入 MarkCacheStore，再回调 */
    public static void sendConfigPayload(MarkViewBean bean, Callback callback) {
        post("sjk/mark/config", bean, callback, true);
    }

    private static void post(String path, MarkViewBean current, final Callback callback, final boolean save) {
        // onStart runs on the caller's thread; a build error, a network failure or an unsuccessful
        // status is only logged and brings no further callback.
        callback.onStart();
        // A snapshot is sent and stored, so later edits to the caller's bean change neither.
        final MarkViewBean bean = MarkCacheStore.copy(current);
        JSONObject body = new JSONObject();
        try {
            body.put("page", bean.getPage());
            body.put("eventName", bean.getEventName());
            body.put("markType", bean.getMarkType());
            body.put("pageScope", bean.getPageScope());
            body.put("elementKey", bean.getElementKey());
            body.put("positionKey", bean.getPositionKey());
            body.put("similarKey", bean.getSimilarKey());
            body.put("content", bean.getContent());
        } catch (JSONException e) {
            Logger2.log("SjkLog", SjkAgent.class, "payload: " + e);
            return;
        }
        Request request = new Request.Builder().url(HOST + path)
                .post(RequestBody.create(JSON, body.toString())).build();
        client().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger2.log("SjkLog", SjkAgent.class, "failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check so error responses can be logged with
                // their text; string() also closes the body.
                final String data = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    Logger2.log("SjkLog", SjkAgent.class, response.code() + " " + data);
                    return;
                }
                if (save) {
                    // The store is updated on the OkHttp thread before the callback is posted, so
                    // onSuccess already sees the new entry.
                    MarkCacheStore.put(bean);
                }
                // OkHttp calls back on its own threads, so onSuccess is posted to the main looper.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(data);
                    }
                });
            }
        });
    }
}
