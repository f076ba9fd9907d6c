package unnamed;

/**
 * 订单类型弹窗的选择：types 为所选类型的序号（0 为全部）。
 */
public interface OnOrderTypeClickListener {

    void onClickItem(int types);
}
