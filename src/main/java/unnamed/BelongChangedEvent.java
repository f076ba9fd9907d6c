/*
 * Carries which ad area changed as an int that matches one of the BELONG_ constants: 1 for the
 * service market, and 2 or 3 for the mine-page order areas.
 */
package unnamed;

/**
 * 某处广告（服务市场、我的页面订单区）数据变化。
 */
public class BelongChangedEvent {

    private int belong;

    public BelongChangedEvent(int belong) {
        this.belong = belong;
    }

    public int getBelong() {
        return belong;
    }

    public static final int BELONG_SERVICEMARKET = 1;
    public static final int BELONG_MINEGRID_ORDERB = 2;
    public static final int BELONG_MINEGRID_ORDERD = 3;

}
