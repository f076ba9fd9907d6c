/*
 * Reacts to each edit of a search box on one of five pages, and each constructor sets exactly one
 * target field. Contact and conversation searches go out as a SearchRequestEvent on the EventBus,
 * with the raw text and a group id. The task and project pages call their own doSearch with
 * trimmed text. The shop page only toggles its clear button.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.ShopFragment;
import com.fensaro.jf.mobile.fragment.contact.ChooseContactFragment;
import com.fensaro.jf.mobile.fragment.recently.RecentlyChatListFragment;
import com.fensaro.jf.mobile.model.Searchable;
import com.fensaro.jf.task.fragment.MyProjectFragment;
import com.fensaro.jf.task.fragment.MyTaskFragment;

import de.greenrobot.event.EventBus;

/**
 * 搜索框文字变化：店铺页有文字时显示清除按钮，没有时藏起；微任务首页、微任务管理以去掉首尾空白的关键字搜索
 * （首页另按有无字显示清除钮）。
 * “选择聊天”：同样显隐清除按钮（iv_clean），并按文字搜会话（空文字列出全部）。
 * 选人页：按文字搜联系人（空文字列出全部）。
 */
public class SearchTextWatcher implements TextWatcher {

    private ShopFragment shopFragment;
    private RecentlyChatListFragment recentlyFragment;
    private ChooseContactFragment chooseContactFragment;
    private MyTaskFragment myTaskFragment;
    private MyProjectFragment myProjectFragment;

    public SearchTextWatcher(ShopFragment fragment) {
        this.shopFragment = fragment;
    }

    public SearchTextWatcher(ChooseContactFragment fragment) {
        this.chooseContactFragment = fragment;
    }

    public SearchTextWatcher(RecentlyChatListFragment fragment) {
        this.recentlyFragment = fragment;
    }

    public SearchTextWatcher(MyTaskFragment fragment) {
        this.myTaskFragment = fragment;
    }

    public SearchTextWatcher(MyProjectFragment fragment) {
        this.myProjectFragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Contact and conversation searches pass the untrimmed text, so a box holding only spaces
        // is searched as spaces, unlike on the task and project pages.
        if (chooseContactFragment != null) {
            EventBus.getDefault().post(new SearchRequestEvent(s.toString(), Searchable.GROUP_CONTACT.getId(), null, true));
        }
        // When the fragment's $ helper is null, the whole branch is skipped: the clean button is
        // not touched and no search is posted.
        if (recentlyFragment != null && recentlyFragment.$ != null) {
            recentlyFragment.$.id(R.id.iv_clean).visibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            EventBus.getDefault().post(new SearchRequestEvent(s.toString(), Searchable.GROUP_CONVERSATION.getId(), null, true));
        }
        if (myTaskFragment != null) {
            // Visibility uses the raw length, so a box holding only spaces still shows the button
            // while the trimmed keyword sent to doSearch is empty.
            MyTaskFragment.getClearButton(myTaskFragment).setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            myTaskFragment.doSearch(s.toString().trim());
        } else if (myProjectFragment != null) {
            myProjectFragment.doSearch(s.toString().trim());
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
