/*
 * Offers two cache-cleaning actions, each of which opens CleanCachePopupDialogActivity with an
 * "isForWhat" extra naming the target. The first row already exists in the layout. The second is
 * inflated from item_box_layout and appended below it. A CacheSizeTask is started with this
 * fragment on the app thread pool. Only the contact-icon action waits for a result, and an OK
 * result resets the shown size text.
 */
package com.fensaro.jf.mobile.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.CleanCachePopupDialogActivity;

import unnamed.BaseFragment;
import unnamed.CacheSizeTask;

/**
 * 缓存清理
 */
public class CleanCacheFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_clean_cache);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setTitle(R.string.clean_cache);
        actionBar.setDisplayHomeAsUpEnabled(true);

        $.id(R.id.always_keep_layout_page1).clicked(this, "startCleanContactsIcon").background(R.drawable.shape_choose_view);
        // A separate AQuery scoped to the row finds that row's own title view rather than
        // searching the whole fragment.
        new AQuery($.id(R.id.always_keep_layout_page1).getView()).id(R.id.title).text(R.string.clean_contacts_icon);

        LinearLayout cleanTypeLayout = (LinearLayout) $.id(R.id.always_keep_layout).getView();
        View cleanTypeItemView = getActivity().getLayoutInflater().inflate(R.layout.item_box_layout, cleanTypeLayout, false);
        // This local $ hides the field from here on, so the lookups below search only the new row.
        AQuery $ = new AQuery(cleanTypeItemView);

        // The inflated item uses the same row id as the first row, and the 20 top margin separates
        // the two rows.
        $.id(R.id.always_keep_layout_page1).clicked(this, "startCleanTask").background(R.drawable.shape_choose_view).margin(0, 20, 0, 0);
        $.id(R.id.title).text(R.string.clean_task);
        cleanTypeLayout.addView(cleanTypeItemView);

        new CacheSizeTask(this).executeOnExecutor(App.getThreadPool());
    }

    public void startCleanContactsIcon() {
        Intent intent = new Intent();
        intent.putExtra("isForWhat", "cleanContactsIcon");
        intent.setClass(getActivity(), CleanCachePopupDialogActivity.class);
        // Request code 0 is the only request, which is why onActivityResult does not check
        // requestCode.
        startActivityForResult(intent, 0);
    }

    public void startCleanTask() {
        Intent intent = new Intent();
        intent.putExtra("isForWhat", "cleanTask");
        intent.setClass(getActivity(), CleanCachePopupDialogActivity.class);
        // This launch uses startActivity, so no result comes back and the size text stays
        // unchanged.
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK changes the text, and it writes the zero size directly instead of
            // measuring again.
            $.id(R.id.run_size).text("当前共有缓存0K");
        }
    }
}
