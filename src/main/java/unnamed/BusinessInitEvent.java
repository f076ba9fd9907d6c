/*
 * Result of fetching one business-list category. Success and failure events both carry the flag,
 * so each list can tell whether the result is for its own category.
 */
package unnamed;

/**
 * 取某一类（flag，"0" 为全部）商机列表的结果（成功时本地库已换上新的列表）。
 */
public class BusinessInitEvent {

    private boolean success;
    private String flag;

    public static BusinessInitEvent success(String flag) {
        BusinessInitEvent e = new BusinessInitEvent();
        e.success = true;
        e.flag = flag;
        return e;
    }

    public static BusinessInitEvent fail(String flag) {
        BusinessInitEvent e = new BusinessInitEvent();
        e.flag = flag;
        // success stays false here; only the flag is set.
        return e;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getFlag() {
        return flag;
    }
}
