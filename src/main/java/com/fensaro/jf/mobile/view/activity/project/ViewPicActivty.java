/*
 * Shows one image whose address comes in the "url" extra, under a blank title, with a back button
 * that closes the screen and reports the click to analytics; Glide does the loading.
 */
package com.fensaro.jf.mobile.view.activity.project;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ViewPicActivty extends AppCompatActivity {

    private View title_back;
    private TextView title_text;
    private ImageView imageView;
    private String contentFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_view_pic_layout);

        CommonUtil.setStatusBarColor(this, R.color.white,true);
        //获取传递的图片地址
        contentFile = getIntent().getStringExtra("url");

        Log.d(getClass().getSimpleName(), "onCreate: "+contentFile);

        this.title_back = findViewById(R.id.title_back);
        this.title_text = findViewById(R.id.title_text);
        this.imageView = findViewById(R.id.image_view);

        title_text.setText("");

        title_back.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The load sits in onResume rather than onCreate, so the image is requested again each
        // time the screen returns to the foreground; Glide ties the request to this activity's
        // lifecycle.
        Glide.with(this).load(contentFile).into(imageView);
    }
}
