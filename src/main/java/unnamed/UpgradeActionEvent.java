/*
 * Event holding an integer action code for the upgrade download, fixed at construction.
 */
package unnamed;

/**
 * 对升级下载的操作：1 取消下载，2 取消下载并撤掉通知
 */
public class UpgradeActionEvent {

    private final int action;

    public UpgradeActionEvent(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
