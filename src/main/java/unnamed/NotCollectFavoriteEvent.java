/*
 * Result event built by chaining: success or fail set the flag, and key and id set their fields,
 * each returning this, e.g. new NotCollectFavoriteEvent().success().key(k).id(i). Unset fields
 * stay false and 0.
 */
package unnamed;

/**
 * 取消收藏的结果：种类 key 与 id。
 */
public class NotCollectFavoriteEvent implements FavoriteDeleteEvent {

    private boolean success;
    private int key;
    private long id;

    public boolean isSuccess() {
        return success;
    }

    public int getKey() {
        return key;
    }

    public long getId() {
        return id;
    }

    public NotCollectFavoriteEvent success() {
        this.success = true;
        return this;
    }

    public NotCollectFavoriteEvent fail() {
        this.success = false;
        return this;
    }

    public NotCollectFavoriteEvent key(int key) {
        this.key = key;
        return this;
    }

    public NotCollectFavoriteEvent id(long id) {
        this.id = id;
        return this;
    }

}
