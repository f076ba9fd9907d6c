/*
 * Runnable that tells the pull-down view its refresh is complete and passes the follow-up task
 * along to it.
 */
package unnamed;

import com.fensaro.jf.im.view.PullDownView;

/**
 * 下拉头至少露出一会儿后收回，再做收回后的事（把载入的消息放进列表）。
 */
public class ScrollBackRunnable implements Runnable {

    private final PullDownView view;
    private final Runnable task;

    public ScrollBackRunnable(PullDownView view, Runnable task) {
        this.view = view;
        this.task = task;
    }

    @Override
    public void run() {
        view.onRefreshComplete(task);
    }
}
