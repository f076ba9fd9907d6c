/*
 * Opens the detail screen for the subscription account in a tapped search result row. It passes
 * the account's sid, and the account object itself under the key "subscribeBean".
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.fensaro.jf.mobile.fragment.AddSubscribeFragment;
import com.fensaro.jf.mobile.model.Subscribe;

/**
 * 查找结果里点一个订阅号：打开它的详情（可在那里关注）。
 */
public class SubscribeItemClickListener implements AdapterView.OnItemClickListener {

    private final AddSubscribeFragment fragment;

    public SubscribeItemClickListener(AddSubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Subscribe subscribe = (Subscribe) parent.getItemAtPosition(position);
        // Rows whose item is null are ignored, and so are taps after the fragment has left its
        // activity.
        if (subscribe != null && fragment.getActivity() != null) {
            Navigator.goSubscribeDetail(subscribe.getSid(), "subscribeBean", subscribe);
        }
    }
}
