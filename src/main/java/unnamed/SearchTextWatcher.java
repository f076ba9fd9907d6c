package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.ShopFragment;
import com.fensaro.jf.mobile.fragment.recently.RecentlyChatListFragment;
import com.fensaro.jf.mobile.model.Searchable;

import de.greenrobot.event.EventBus;

/**
 * 搜索框文字变化：店铺页有文字时显示清除按钮，没有时藏起。
 * “选择聊天”：同样显隐清除按钮（iv_clean），并按文字搜会话（空文字列出全部）。
 */
public class SearchTextWatcher implements TextWatcher {

    private ShopFragment shopFragment;
    private RecentlyChatListFragment recentlyFragment;

    public SearchTextWatcher(ShopFragment fragment) {
        this.shopFragment = fragment;
    }

    public SearchTextWatcher(RecentlyChatListFragment fragment) {
        this.recentlyFragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (recentlyFragment != null && recentlyFragment.$ != null) {
            recentlyFragment.$.id(R.id.iv_clean).visibility(s.length() > 0 ? android.view.View.VISIBLE : android.view.View.GONE);
            EventBus.getDefault().post(new SearchRequestEvent(s.toString(), Searchable.GROUP_CONVERSATION.getId(), null, true));
        }
        if (shopFragment != null && shopFragment.$ != null) {
            if (s.length() > 0) {
                shopFragment.$.id(R.id.clear).visible();
            } else {
                shopFragment.$.id(R.id.clear).gone();
            }
        }
    }
}
