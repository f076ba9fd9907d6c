/*
 * Carries one duty status string, set at construction and only read afterwards.
 */
package unnamed;

/**
 * 值班状态（字符串）。
 */
public class DutyStatusEvent {

    private String status;

    public DutyStatusEvent(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
