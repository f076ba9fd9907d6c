package unnamed;

/**
 * 雇主或服务商的订单存进了本地（各状态的订单数变了）。
 */
public class OrderCountUpdatedEvent {
}
