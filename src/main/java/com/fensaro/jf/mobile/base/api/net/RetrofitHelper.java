/*
 * Builds Retrofit Apis proxies for the app's HTTP endpoints together with the OkHttp clients
 * behind them. Each create method builds a fresh client, picks a base URL and sets a response
 * converter. The disType argument chooses between two fixed hosts, and some methods use changeUrl,
 * which getInstance reloads from preferences. The token clients react to a 401 by calling
 * refreshAccessToken on the same thread, keeping the new value in the shared token field and
 * retrying once, while the handler later saves the refreshed values to preferences. initOkHttp is
 * separate from the create methods: it lazily builds one cached client kept in a static field.
 */
package com.fensaro.jf.mobile.base.api.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import com.App;
import com.fensaro.jf.mobile.MyApplication;
import com.fensaro.jf.mobile.base.api.Apis;
import com.fensaro.jf.mobile.base.api.Constants;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.cookies.JCookieJarImpl;
import com.fensaro.jf.mobile.base.utils.LogUtil;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RefreshTokenBean;
import com.github.cytetec.library.utils.NetWorkUtil;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit使用帮助类 可使用Rxjava 添加json数据
 */
public class RetrofitHelper {

    /**
     * Read only inside initOkHttp, and only when that method first builds its cached client, so
     * changing it later has no effect on that client.
     */
    public static boolean ISDUBUG = true;

    /**
     * Values for the disType argument. Only ORIGINAL_URL (0) selects the www host; any other
     * number, such as 1, 2 or -1, selects the rest host.
     */
    public static final int ORIGINAL_URL = 0;
    public static final int NEW_URL = 1;
    /**
     * Overwritten on every getInstance call. When non-empty it must be a full http or https URL
     * whose path ends in "/", or Retrofit's baseUrl throws an IllegalArgumentException out of the
     * create method.
     */
    private static String changeUrl = "";

    /**
     * All three timeouts are in seconds and are applied to every client built here except the
     * clients used for the token refresh.
     */
    private static final int DEFAULT_CONNECT_TIME = 50;
    private static final int DEFAULT_READ_TIME_OUT = 50;
    private static final int DEFAULT_WRITE_TIME_OUT = 50;

    /**
     * Set only by initOkHttp. The private getters below build a new client on every call and never
     * touch this field.
     */
    private static OkHttpClient okHttpClient;
    /**
     * Shared by every client built from the singleton. It is written by the refresh paths and read
     * by the retry that follows a refresh; the first attempt of a request takes its token from
     * UserController instead.
     */
    private String token;

    /**
     * The preference is read before the instance is returned, so a URL saved under "change_url" is
     * used by the next changeUrl-based create call made after getInstance.
     */
    public static RetrofitHelper getInstance() {
        changeUrl = SharedPreferencesUtil.getString("change_url");
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder is initialised on first access, and class initialisation runs once, so exactly
     * one RetrofitHelper is made. Its handler is created at that moment, on the calling thread.
     */
    public static class SingletonHolder {
        private static final RetrofitHelper INSTANCE = new RetrofitHelper();
    }

    private RetrofitHelper() {

    }


    /**
     * Builds a new client and Retrofit instance on every call: Gson converter, RxJava call adapter
     * and no auth header.
     */
    public Apis create() {
        Apis apis = new Retrofit.Builder()
                .client(getOkHttpClient())
                .baseUrl("https://www.service-host.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(Apis.class);
        return apis;
    }

    /**
     * Uses the same client, host, converter and adapter as create().
     */
    public Apis createForDb() {
        Apis apis = new Retrofit.Builder()
                .client(getOkHttpClient())
                .baseUrl("https://www.service-host.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(Apis.class);
        return apis;
    }

    /**
     * Any exception thrown while building is swallowed and null is returned, so callers must check
     * for a null Apis.
     */
    public Apis create(int disType) {
        try {
            Apis apis = new Retrofit.Builder()
                    .client(getOkHttpClient())
                    .baseUrl(disType == ORIGINAL_URL ? "https://www.service-host.example/" : "https://rest.service-host.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(Apis.class);
            return apis;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Uses the login client, which adds app and device headers but no JWT. Errors give null, as in
     * create(int).
     */
    public Apis createLogin(int disType) {
        try {
            Apis apis = new Retrofit.Builder()
                    .client(getLoginOkHttpClient())
                    .baseUrl(disType == ORIGINAL_URL ? "https://www.service-host.example/" : "https://rest.service-host.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(Apis.class);
            return apis;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * The base URL has a path, so relative endpoint paths resolve under it, while an endpoint
     * starting with "/" would replace that path. Errors are logged and null is returned.
     */
    public Apis createForRGSearch() {
        try {
            Apis apis = new Retrofit.Builder()
                    .client(getOkHttpClient())
                    .baseUrl("https://procurement-api.service-host.example/v1/api/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(Apis.class);
            return apis;
        } catch (Exception e) {
            Log.i("createForRGSearch","error");
        }
        return null;
    }

    /**
     * Token client with refresh on 401. The host is changeUrl when set, otherwise the www host.
     */
    public Apis createWithHeader() {
        Apis apis = new Retrofit.Builder()
                .client(getOkHttpClientWithHeaderWithToken())
                .baseUrl(TextUtils.isEmpty(changeUrl) ? "https://www.service-host.example/" : changeUrl)
                .addConverterFactory(ResponseConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(Apis.class);
        return apis;
    }

    /**
     * Same token client as createWithHeader, but the host is chosen by disType rather than
     * changeUrl.
     */
    public Apis createWithHeaderWithToken(int disType) {
        Apis apis = new Retrofit.Builder()
                .client(getOkHttpClientWithHeaderWithToken())
                .baseUrl(disType == ORIGINAL_URL ? "https://www.service-host.example/" : "https://rest.service-host.example/")
                .addConverterFactory(ResponseConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(Apis.class);
        return apis;
    }

    /**
     * Like createWithHeaderWithToken, but every request also carries the WebView default
     * User-Agent.
     */
    public Apis createWithHeaderWithTokenAndUserAgent(int disType) {
        Apis apis = new Retrofit.Builder()
                .client(getOkHttpClientWithHeaderWithTokenAndUserAgent())
                .baseUrl(disType == ORIGINAL_URL ? "https://www.service-host.example/" : "https://rest.service-host.example/")
                .addConverterFactory(ResponseConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(Apis.class);
        return apis;
    }

    /**
     * The client adds no token header. The host follows the changeUrl rule.
     */
    public Apis createWithHeaderForFreeLogin() {
        Apis apis = new Retrofit.Builder()
                .client(getOkHttpClientWithHeaderForFree())
                .baseUrl(TextUtils.isEmpty(changeUrl) ? "https://www.service-host.example/" : changeUrl)
                .addConverterFactory(ResponseConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(Apis.class);
        return apis;
    }

    /**
     * Same host rule as createWithHeader, so the token header goes only to changeUrl or the https
     * www host, never in cleartext to a fixed address.
     */
    public Apis createWithHeaderWithToken2() {
        Apis apis = new Retrofit.Builder()
                .client(getOkHttpClientWithHeaderWithToken())
                .baseUrl(TextUtils.isEmpty(changeUrl) ? "https://www.service-host.example/" : changeUrl)
                .addConverterFactory(ResponseConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(Apis.class);
        return apis;
    }

    /**
     * The scalars converter maps bodies to String and primitive types. This client sends the saved
     * access token as "JWT" and has no refresh on 401.
     */
    public Apis createWithHeaderString(Context context) {
        Apis apis = new Retrofit.Builder()
                .client(getOkHttpClientWithHeader())
                .baseUrl("https://www.service-host.example/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(Apis.class);
        return apis;
    }

    /**
     * Uses the same configuration as create().
     */
    public Apis createForDown() {
        Apis apis = new Retrofit.Builder()
                .client(getOkHttpClient())
                .baseUrl("https://www.service-host.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(Apis.class);
        return apis;
    }



    /**
     * Application interceptors run in the order added: ApiHostInterceptor, then the header
     * interceptor, then logging.
     */
    private OkHttpClient getOkHttpClientWithHeader() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new ApiHostInterceptor());
        //设置请求头
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // addHeader appends rather than replaces. OkHttp rejects a null header value with
                // a NullPointerException, so a saved access token must exist before any request is
                // made.
                return chain.proceed(chain.request().newBuilder()
                        .addHeader("JWT", SharedPreferencesUtil.getAccessToken()).build());
            }
        });
        builder.connectTimeout(DEFAULT_CONNECT_TIME, TimeUnit.SECONDS);
        builder.writeTimeout(DEFAULT_WRITE_TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        // 配置持久化
        builder.cookieJar(new JCookieJarImpl(new PersistentCookieStore(App.getInstance())));
        // BASIC logs only the request and response lines, so header values are not written to the
        // log.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // 设置打印拦截器日志
        builder.addInterceptor(httpLoggingInterceptor);
        return builder.build();
    }



    private OkHttpClient getOkHttpClientWithHeaderWithTokenAndUserAgent() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new ApiHostInterceptor());

        //设置请求头
        builder.addInterceptor(new Interceptor() {

            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {

                // Read on every request, including the retry.
                String userAgent = WebSettings.getDefaultUserAgent(MyApplication.getInstance());

                Request.Builder builder = chain.request()
                        .newBuilder();

                // The refresh token and its form body are prepared before the first attempt, so
                // they are ready if a 401 comes back, even though most requests never use them.
                String refreshToken = SharedPreferencesUtil.getRefreshToken();

                FormBody requestBody = new FormBody.Builder()
                        .add("refreshToken", refreshToken)
                        .build();

                // The first attempt uses UserController.getToken(); the token field is used only
                // for the retry inside this same call.
                builder.addHeader("jfh-jwt", UserController.getToken());

                builder.addHeader("User-Agent", userAgent);

                Response response = chain.proceed(builder.build());

                // Only a 401 counts as an expired token. A refresh is made and, if it gives a new
                // token, the call is retried once; otherwise, or on a second 401, the response
                // goes back to the caller.
                if (isTokenExpired(response)) {

                    // Runs synchronously on the thread executing this request, posting
                    // "cas/app/refresh/new" on the www host.
                    String newToken = refreshAccessToken(requestBody, "cas/app/refresh/new");
                    if (newToken == null) {
                        return response;
                    }
                    token = newToken;
                    // The 401 response is discarded, so it is closed here to release its body and
                    // connection before the second proceed.
                    response.close();

                    // Built from the original request, not the first attempt, so only one jfh-jwt
                    // header is sent. For example: a 401, then a refresh returning "abc", then a
                    // retry with jfh-jwt set to abc, then whatever that retry returns.
                    return chain.proceed(chain.request().newBuilder()
                            .addHeader("jfh-jwt", token)
                            .addHeader("User-Agent", userAgent)
                            .build());
                }

                return response;
            }
        });
        builder.connectTimeout(DEFAULT_CONNECT_TIME, TimeUnit.SECONDS);
        builder.writeTimeout(DEFAULT_WRITE_TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        // 配置持久化
        builder.cookieJar(new JCookieJarImpl(new PersistentCookieStore(App.getInstance())));
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // 设置打印拦截器日志
        builder.addInterceptor(httpLoggingInterceptor);
        return builder.build();
    }

    /**
     * Same flow as the User-Agent variant above, without the User-Agent header.
     */
    private OkHttpClient getOkHttpClientWithHeaderWithToken() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new ApiHostInterceptor());

        //设置请求头
        builder.addInterceptor(new Interceptor() {

            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {

                Request.Builder builder = chain.request()
                        .newBuilder();

                String refreshToken = SharedPreferencesUtil.getRefreshToken();

                FormBody requestBody = new FormBody.Builder()
                        .add("refreshToken", refreshToken)
                        .build();

                // A null token from UserController fails here, since OkHttp does not accept null
                // header values.
                builder.addHeader("jfh-jwt", UserController.getToken());

                Response response = chain.proceed(builder.build());

                if (isTokenExpired(response)) {

                    String newToken = refreshAccessToken(requestBody, "cas/app/refresh/new");
                    if (newToken == null) {
                        return response;
                    }
                    token = newToken;
                    response.close();

                    // Retried once with the refreshed token. A second 401 is returned as is,
                    // because the interceptor is not re-entered.
                    return chain.proceed(chain.request().newBuilder()
                            .addHeader("jfh-jwt", token)
                            .build());
                }

                return response;
            }
        });
        builder.connectTimeout(DEFAULT_CONNECT_TIME, TimeUnit.SECONDS);
        builder.writeTimeout(DEFAULT_WRITE_TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        // 配置持久化
        builder.cookieJar(new JCookieJarImpl(new PersistentCookieStore(App.getInstance())));
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // 设置打印拦截器日志
        builder.addInterceptor(httpLoggingInterceptor);
        return builder.build();
    }

    /**
     * This interceptor passes the request on unchanged, so only the cookie jar and
     * ApiHostInterceptor affect what these requests carry.
     */
    private OkHttpClient getOkHttpClientWithHeaderForFree() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new ApiHostInterceptor());
        //设置请求头
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder requestBuilder = chain.request()
                        .newBuilder();

                Request build = requestBuilder.build();
                return chain.proceed(build);
            }
        });
        builder.connectTimeout(DEFAULT_CONNECT_TIME, TimeUnit.SECONDS);
        builder.writeTimeout(DEFAULT_WRITE_TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        // 配置持久化
        builder.cookieJar(new JCookieJarImpl(new PersistentCookieStore(App.getInstance())));
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // 设置打印拦截器日志
        builder.addInterceptor(httpLoggingInterceptor);
        return builder.build();
    }

    /**
     * Base client shared by the plain create methods: no auth header, with persisted cookies and
     * BASIC logging.
     */
    private OkHttpClient getOkHttpClient() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new ApiHostInterceptor());
        builder.connectTimeout(DEFAULT_CONNECT_TIME, TimeUnit.SECONDS);
        builder.writeTimeout(DEFAULT_WRITE_TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        // 配置持久化
        builder.cookieJar(new JCookieJarImpl(new PersistentCookieStore(MyApplication.getInstance())));
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // 设置打印拦截器日志
        builder.addInterceptor(httpLoggingInterceptor);
        return builder.build();
    }

    /**
     * Adds app identity and device headers to every request made through createLogin.
     */
    private OkHttpClient getLoginOkHttpClient() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new ApiHostInterceptor());
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                Request.Builder requestBuilder = chain.request()
                        .newBuilder();

                // Values are URL-encoded as UTF-8 because OkHttp rejects header values with
                // non-ASCII characters. "APP" and "1" encode to themselves; the app name becomes
                // percent escapes.
                String appType = URLEncoder.encode("APP", "utf-8");
                String appName = URLEncoder.encode("示例应用", "utf-8");
                String jftj = URLEncoder.encode("1", "utf-8");

                requestBuilder.addHeader("appType", appType);
                requestBuilder.addHeader("appName", appName);
                requestBuilder.addHeader("jftj", jftj);
                // Sent without encoding. A missing deviceId preference that reads as null makes
                // addHeader throw.
                requestBuilder.addHeader("deviceId", SharedPreferencesUtil.getString("deviceId"));

                Request build = requestBuilder.build();

                return chain.proceed(build);
            }
        });
        builder.connectTimeout(DEFAULT_CONNECT_TIME, TimeUnit.SECONDS);
        builder.writeTimeout(DEFAULT_WRITE_TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        // 配置持久化
        builder.cookieJar(new JCookieJarImpl(new PersistentCookieStore(MyApplication.getInstance())));
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // 设置打印拦截器日志
        builder.addInterceptor(httpLoggingInterceptor);
        return builder.build();
    }

    // 是否过期
    private boolean isTokenExpired(Response response) {
        // Only status 401 triggers a refresh; 403 and all other codes go back to the caller
        // unchanged.
        if (response.code() == 401) {
            return true;
        }
        return false;
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that creates the singleton, so that
     * thread must have a Looper and handleMessage runs on it.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Both refresh paths post what = 0 with a Bundle holding code, token and jointforce.
            if (msg.what == 0) {
                Bundle bundle = (Bundle) msg.obj;
                String code = bundle.getString("code");
                String newToken = bundle.getString("token");
                String jf = bundle.getString("jointforce");
                LogUtil.d("refresh token success");
                // Values are saved only for result code "0". refreshAccessToken posts only on "0",
                // but getPost forwards whatever code the server returned.
                if ("0".equals(code)) {
                    SharedPreferencesUtil.saveAccessToken(newToken);
                    SharedPreferencesUtil.saveJointForce(jf);
                    JSONObject jsr = new JSONObject();
                    try {
                        jsr.put("jfhjwt", newToken);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    // 同步刷新token，成功时返回新的token，否则返回null
    private String refreshAccessToken(FormBody formBody, String url) {
        // A bare client with no token interceptor, so the refresh call cannot itself reach the 401
        // handling. It has no cookie jar and uses OkHttp's default timeouts.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ApiHostInterceptor()).build();
        Request request = new Request.Builder()
                .url("https://www.service-host.example/" + url)
                .post(formBody)
                .build();
        Response response = null;
        try {
            response = client.newCall(request).execute();
            // Reads the whole body. Gson returns null for an empty body, and that case, like any
            // code other than "0", makes the method return null. Only IOException is caught here.
            RefreshTokenBean bean = new Gson().fromJson(response.body().string(), RefreshTokenBean.class);
            if (bean == null || !"0".equals(bean.getResultCode())) {
                return null;
            }
            Bundle bundle = new Bundle();
            bundle.putString("code", bean.getResultCode());
            bundle.putString("token", bean.getAccessToken());
            bundle.putString("jointforce", bean.getJointforce());
            // Saving to preferences is handed to the handler's thread, while the token is returned
            // at once, so the retry does not wait for it to be saved.
            handler.sendMessage(handler.obtainMessage(0, bundle));
            return bean.getAccessToken();
        } catch (IOException e) {
            return null;
        } finally {
            // Runs on every path, including after the body has been read, so the refresh response
            // is always closed.
            if (response != null) {
                response.close();
            }
        }
    }

    // 异步刷新token，返回的是调用时已保存的token
    public String getPost(FormBody formBody, String url) {
        // enqueue returns at once, so the value returned at the end is whatever the token field
        // held before this request's response arrives.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(new ApiHostInterceptor()).build();
        Request.Builder requestBuilder = new Request.Builder();

        String requestUrl = "https://www.service-host.example/" + url;

        requestBuilder.post(formBody);
        requestBuilder.url(requestUrl);
        okHttpClient.newCall(requestBuilder.build()).enqueue(new okhttp3.Callback() {

            // Network failures are ignored: neither token nor preferences change.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Gson gson = new Gson();
                RefreshTokenBean timelineBean = gson.fromJson(response.body().string(),
                        RefreshTokenBean.class);

                Bundle bundle = new Bundle();

                // Written on OkHttp's callback thread, later than the value this method returns.
                token = timelineBean.getAccessToken();

                bundle.putString("code", timelineBean.getResultCode());
                bundle.putString("token", timelineBean.getAccessToken());
                bundle.putString("jointforce", timelineBean.getJointforce());

                Message msg = new Message();
                msg.obj = bundle;
                msg.what = 0;

                // The handler saves the values only if the code is "0".
                handler.sendMessage(msg);
            }
        });
        return token;
    }

    /**
     * 获取OkHttpClient实例
     */
    public OkHttpClient initOkHttp() {
        // Built once, on the first call; later calls return the same instance regardless of
        // ISDUBUG or the cache path at that time.
        if (okHttpClient == null) {
            final OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.addInterceptor(new ApiHostInterceptor());
            if (ISDUBUG) {
                HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
                httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
                httpClient.addInterceptor(httpLoggingInterceptor);
            }
            //设置缓存路径
            File httpCacheDirectory = new File(Constants.PATH_CACHE);
            //设置缓存 50M
            Cache cache = new Cache(httpCacheDirectory, 50 * 1024 * 1024);


            //云端响应头拦截器，用来配置缓存策略
            Interceptor rewriteCacheControlInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // Offline, FORCE_CACHE makes OkHttp answer from the cache only; with nothing
                    // cached it returns a 504 without touching the network.
                    if (!NetWorkUtil.isNetworkConnected()) {
                        request = request.newBuilder()
                                .cacheControl(CacheControl.FORCE_CACHE)
                                .build();
                    }
                    Response originalResponse = chain.proceed(request);
                    // chain.connection() is null only when this runs as an application
                    // interceptor, so the retries happen only in that role. For a non-2xx result
                    // such as four 500s, the request is tried four times and the last response is
                    // returned.
                    for (int i = 0; chain.connection() == null && !originalResponse.isSuccessful() && i < 3; i++) {
                        Logger.e(RetrofitHelper.class.getSimpleName(), "interceptRequest is not successful - :{}", i);
                        originalResponse.close();
                        originalResponse = chain.proceed(request);
                    }
                    // Online, max-age=0 makes each cached entry stale at once, so it is
                    // revalidated before reuse.
                    if (NetWorkUtil.isNetworkConnected()) {
                        int maxAge = 0;
                        originalResponse = originalResponse.newBuilder()
                                .header("Cache-Control", "public, max-age=" + maxAge)
                                .removeHeader("Pragma")
                                .build();
                    } else {
                        // 60 * 60 * 24 * 28 = 2,419,200 seconds, so offline reads accept cached
                        // entries up to 28 days stale.
                        int maxStale = 60 * 60 * 24 * 28;
                        originalResponse = originalResponse.newBuilder()
                                .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                                .removeHeader("Pragma")
                                .build();
                    }
                    return originalResponse;
                }
            };

            //设置缓存
            httpClient.addNetworkInterceptor(rewriteCacheControlInterceptor);
            httpClient.addInterceptor(rewriteCacheControlInterceptor);
            httpClient.cache(cache);
            // 设置超时
            httpClient.connectTimeout(DEFAULT_CONNECT_TIME, TimeUnit.SECONDS);
            httpClient.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
            httpClient.writeTimeout(DEFAULT_WRITE_TIME_OUT, TimeUnit.SECONDS);
            // Lets OkHttp retry connection-level failures in addition to the status-based loop
            // above.
            httpClient.retryOnConnectionFailure(true);
            okHttpClient = httpClient.build();
        }
        return okHttpClient;
    }


    /**
     * 创建RequestBody
     */
    public RequestBody createJsonRequestBody(Object obj) {
        // Serialises obj with a new Gson; a null obj becomes the JSON text "null". The media type
        // sets the UTF-8 charset used to encode the body.
        return RequestBody.create(
                MediaType.parse("application/json;charset=utf-8")
                , new Gson().toJson(obj));
    }


    public Map<String, Object> createMapRequestBody(Object obj, boolean ans) {
        Map<String, Object> resBodyMap = new HashMap<>();


        return resBodyMap;
    }
}
