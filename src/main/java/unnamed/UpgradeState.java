/*
 * Integer constants 0 to 4 naming the stages of the upgrade package download.
 */
package unnamed;

/**
 * 升级安装包下载的状态
 */
public class UpgradeState {
    public static final int INIT = 0;
    public static final int UPDATING = 1;
    public static final int FINISHED = 2;
    public static final int ERROR = 3;
    public static final int CANCELED = 4;
}
