/*
 * Application object that runs after the base class's onCreate. It posts the bundled config first
 * and then starts the managers, so managers registering for sticky events on startup already find
 * it. It also hands out lazily created shared executors. Its main-thread handler runs code on the
 * UI thread, either immediately or after a delay.
 */
package com.fensaro.jf.mobile;

import android.os.Handler;
import android.os.Looper;

import com.fensaro.jf.mobile.core.CoreApp;
import com.fensaro.jf.mobile.manager.*;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.manager.user.UserSettingManager;
import com.fensaro.jf.mobile.manager.xmpp.XMPPManager;

import de.greenrobot.event.EventBus;

import unnamed.BaseManager;
import unnamed.ConfigChangedEvent;
import unnamed.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用对象（线程池、单线程执行器、主线程 Handler）；启动时发出随应用发布的配置（粘性的 ConfigChangedEvent，
 * ConfigManager 据此配置并建好目录），建好老版本的各管理器并调用它们的 onAppStart()
 */
public class App extends CoreApp {

    private static ExecutorService threadPool;
    private static ExecutorService singleExecutor;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** 老版本的管理器：进程内只建一次（它们是单例，并注册在全局的 EventBus 上） */
    private static BaseManager[] managers;

    @Override
    public void onCreate() {
        super.onCreate();
        // Config is posted before the managers are created so that those registering for sticky
        // events receive it on registration.
        postConfig();
        startManagers();
    }

    private void postConfig() {
        Properties p = new Properties();
        try (InputStream in = getAssets().open("config.properties")) {
            p.load(in);
        } catch (IOException e) {
            // A missing or unreadable file is only logged, and the Properties, empty or partly
            // loaded, is still posted.
            Logger.e("App.postConfig error", e);
        }
        EventBus.getDefault().postSticky(new ConfigChangedEvent(p));
    }

    private static synchronized void startManagers() {
        // Repeat calls return early under the class lock, so the managers are built only on the
        // first one.
        if (managers != null) {
            return;
        }
        managers = new BaseManager[]{new JSecurityManager(), new XMPPManager(), new ConnectionManager(), new IMManager(),
                new CommandManager(), new ConversationManager(), new ContactsManager(), new GroupchatManager(),
                new SubscribeManager(), new ServiceChatManager(), new NotifycationManager(), new VOIPManager(),
                new SymposiumManager(), new UserSettingManager(), new ShopManager(), new RequirementManager(),
                new MyFavoritesManager(), new MyFavoritesListManager(), new JTaskManager(), new TeamWorkManager(),
                new ProjectManager(), new CommunityManager(), new ConfigManager(), new ScheduledManager(),
                new EmojiconManager(), new LightAppManager(), new JFDownloadManager(), new UpdateManager(),
                new EasterEggManager(), new AnalyticsManager(), new SNSManager(), new PermissionManager(), new FakeManager()};
        // onAppStart runs in array order, only after every manager in the array has been
        // constructed.
        for (BaseManager m : managers) {
            m.onAppStart();
        }
        // DeviceManager is started last and is not kept in managers.
        new DeviceManager().onAppStart();
    }

    public static App getInstance() {
        // The cast holds only while this class is the application instance that CoreApp returns.
        return (App) CoreApp.getInstance();
    }

    /** 后台任务线程池；被 shutdown 后再取时重新建 */
    public static synchronized ExecutorService getThreadPool() {
        // A shut-down pool is replaced on the next call; callers still holding the old reference
        // keep the stopped one.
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

    /** 延迟 delayMillis 毫秒后在主线程执行（0 时同 runOnUiTread(Runnable)） */
    public void runOnUiTread(Runnable runnable, long delayMillis) {
        // A zero or negative delay takes the immediate path, which runs synchronously when called
        // on the main thread.
        if (delayMillis <= 0) {
            runOnUiTread(runnable);
        } else {
            handler.postDelayed(runnable, delayMillis);
        }
    }

    /** 在主线程执行：已在主线程时立即执行，否则投递 */
    public void runOnUiTread(Runnable runnable) {
        // Comparing loopers detects the main thread; there the runnable finishes before this
        // method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
