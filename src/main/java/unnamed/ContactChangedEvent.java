package unnamed;

/**
 * 联系人名单变了（发出或接受了好友请求等），联系人相关的列表重新取。
 */
public class ContactChangedEvent {
}
