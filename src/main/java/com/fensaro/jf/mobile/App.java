package com.fensaro.jf.mobile;

import android.os.Handler;
import android.os.Looper;

import com.fensaro.jf.mobile.core.CoreApp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用对象（线程池、单线程执行器、主线程 Handler）
 */
public class App extends CoreApp {

    private static ExecutorService threadPool;
    private static ExecutorService singleExecutor;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static App getInstance() {
        return (App) CoreApp.getInstance();
    }

    /** 后台任务线程池；被 shutdown 后再取时重新建 */
    public static synchronized ExecutorService getThreadPool() {
        if (threadPool == null || threadPool.isShutdown()) {
            threadPool = Executors.newCachedThreadPool();
        }
        return threadPool;
    }

    /** 按提交顺序逐个执行的单线程执行器 */
    public static synchronized ExecutorService getSingleExecutor() {
        if (singleExecutor == null || singleExecutor.isShutdown()) {
            singleExecutor = Executors.newSingleThreadExecutor();
        }
        return singleExecutor;
    }

    public Handler getHandler() {
        return handler;
    }

    /** 在主线程执行：已在主线程时立即执行，否则投递 */
    public void runOnUiTread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
