/*
 * Guide screen that shows two fixed images and a next button whose click is handled by a
 * NextClickListener bound to this activity.
 */
package com.fensaro.jf.mobile.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.fensaro.jf.mobile.R;

import unnamed.BaseActivity;
import unnamed.NextClickListener;

public class DutyGuideActivity extends BaseActivity {
    private boolean guideShown = false;

    private ImageView firstImage;

    private ImageView nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this must
        // stay above setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_demo_guide);
        firstImage = (ImageView) findViewById(R.id.iv_duty_guide_1);
        nextButton = (ImageView) findViewById(R.id.iv_duty_go);

        firstImage.setImageResource(R.drawable.duty2);
        nextButton.setImageResource(R.drawable.duty1);
        nextButton.setOnClickListener(new NextClickListener(this));

    }

}
