/*
 * Says that one conversation category's list came back to the foreground. The category is an
 * Integer and may be null.
 */
package unnamed;

/**
 * 某个会话分类的列表回到前台（各会话列表据此重画）。
 */
public class CatalogChangedEvent {

    private final Integer catalog;

    public CatalogChangedEvent(Integer catalog) {
        this.catalog = catalog;
    }

    public Integer getCatalog() {
        return catalog;
    }
}
