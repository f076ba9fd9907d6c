package com.fensaro.jf.mobile.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.fensaro.jf.mobile.base.api.net.ApiHostInterceptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class UpdateApkUtil {


    /**
     * Each call builds a new client with 10-second connect, read and write timeouts and two
     * interceptors, then enqueues one GET for downloadUrl and returns at once.
     */
    public static void downLoadApk(String downloadUrl, Context mContext) {
        // 1、okHttpClient对象
        // 设置一些网络参数（连接超时 读写超时等等）
        OkHttpClient build = new OkHttpClient.Builder()
                .addInterceptor(new ApiHostInterceptor())
                .connectTimeout(10 * 1000,TimeUnit.MILLISECONDS) // 设置超时时间
                .readTimeout(10 * 1000,TimeUnit.MILLISECONDS)
                .writeTimeout(10 * 1000,TimeUnit.MILLISECONDS)
                .addInterceptor(new HttpLoggingInterceptor()) // 查看请求信息
                .build();

        // 2、Request对象
        Request request = new Request.Builder().url(downloadUrl).build();

        // 3、Call对象
        Call call = build.newCall(request);

        // 4、enqueue()方法
        // 异步调用，会另外开启子线程
        // 注意！不是在主线程
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("myTag", "下载失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only a 2xx status is written to disk; other statuses close the response and just
                // log.
                if(response.isSuccessful()){
                    writeFile(response,mContext);
                } else {
                    response.close();
                    Log.i("myTag", "下载失败");
                }
            }
        });
    }

    private static void writeFile(Response response,Context context) {
        InputStream is=null;
        FileOutputStream fos =null;
        is = response.body().byteStream();
        // The name is fixed inside the external cache directory, so each download overwrites the
        // previous one.
        File file = new File(context.getExternalCacheDir(),"updateApp.apk");

        try {
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int len2 = 0;//每次读取的字节数
            //拿到文件的总长度
            long total = response.body().contentLength();
            long sum = 0;
            while ((len2 = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len2);
                sum += len2;
                //计算当前下载进度
                int progress = (int) (sum * 1.0f / total * 100);
                Log.i("onSuccess", "onSuccess: 成功"+progress);
                if (progress==100){
                    installApk(context,file);
                }

            }
            // contentLength() is -1 when the length is unknown, so progress never reaches 100 and
            // the installer starts here after the loop instead.
            if (total <= 0) {
                installApk(context,file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any read, write or install failure deletes the partial file and returns before the
            // success log.
            file.delete();
            Log.i("myTag", "下载失败");
            return;
        } finally {
            // The streams are closed separately, so a failure closing one still lets the other
            // close.
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Log.i("onSuccess", "下载成功");

    }

    private  static void installApk(Context context, File file) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        // NEW_TASK is needed because the context may not be an Activity, and the read-grant flag
        // lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //用于读取授权地址
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uris=null;
        // The authority string must match the provider declared in the manifest, or getUriForFile
        // throws IllegalArgumentException.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {//7.0以上用FileProvider
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致,参数3  共享的文件
            uris = FileProvider.getUriForFile(context, "com.fensaro.jf.mobile.fileProvider",
                    file);
        }else{
            uris=Uri.fromFile(file);


        }
        intent.setDataAndType(uris,"application/vnd.android.package-archive");

        context.startActivity(intent);
    }


    /**
     * 安装apk
     *
     * Android 7.0 在7.0的机器上 我们不能够再使用 file://URI访问
     * 如果一定要使用File对象，需要对应用的StriceMode策略修改虚拟机的监测除了
     * 或者需要使用ContentProvide来构建一个 content:// URI
     */
    public static void install(Context context, File file) {
        // Builds the same intent as installApk, but checks API 24 directly and catches and prints
        // every exception, so a missing provider or installer fails silently.
        try {
            Log.i("onSuccess", "onSuccess: 成功111");
            // 核心是下面几句代码
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= 24) { // 判读版本是否在7.0以上
                context.getApplicationContext().getPackageName();
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // 参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致,参数3  共享的文件
                Uri apkUri = FileProvider.getUriForFile(context, "com.fensaro.jf.mobile.fileProvider", file);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                // 为这个新apk开启一个新的activity栈
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
