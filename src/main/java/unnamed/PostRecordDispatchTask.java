/*
 * Runnable that carries the fields of one dispatch record to ShopManager.postRecordDispatch, so
 * the post happens on whichever thread runs it.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.ShopManager;

/**
 * 后台提交派单操作记录。
 */
public class PostRecordDispatchTask implements Runnable {

    private final ShopManager manager;
    private final long jfId;
    private final String orderId;
    private final int opraType;

    public PostRecordDispatchTask(ShopManager manager, long jfId, String orderId, int opraType) {
        this.manager = manager;
        this.jfId = jfId;
        this.orderId = orderId;
        this.opraType = opraType;
    }

    @Override
    public void run() {
        ShopManager.postRecordDispatch(manager, jfId, orderId, opraType);
    }
}
