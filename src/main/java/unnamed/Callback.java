package unnamed;

/**
 * 无参回调：XRecyclerView 的刷新、加载更多各挂一个。
 */
public interface Callback {

    void call();
}
