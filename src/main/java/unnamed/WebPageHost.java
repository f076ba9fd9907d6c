package unnamed;

/**
 * 承载网页的页面（轻应用插件用的名字）：即 CordovaHost。
 */
public interface WebPageHost extends CordovaHost {
}
