/*
 * Handles taps in the location grids of the shop filter drawer, acting only on the grids of the
 * current tab. A tapped province in the all grid may first swap that grid to its cities. The
 * tapped place then becomes the selection in both the hot and all grids. It is written to the
 * tab's location view as well.
 */
package unnamed;

import com.fensaro.jf.im.view.ChatBottomGridView;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.ShopFragment;
import com.fensaro.jf.mobile.manager.ShopManager;
import com.fensaro.jf.mobile.model.Province;

import java.util.List;

/**
 * 店铺页筛选抽屉里点了省份或城市：选它为当前页签的地区（名字显示在“所在地”，dictcode 记在
 * 所在地视图的 contentDescription，搜索时作 locs 发出）；全部省份格子里点了有城市的省份时，
 * 格子换成该省的城市，上方显示省名。
 */
public class ProvinceItemClickListener implements ProvinceClickedListener {

    private final ShopFragment fragment;

    public ProvinceItemClickListener(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProvinceClicked(ProvinceGridAdapter adapter, Province province) {
        // Tab 0 uses the grids and views ending in _1; any other tab uses those ending in _2.
        boolean first = ShopFragment.getCurrentTab(fragment) == 0;
        ProvinceGridAdapter hot = adapterOf(first ? R.id.hot_city_grid_1 : R.id.hot_city_grid_2);
        ProvinceGridAdapter all = adapterOf(first ? R.id.all_city_grid_1 : R.id.all_city_grid_2);
        // Only a province tapped in the all grid drills down; a tap in the hot grid only selects.
        if (adapter == all && Province.TYPE_PROVINCE.equals(province.getType())) {
            List<Province> cities = first ? ShopManager.getInstance().loadCity1List(province.getDictcode())
                    : ShopManager.getInstance().loadCity2List(province.getDictcode());
            // With no cities the grid stays on provinces and the province itself becomes the
            // selection.
            if (!cities.isEmpty()) {
                all.load(cities);
                fragment.$.id(first ? R.id.all_province_1 : R.id.all_province_2).text(province.getCnname());
            }
        }
        // Both grids get the same selection, so a place picked in one is also marked in the other
        // when it appears there.
        hot.setSelectCity(province);
        all.setSelectCity(province);
        fragment.$.id(first ? R.id.location_1 : R.id.location_2).text(province.getCnname());
        fragment.$.id(first ? R.id.location_1 : R.id.location_2).getView().setContentDescription(province.getDictcode());
    }

    private ProvinceGridAdapter adapterOf(int gridId) {
        // Needs each grid view to be a ChatBottomGridView whose adapter is a ProvinceGridAdapter,
        // or the casts throw.
        return (ProvinceGridAdapter) ((ChatBottomGridView) fragment.$.id(gridId).getView()).getAdapter();
    }
}
