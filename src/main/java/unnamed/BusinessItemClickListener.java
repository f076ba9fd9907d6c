/*
 * Handles a tap on a business list row by opening that business's detail page in the app's web
 * view. The fragment supplies the activity.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.fensaro.jf.mobile.fragment.BusinessTabListFragment;
import com.fensaro.jf.mobile.model.Business;

/**
 * 点一条商机：用网页打开它的详情。
 */
public class BusinessItemClickListener implements AdapterView.OnItemClickListener {

    private final BusinessTabListFragment fragment;

    public BusinessItemClickListener(BusinessTabListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item through the adapter, so the position is resolved the same way the list
        // drew it.
        Object item = parent.getAdapter().getItem(position);
        // Rows whose item is not a Business do nothing.
        if (item instanceof Business) {
            Navigator.goWeb(fragment.getActivity(), AppConfig.getBusinessDetailUrl(((Business) item).getId()), "商机详情");
        }
    }
}
