// Stand-in for SwipeRecyclerView (com.yanzhenjie recyclerview-swipe 1.x), built on the AndroidX RecyclerView; the served 1.1.4 is on the support library.
package com.yanzhenjie.recyclerview.swipe;

/**
 * A row whose swipe menu can be closed again, handed to the menu click listener.
 */
public interface Closeable {

    void smoothCloseMenu();
}
