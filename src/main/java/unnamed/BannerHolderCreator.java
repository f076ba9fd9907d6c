package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.fensaro.jf.mobile.fragment.ServiceMarketFragment;
import com.fensaro.jf.mobile.model.Ad;

/**
 * 服务市场轮播图的页：一张广告图（"res:///资源号" 为本地图），点了打开广告地址（标题为广告标题）。
 */
public class BannerHolderCreator implements CBViewHolderCreator<Holder<Ad>> {

    static final String RES_PREFIX = "res:///";

    private final ServiceMarketFragment fragment;

    public BannerHolderCreator(ServiceMarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Holder<Ad> createHolder() {
        return new Holder<Ad>() {
            private ImageView image;

            @Override
            public View createView(Context context) {
                image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return image;
            }

            @Override
            public void UpdateUI(Context context, int position, final Ad ad) {
                String img = ad.getImg() == null ? "" : ad.getImg();
                if (img.startsWith(RES_PREFIX)) {
                    image.setImageResource(Integer.parseInt(img.substring(RES_PREFIX.length())));
                } else {
                    new AQuery(image).id(image).image(img, true, true);
                }
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fragment.isAdded()) {
                            Navigator.go(ad.getUrl(), ad.getTitle());
                        }
                    }
                });
            }
        };
    }
}
