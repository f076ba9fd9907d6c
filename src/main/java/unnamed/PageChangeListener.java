package unnamed;

/**
 * 页签页翻页监听（同 MainPagerAdapter.OnExtraPageChangeListener，只实现用到的方法）。
 */
public interface PageChangeListener extends MainPagerAdapter.OnExtraPageChangeListener {
}
