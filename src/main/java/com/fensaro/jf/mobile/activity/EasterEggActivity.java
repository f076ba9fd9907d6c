/*
 * Shows an image described by a serialized EasterEggEvent from the intent; without one, it
 * finishes at once with no visible transition. Otherwise it loads the image at screen width and
 * prepares an alpha animation with its listener. Clicks on the root and on the cancel icon share
 * one listener. After the event's timer delay it posts EggStartRunnable.
 */
package com.fensaro.jf.mobile.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;

import unnamed.BaseActivity;
import unnamed.EggClickListener;
import unnamed.EggAnimationListener;
import unnamed.EggStartRunnable;
import unnamed.ScreenUtils;
import unnamed.EasterEggEvent;

public class EasterEggActivity extends BaseActivity {

    private ImageView eggImage;

    private Animation animation;

    private EasterEggEvent easterEgg;

    private AQuery query;

    private View.OnClickListener clickListener = new EggClickListener(this);

    private Animation.AnimationListener animationListener = new EggAnimationListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAnalyticsEnabled(true);
        accessControl = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easter_egg);
        easterEgg = (EasterEggEvent) getIntent().getSerializableExtra("easterEggEvent");
        if (easterEgg == null) {
            finish();
            // Using activity_stay for both enter and exit suppresses the default transition on
            // this immediate close.
            overridePendingTransition(R.anim.activity_stay, R.anim.activity_stay);
        } else {

            query = new AQuery(this);
            eggImage = (ImageView) query.id(R.id.iv_easter_egg).getView();

            animation = AnimationUtils.loadAnimation(this, R.anim.alpha);
            animation.setAnimationListener(animationListener);
            query.id(R.id.cl_easter_egg_root).clicked(clickListener);
            query.id(R.id.iv_egg_cancel).clicked(clickListener);
            // AQuery loads the url downsampled to the screen width, caching it on disk but not in
            // memory, with no fallback image.
            query.id(R.id.iv_easter_egg).image(easterEgg.getImgUrl(),
                    false, true, ScreenUtils.getScreenWidthInPx(App.getInstance()), 0);
            // A Handler created in onCreate posts to the main thread; getTimer is used as a delay
            // in milliseconds.
            new Handler().postDelayed(new EggStartRunnable(this), easterEgg.getTimer());
        }

    }

}
