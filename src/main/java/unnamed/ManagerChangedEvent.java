/*
 * Carries the name of one manager whose data changed, for whoever listens for it.
 */
package unnamed;

/**
 * 某个管理器的数据变化：管理器类名。
 */
public class ManagerChangedEvent {

    private String managerName;

    public ManagerChangedEvent(String managerName) {
        this.managerName = managerName;
    }

    public String getManagerName() {
        return managerName;
    }
}
