/*
 * Opens the tapped periodical as a web page, using its period both to build the URL and for the
 * title "第 N 期".
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.fensaro.jf.mobile.fragment.PeriodicalFragement;
import com.fensaro.jf.mobile.model.Periodical;

/**
 * 点一期期刊：用网页打开这一期。
 */
public class PeriodicalItemClickListener implements AdapterView.OnItemClickListener {

    private final PeriodicalFragement fragment;

    public PeriodicalItemClickListener(PeriodicalFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the list's adapter, so that adapter's items must be Periodical
        // objects, as PeriodicalAdapter's are.
        Periodical periodical = (Periodical) parent.getAdapter().getItem(position);
        Navigator.goWeb(fragment.getActivity(), AppConfig.getPeriodicalUrl(periodical.getPeriod()),
                "第 " + periodical.getPeriod() + " 期");
    }
}
