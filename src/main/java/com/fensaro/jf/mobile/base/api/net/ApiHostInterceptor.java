package com.fensaro.jf.mobile.base.api.net;

import android.text.TextUtils;

import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 接口地址切换：读取 "change_url" 配置（RetrofitHelper 已读取的同一项，如 "http://127.0.0.1:8080/"），
 * 不为空时把发往代码中写定的接口主机（*.service-host.example、*.service.example、192.168.10.7）的请求
 * 改到该地址的协议、主机和端口上，路径与参数不变。为空时请求原样发出。
 */
public class ApiHostInterceptor implements Interceptor {

    public static final String SETTING = "change_url";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl base = HttpUrl.parse(SharedPreferencesUtil.getString(SETTING));
        if (base != null && isWrittenApiHost(request.url().host())) {
            HttpUrl url = request.url().newBuilder()
                    .scheme(base.scheme())
                    .host(base.host())
                    .port(base.port())
                    .build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }

    static boolean isWrittenApiHost(String host) {
        return !TextUtils.isEmpty(host)
                && (host.endsWith(".service-host.example") || host.endsWith(".service.example")
                || host.equals("192.168.10.7"));
    }
}
