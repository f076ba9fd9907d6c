package com.fensaro.jf.mobile.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;

import com.fensaro.jf.mobile.fragment.favorite.MyFavoriteNewFragment;

import unnamed.BaseActivity;

/**
 * 按种类分页签的“我的收藏”（服务、店铺、需求、消息）：放着标签为 "favoritenew" 的
 * MyFavoriteNewFragment（各页签按这个标签找它）。extra "targetRoom" 给了时点一项即转发到该聊天；
 * "startActivityForResult" 为 true 时点一项即把它作为结果交回。
 */
public class MyFavoritesNewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("我的收藏");
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag("favoritenew") == null) {
            fm.beginTransaction().replace(android.R.id.content, new MyFavoriteNewFragment(), "favoritenew").commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
