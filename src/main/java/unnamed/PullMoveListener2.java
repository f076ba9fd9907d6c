/*
 * Single-method callback fired on each change of the pull header's visible height.
 */
package unnamed;

/**
 * XRecyclerView 下拉时头部露出高度（像素）的变化。
 */
public interface PullMoveListener2 {

    void onPullMove(int visibleHeight);
}
