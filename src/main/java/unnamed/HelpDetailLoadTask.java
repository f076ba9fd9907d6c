/*
 * Loads one help item for the detail page through the report-detail task. The key is "help" and
 * the id comes from the Help the activity was opened with. The intent must carry a Help under
 * "help", or the constructor fails.
 */
package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.fragment.teamwork.HelpDetailFragment;
import com.fensaro.jf.mobile.model.Help;

/**
 * 详情页的一条求助（打开页面的 Intent 里的 "help"）：同 ReportDetailTask。
 */
public class HelpDetailLoadTask extends ReportDetailTask {

    public HelpDetailLoadTask(HelpDetailFragment fragment, Activity activity) {
        super(fragment, activity, "help", ((Help) activity.getIntent().getSerializableExtra("help")).getId());
    }
}
