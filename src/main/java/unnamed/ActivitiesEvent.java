package unnamed;

/**
 * 服务市场活动列表已刷新（数据在 Activities 表里）。
 */
public class ActivitiesEvent {
}
