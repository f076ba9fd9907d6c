/*
 * Drives reconnection of the XMPP link in response to connection-state, network, refresh and
 * resume events. A daemon thread running ReconnecterRunnable does the retries: tryReconnect starts
 * it or wakes it with notify on the shared lock, and stopReconnecter clears the thread reference
 * and wakes it. The public static helpers give that runnable and ReconnectTask access to the retry
 * counter, the slow-mode flag, the lock and the control methods. A single static scheduled
 * executor holds at most one pending ReconnectTask, which is replaced or cancelled under the
 * executor's monitor.
 */
package com.fensaro.jf.mobile.manager;

import com.fensaro.jf.mobile.manager.xmpp.XMPPManager;

import de.greenrobot.event.EventBus;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import unnamed.BaseManager;
import unnamed.CacheResetEvent;
import unnamed.ConnectionStateEvent;
import unnamed.LightAppRefreshEvent;
import unnamed.Logger;
import unnamed.NetworkChangedEvent;
import unnamed.ReconnecterRunnable;
import unnamed.ReconnectTask;
import unnamed.ResumeEvent;

public class ConnectionManager extends BaseManager {

    /**
     * Seconds added to every delay passed to scheduleReconnect.
     */
    private int baseDelaySeconds = 60;
    /**
     * Set once nextWaitTime sees a retry count above 2; the reconnect runnables read and write it
     * through the static helpers.
     */
    private boolean slowReconnect;
    private int retryCount;

    private Thread reconnectThread;
    /**
     * Monitor that guards reconnectThread and is used to notify the reconnect thread.
     */
    private Object lock = new Object();
    /**
     * Static, so all ConnectionManager instances share one scheduler thread; its own monitor
     * guards reconnectFuture.
     */
    private static final ScheduledExecutorService reconnectExecutor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> reconnectFuture;

    // helpers for the reconnect runnables
    public static int resetRetryCount(ConnectionManager manager, int count) {
        manager.retryCount = 0;
        return 0;
    }

    public static Thread getReconnectThread(ConnectionManager manager) {
        return manager.reconnectThread;
    }

    public static boolean setSlowReconnect(ConnectionManager manager, boolean slowReconnect) {
        manager.slowReconnect = slowReconnect;
        return slowReconnect;
    }

    public static void scheduleReconnectNow(ConnectionManager manager, int delay) {
        manager.scheduleReconnect(0);
    }

    public static void tryReconnectImmediately(ConnectionManager manager, boolean immediate) {
        manager.tryReconnect(true);
    }

    public static boolean isSlowReconnect(ConnectionManager manager) {
        return manager.slowReconnect;
    }

    public static void cancelReconnect(ConnectionManager manager) {
        manager.cancelReconnectTask();
    }

    public static void stopReconnect(ConnectionManager manager) {
        manager.stopReconnecter();
    }

    public static Object getLock(ConnectionManager manager) {
        return manager.lock;
    }

    public static int incrementRetryCount(ConnectionManager manager) {
        // Post-increment returns the value before the increase; for example, the first call
        // returns 0 and leaves the counter at 1.
        return manager.retryCount++;
    }

    public static int getRetryCount(ConnectionManager manager) {
        return manager.retryCount;
    }

    private void stopReconnecter() {
        Logger.d("ConnectionManager.stopReconnecter");
        // Uses the same lock as tryReconnect, so starting a thread and clearing the reference
        // cannot interleave.
        synchronized (lock) {
            reconnectThread = null; // IMPORTANT: clear before notify
            lock.notify();
        }
    }

    /**
     * Maps a retry count to a wait in milliseconds: 0–3 give 5000, 4–5 give 10000, 6–10 give
     * 30000, and 11 or more give 60000. For example, count 7 returns 30000. Any count above 2 also
     * switches on slow-reconnect mode as a side effect.
     */
    public long nextWaitTime(int count) {
        if (count > 2) {
            slowReconnect = true;
        }
        int delay;
        if (count <= 3) { // [0,3]
            delay = 5;
        } else if (count <= 5) { // [4,5]
            delay = 10;
        } else if (count <= 10) { // [6,10]
            delay = 30;
        } else { // [11,...]
            delay = 60;
        }
        return delay * 1000;
    }

    @Override
    public void onEvent(CacheResetEvent event) {
        // Stops both the live reconnect thread and any pending scheduled task, so no reconnect
        // runs for the reset session.
        stopReconnecter();
        cancelReconnectTask();
    }

    private void scheduleReconnect(int delay) {
        // Cancelling and scheduling under the same monitor as cancelReconnectTask keeps at most
        // one ReconnectTask pending. The total delay is baseDelaySeconds plus delay, so
        // scheduleReconnect(30) fires after 90 s.
        synchronized (reconnectExecutor) {
            cancelReconnectTask();
            reconnectFuture = reconnectExecutor.schedule(new ReconnectTask(this), baseDelaySeconds + delay, TimeUnit.SECONDS);
        }
    }

    private void cancelReconnectTask() {
        synchronized (reconnectExecutor) {
            if (reconnectFuture != null) {
                // cancel(true) also interrupts the task if it is already running.
                reconnectFuture.cancel(true);
                reconnectFuture = null;
            }
        }
    }

    public void onEvent(ConnectionStateEvent event) {
        if (event == ConnectionStateEvent.CONNECTED) { // 连接成功则停止重连
            stopReconnecter();
            // Even after a successful connection, a ReconnectTask is queued to run 90 s later (60
            // + 30).
            scheduleReconnect(30);

        } else if (event.shouldConnection()) {
            // A non-immediate request starts a thread only when none is alive; a running thread is
            // not woken.
            tryReconnect(false);
        } else if (event.shouldLogout()) {
            stopReconnecter();
            cancelReconnectTask();

            // Logout path: the reset event forwards the state event's message and code to other
            // subscribers.
            CacheResetEvent e = new CacheResetEvent(JSecurityManager.getCurrentLoginUser(), true);
            EventBus.getDefault().post(e.setMessage(event.getMessage()).setCode(event.getCode()));
        }
    }

    public void onEvent(NetworkChangedEvent event) {
        boolean hasNetwork = DeviceManager.hasNetwork();
        if (hasNetwork) { // 网络接的恢复立即尝试链接
            tryReconnect(true);
        } else { // 网络断开则停止尝试重连
            stopReconnecter();
            cancelReconnectTask();
        }
    }

    public void onEventBackgroundThread(LightAppRefreshEvent event) {
        if (!DeviceManager.hasNetwork()) {
            // Posted as sticky, so subscribers that register later still see the no-network state.
            EventBus.getDefault().postSticky(ConnectionStateEvent.ERROR_NO_NETWORK);
        } else if (!XMPPManager.getInstance().isReady()) {
            tryReconnect(true);
        }
    }
    /*
     * app回到前台以后触发重连操作
     */
    public void onEventMainThread(ResumeEvent event) {
        if (DeviceManager.hasNetwork() && !XMPPManager.getInstance().isReady()) {
            Logger.d("ConnectionManager.onEventMainThread MainResumeEvent tryreconnect");
            // Uses the non-immediate path, so a reconnect thread that is already alive keeps its
            // current wait.
            tryReconnect(false);
        }
    }

    private void tryReconnect(boolean immediate) {
        synchronized (lock) {
            // Nothing happens until the session is certificated, even when the network is
            // available.
            if (!JSecurityManager.isCertificated()) {
                return;
            }
            if (reconnectThread != null && reconnectThread.isAlive()) {
                if (immediate) { // 唤醒重连线程进行立即重连
                    Logger.d("ConnectionManager.tryReconnt immediately");
                    // notify wakes one thread waiting on lock, so the reconnect thread retries
                    // without finishing its current wait.
                    lock.notify();
                }
            } else { // 未启动线程则start
                Logger.d("ConnectionManager.tryReconnt");
                // A new thread replaces a dead or cleared reference; because the check and the
                // start both happen under lock, two events cannot start two threads.
                reconnectThread = new Thread(new ReconnecterRunnable(this));
                reconnectThread.setName("reconnecterThread");
                reconnectThread.setDaemon(true); // 重连线程无需join
                reconnectThread.start();
            }
        }
    }
} // end of ConnectionManager
