package unnamed;

/**
 * 店铺足迹页签收到的删除结果，同 FootprintDeleteEvent。
 */
public interface FootprintRemoveEvent extends FootprintDeleteEvent {
}
