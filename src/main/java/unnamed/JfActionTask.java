/*
 * Runnable that hands its stored action URL to ActionDispatcher.doAction on whichever thread runs
 * it.
 */
package unnamed;

/**
 * 在界面线程执行一个 jfaction:// 动作。
 */
public class JfActionTask implements Runnable {

    private final String url;

    public JfActionTask(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        ActionDispatcher.doAction(url);
    }
}
