/*
 * Reports a duty-status request. success() and fail() differ only in the success flag; the chained
 * setters add the status and flags afterwards.
 */
package unnamed;

/**
 * 值班状态请求结果。
 */
public class DutyStatusEvent2 {

    private boolean success;
    private String dutyStatus;
    private boolean silence;
    private boolean showDialog;

    public static DutyStatusEvent2 success() {
        DutyStatusEvent2 e = new DutyStatusEvent2();
        e.success = true;
        return e;
    }

    /**
     * A failed result keeps dutyStatus null and both flags false unless the caller sets them.
     */
    public static DutyStatusEvent2 fail() {
        return new DutyStatusEvent2();
    }

    public boolean isSuccess() {
        return success;
    }

    public DutyStatusEvent2 setDutyStatus(String dutyStatus) {
        this.dutyStatus = dutyStatus;
        return this;
    }

    public DutyStatusEvent2 silence(boolean silence) {
        this.silence = silence;
        return this;
    }

    public DutyStatusEvent2 showDialog(boolean showDialog) {
        this.showDialog = showDialog;
        return this;
    }

    public String getDutyStatus() {
        return dutyStatus;
    }

    public boolean isSilence() {
        return silence;
    }

}
