/*
 * Sends requests with OkHttp and reports the outcome to a ResponseView. submit picks one of two
 * base hosts. It then builds either a POST with fixed app headers plus a deviceId read from shared
 * preferences, or a plain GET, and enqueues it. The asynchronous callback passes the body string
 * or a failure to the view. uploadFile posts a raw file but only logs the result. Each call builds
 * a new client through initBuilder.
 */
package com.fensaro.jf.mobile.base.api.net;

import com.fensaro.jf.mobile.base.utils.LogUtil;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * form表单提交
 */

public class FormHttpManager {

    /**
     * Receives every submit outcome. OkHttp runs the enqueue callbacks on its own worker thread,
     * so these calls do not arrive on the Android main thread.
     */
    private ResponseView mView;

    public FormHttpManager(ResponseView view){
        mView = view;
    }

    /**
     * Builds a new client on each call, with 10 s connect and write timeouts and a 20 s read
     * timeout. The BODY logging level logs the full headers and bodies of every exchange.
     */
    private OkHttpClient initBuilder() {
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(new ApiHostInterceptor())
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                .build();

        return httpClient;
    }

    /**
     * url is a path appended directly to the chosen host, which already ends in a slash, so url
     * should not start with one. formBody is used only when isPost is true; the GET branch ignores
     * it.
     */
    public void submit(FormBody formBody, String url, boolean isPost, boolean isRest){
        String host = "";
        if (isRest){
            host = "https://rest.service.example/";
        }else {
            host = "https://www.service.example/";
        }
        OkHttpClient httpClient = initBuilder();
        Request request;
        if (isPost){
            String systemType = null;
            String appName = null;
            String jtfj = null;
            try {
                // Header values are URL-encoded, so the non-ASCII app name travels as
                // percent-escapes. Java always supports utf-8, so the catch below does not run.
                systemType = URLEncoder.encode("APP", "utf-8");
                appName = URLEncoder.encode("示例应用", "utf-8");
                jtfj = URLEncoder.encode("1", "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            request = new Request.Builder()
                    .url(host + url)
                    .addHeader("content-type", "application/json")
                    .addHeader("appType", systemType)
                    .addHeader("appName", appName)
                    .addHeader("jftj", jtfj)
                    .addHeader("deviceId", SharedPreferencesUtil.getString("deviceId"))
                    .post(formBody)
                    .build();
        }else {
            request = new Request.Builder()
                    .url(host + url)
                    .addHeader("content-type", "application/json")
                    .get()
                    .build();
        }

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // fail receives the call's string form, not the exception message, which is only
                // printed to standard output.
                mView.fail(call.toString());
                System.out.println("连接失败" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only status 200 reaches mView.response. Any other status reaches mView.fail.
                if (response.code() == 200) {
                    // The try also wraps mView.response, so an exception thrown while reading the
                    // body or inside the view's own handler is routed to fail as well.
                    try {
                        String str = response.body().string();
                        mView.response(str);
                    } catch (Exception ex) {
                        LogUtil.e(ex.getMessage());
                        mView.fail(call.toString());
                    }
                } else {
                    // Closing the unread body releases the connection back to the client.
                    response.close();
                    mView.fail(call.toString());
                }
            }
        });
    }



    /**
     * 上传图片
     */
    public void uploadFile(File file) {
        OkHttpClient httpClient = initBuilder();

        // The file is sent as the raw request body, not as multipart, with a text/plain media
        // type.
        RequestBody body =
                RequestBody.create(MediaType.parse("text/plain"), file);

        Request request = new Request.Builder()
                .url("https://rest.service.example/prt-portal/system/file/commonUpload")
                .post(body)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // isSuccessful accepts any 2xx status, unlike submit, which accepts only 200. The
                // outcome is only logged, and no view is notified.
                if (response.isSuccessful()) {
                    LogUtil.i("onResponse: " + response.body().string());
                } else {
                    LogUtil.i("onResponse: " + response.message());
                    response.close();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.i("onFailure: " + e.getMessage());
            }
        });
    }
}
