/*
 * Pager adapter that creates one ImageView per page on demand, loads its picture through the
 * shared AQuery and opens the ad's URL on tap.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.model.Ad;

import java.util.List;

/**
 * 广告翻页：每页一张广告图，点开广告的地址（标题为广告标题）。
 */
public class AdsPagerAdapter extends PagerAdapter {

    private final Activity activity;
    private final AQuery query;
    private final List<Ad> ads;

    public AdsPagerAdapter(Activity activity, AQuery query, List<Ad> ads) {
        this.activity = activity;
        this.query = query;
        this.ads = ads;
    }

    @Override
    public int getCount() {
        // The count is read from the list each time, so changes to the list need
        // notifyDataSetChanged.
        return ads.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the ImageView itself, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Ad ad = ads.get(position);
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setContentDescription(ad.getTitle());
        // With no image URL the page stays blank but can still be tapped.
        if (!TextUtils.isEmpty(ad.getImg())) {
            query.id(image).image(ad.getImg());
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.go(ad.getUrl(), ad.getTitle());
            }
        });
        // The view is added here and removed in destroyItem, so the container holds views only for
        // pages the pager keeps.
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
