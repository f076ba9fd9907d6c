/*
 * Body of the reconnect thread. It repeats the chat login until it succeeds, waiting on the
 * manager's lock between attempts for a time from nextWaitTime. A notify on that lock wakes it
 * early. It stops once the manager's current reconnect thread is no longer this thread, or when
 * interrupted.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.ConnectionManager;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.xmpp.XMPPManager;

/**
 * 重连线程：反复登录聊天服务器直到连上；每次失败后按次数等待（nextWaitTime 退避），可被立即唤醒；被 stopReconnecter 换掉时退出。
 */
public class ReconnecterRunnable implements Runnable {

    private final ConnectionManager manager;

    public ReconnecterRunnable(ConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Object lock = ConnectionManager.getLock(manager);
        // Replacing the manager's reconnect thread is the signal to stop; the old thread then
        // leaves at its next check.
        while (ConnectionManager.getReconnectThread(manager) == Thread.currentThread()) {
            try {
                // An already ready connection skips the login but still counts as success below.
                if (!XMPPManager.getInstance().isReady()) {
                    IMManager.getInstance().login(JSecurityManager.getCurrentLoginUser());
                }
                // After a success, the retry count goes back to 0 and slow mode is turned off
                // before the thread ends.
                ConnectionManager.resetRetryCount(manager, 0);
                ConnectionManager.setSlowReconnect(manager, false);
                return;
            } catch (Exception e) {
                Logger.e("ReconnecterRunnable login error", e);
            }
            // Checks again while holding the lock, since the thread may have been replaced during
            // the login attempt. Waiting inside the lock lets a notify wake it before the delay
            // ends.
            synchronized (lock) {
                if (ConnectionManager.getReconnectThread(manager) != Thread.currentThread()) {
                    return;
                }
                try {
                    // Each failure raises the retry count first, and nextWaitTime turns the new
                    // count into the delay.
                    lock.wait(manager.nextWaitTime(ConnectionManager.incrementRetryCount(manager)));
                } catch (InterruptedException e) {
                    // An interrupt ends the thread instead of retrying.
                    return;
                }
            }
        }
    }
}
