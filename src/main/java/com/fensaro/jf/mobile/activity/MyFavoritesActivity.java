package com.fensaro.jf.mobile.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;

import com.fensaro.jf.mobile.fragment.favorite.MyFavoriteFragment;
import com.fensaro.jf.mobile.model.Searchable;

import de.greenrobot.event.EventBus;

import unnamed.BaseActivity;
import unnamed.SearchRequestEvent;

/**
 * “我的收藏”（全部收藏一个列表）：放着标签为 "favorite" 的 MyFavoriteFragment。标题栏的搜索框按关键字搜收藏；
 * 编辑（多选）中按返回先退出编辑。列表用 resetTitle 显示已选条数。
 */
public class MyFavoritesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        resetTitle("我的收藏");
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag("favorite") == null) {
            fm.beginTransaction().replace(android.R.id.content, new MyFavoriteFragment(), "favorite").commit();
        }
    }

    public void resetTitle(String title) {
        getActionBar().setTitle(title);
    }

    private MyFavoriteFragment getFavoriteFragment() {
        return (MyFavoriteFragment) getSupportFragmentManager().findFragmentByTag("favorite");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        SearchView searchView = new SearchView(this);
        searchView.setQueryHint("搜索收藏");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                search(newText);
                return true;
            }
        });
        menu.add("搜索").setActionView(searchView).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    /** 搜收藏：关键字为空时回到全部收藏 */
    public void search(String keyword) {
        EventBus.getDefault().post(new SearchRequestEvent(keyword, Searchable.GROUP_FAVORITES.getId(), null, false));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        MyFavoriteFragment fragment = getFavoriteFragment();
        if (fragment != null && fragment.adapter != null && fragment.isInEditMode()) {
            fragment.setMode("normal");
        } else {
            super.onBackPressed();
        }
    }
}
