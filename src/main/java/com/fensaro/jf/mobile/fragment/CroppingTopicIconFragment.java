/*
 * Reuses the avatar cropping screen for a group-chat icon. It retitles the action bar, and in
 * doUpload it compresses the cropped image, saves it to a file and returns that file's absolute
 * path under "topicIconFilePath" with RESULT_OK.
 */
package com.fensaro.jf.mobile.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import java.io.File;
import java.io.IOException;

import unnamed.ImageFileUtils;
import unnamed.Logger;

public class CroppingTopicIconFragment extends CroppingAvatarFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after the parent has set its title, so this title replaces it.
        super.onViewCreated(view, savedInstanceState);
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setTitle("修改群聊图标");
    }

    public void doUpload(){
        try {
            Bitmap bitmap=avatarView.getCroppedImage();
            bitmap= ImageFileUtils.compressImage(bitmap,90,90,100);
            File file= ImageFileUtils.save2File(bitmap);
            Intent intent=new Intent();
            intent.putExtra("topicIconFilePath",file.getAbsolutePath());
            getActivity().setResult(Activity.RESULT_OK,intent);
            getActivity().finish();
        } catch (IOException e) {
            Logger.e("CroppingTopicIconFragment.doUpload error",e);
        }

    }
}
