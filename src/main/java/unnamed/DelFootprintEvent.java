/*
 * Result of deleting one footprint, filled in by chained setters. Fields that are never set stay
 * false or zero.
 */
package unnamed;

/**
 * 删除一条足迹的结果：种类 key 与 id。
 */
public class DelFootprintEvent implements FootprintRemoveEvent {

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

    /**
     * Each setter returns this, as in new DelFootprintEvent().key(2).id(9).success().
     */
    public DelFootprintEvent success() {
        this.success = true;
        return this;
    }

    public DelFootprintEvent fail() {
        this.success = false;
        return this;
    }

    public DelFootprintEvent key(int key) {
        this.key = key;
        return this;
    }

    public DelFootprintEvent id(long id) {
        this.id = id;
        return this;
    }

}
