package unnamed;

/**
 * 足迹页签收到的服务列表事件，同 ServiceLoadEvent。
 */
public interface FootprintServicesLoadEvent extends ServiceLoadEvent {
}
