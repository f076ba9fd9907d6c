package com.fensaro.jf.mobile.variants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.servicepages.StandIn;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.view.activity.SoftActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * SoftActivity, started by its Intent: the software news of the stand-in (type 9) as a banner of
 * the first four and a list below; a news item opens its detail page in WebActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SoftActivityTest extends StandIn.PerClass {

    @Test
    public void listsTheSoftwareNewsAndOpensOne() throws Exception {
        StandIn.pointAt(server);
        SoftActivity a = Robolectric.buildActivity(SoftActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SoftActivity.class)).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_soft_news);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // six type-9 articles in the stand-in, plus the banner row and the footer row
        assertEquals(8, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 4000);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("国产数据库选型指南", ((TextView) row.findViewById(R.id.tv_title_home_soft)).getText().toString());
        row.performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://mobile.company.example/consultDetails.html?informatinId=201", web.getStringExtra("web_load_url"));

        StandIn.tap(a.findViewById(R.id.iv_back));
        assertTrue(a.isFinishing());
    }
}
