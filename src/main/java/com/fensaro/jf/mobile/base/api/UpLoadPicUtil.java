/*
 * Uploads a local file with one synchronous HTTP PUT to the signed URL held in a GetOBSPathBean.
 * The content-type, host and ACL headers are copied from the bean's signed-header data. It returns
 * the response body joined to the status code.
 */
package com.fensaro.jf.mobile.base.api;

import com.fensaro.jf.mobile.base.api.net.ApiHostInterceptor;
import com.fensaro.jf.mobile.model.bean.api.getinfo.GetOBSPathBean;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 华为云上传图片
 */

public class UpLoadPicUtil {

    public static String uploadPic(GetOBSPathBean bean, String path) throws IOException {
        MediaType mediaType = MediaType.parse("binary");
        RequestBody requestBody = RequestBody.create(mediaType, new File(path));
        Request request =
                new Request.Builder()
                        .url(bean.getSignedUrl())
                        .put(requestBody)
                        .addHeader("Content-Type", bean.getActualSignedRequestHeaders().getcType())
                        .addHeader("Host", bean.getActualSignedRequestHeaders().getHost())
                        .addHeader("x-obs-acl", bean.getActualSignedRequestHeaders().getAcl())
                        .build();

        // Timeouts are 600 s for connect and write and 200 s for read. The execute call below
        // blocks the calling thread for up to that long, so on Android this must run off the main
        // thread.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(new ApiHostInterceptor())
                .connectTimeout(10 * 60, TimeUnit.SECONDS)
                .readTimeout(200, TimeUnit.SECONDS)
                .writeTimeout(10 * 60, TimeUnit.SECONDS)
                .build();

        Response response = httpClient.newCall(request).execute();
        String content = response.body().string();
        // The code always follows the last colon, even when the body itself contains colons. For
        // example, a body of ok with status 403 gives ok:403.
        return content + ":" + response.code();
    }
}
