/*
 * Shows one image with zoom support, taken from the fragment arguments "imgUrl" and "singlePic". A
 * URL that starts with "/" is treated as a local file: it is decoded right away and a
 * PhotoViewAttacher is attached. Any other URL is loaded asynchronously by AQuery with a progress
 * bar and handed to ImageLoadCallback. upDate refreshes the attacher after the image changes.
 */
package com.fensaro.jf.im.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fensaro.jf.mobile.R;

import uk.co.senab.photoview.PhotoViewAttacher;

import unnamed.ImageLoadCallback;
import unnamed.BaseFragment;
import unnamed.ScreenUtils;

public class MaxImageFragment extends BaseFragment {

    public PhotoViewAttacher photoViewAttacher;

    public MaxImageFragment() {
        // Analytics is turned off for this fragment in the constructor, before any lifecycle
        // callback runs.
        this.analyticsEnabled = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_maximage);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean singlePic = getArguments().getBoolean("singlePic", false);
        String imgUrl = getArguments().getString("imgUrl");
        // In single-picture mode the fragment sets up the action bar itself and clears AQuery's
        // cache for a remote URL, so the image is fetched again.
        if (singlePic) {
            getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
            String title = getActivity().getIntent().getStringExtra("title");
            getActivity().getActionBar().setTitle(title == null ? "查看图片" : title);
            if (!TextUtils.isEmpty(imgUrl)) {
                if (!imgUrl.startsWith("/")) {
                    $.invalidate(imgUrl);
                }
            }
        }

        // "imgUrl" must be present, since startsWith is called on it even when singlePic is false.
        if (imgUrl.startsWith("/")) {
            $.id(R.id.progressBar).gone();
            $.id(R.id.imageView_pic).image(BitmapFactory.decodeFile(imgUrl));
            PhotoViewAttacher mAttacher = new PhotoViewAttacher($.id(R.id.imageView_pic).getImageView());
            photoViewAttacher = mAttacher;
        } else {
            // The remote load skips the memory cache, uses the file cache, scales to the screen
            // width in pixels, and has no fallback image (0).
            $.id(R.id.imageView_pic).progress(R.id.progressBar).image(
                    imgUrl, false, true,
                    ScreenUtils.getScreenWidthInPx(getActivity()), 0,
                    new ImageLoadCallback(this, imgUrl));
        }
    }

    public void upDate() {
        // photoViewAttacher is set only by the local-file branch here or from outside through the
        // public field, so the null check skips the refresh until then.
        if (photoViewAttacher != null) {
            photoViewAttacher.update();
        }
    }
}
