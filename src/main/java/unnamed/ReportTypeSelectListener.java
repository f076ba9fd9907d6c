/*
 * Stores the chosen dialog index as the report type, shows the matching label from types in the
 * type row, and closes the dialog. The types array must follow the same order as the dialog's
 * items, because which indexes it directly.
 */
package unnamed;

import android.content.DialogInterface;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.teamwork.CreateReportFragment;

/**
 * 报告类型对话框的选择：记下类型（所选序号，随报告提交）并显示在“报告类型”一行。
 */
public class ReportTypeSelectListener implements DialogInterface.OnClickListener {

    private final CreateReportFragment fragment;
    private final String[] types;

    public ReportTypeSelectListener(CreateReportFragment fragment, String[] types) {
        this.fragment = fragment;
        this.types = types;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CreateReportFragment.setReportType(fragment, which);
        CreateReportFragment.getTypeView(fragment).id(R.id.tv_layout_common_detail).text(types[which]);
        dialog.dismiss();
    }
}
