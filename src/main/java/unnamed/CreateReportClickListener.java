/*
 * Click handler shared by the create pages. It reads belongType and the order or project from the
 * hosting activity's intent, then opens the contact chooser for the fragment with the stored
 * request code.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.fensaro.jf.mobile.fragment.teamwork.CreateReportFragment;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.JFOrder;
import com.fensaro.jf.mobile.model.JFProject;

/**
 * 新建页的“通知谁”：收起键盘，打开选人页（订单或项目的成员），选回的人在 onActivityResult 里按请求码接收。
 * 新建报告的请求码为 10。
 */
public class CreateReportClickListener implements View.OnClickListener {

    private final Fragment fragment;
    private final int requestCode;

    public CreateReportClickListener(CreateReportFragment fragment) {
        this(fragment, 10);
    }

    /**
     * Protected so that subclasses choose their own request code. The fragment must be attached
     * when clicked, because getActivity is dereferenced.
     */
    protected CreateReportClickListener(Fragment fragment, int requestCode) {
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(View v) {
        Navigator.hideInputMethod(v);
        Intent intent = fragment.getActivity().getIntent();
        int belongType = intent.getIntExtra("belongType", 0);
        boolean isOrder = TeamWorkManager.getInstance().isBelongOrder(belongType);
        JFOrder order = (JFOrder) intent.getSerializableExtra("order");
        JFProject project = (JFProject) intent.getSerializableExtra("project");
        // The id is the order id for order types and the project id otherwise. If the extra for
        // the chosen type is missing, the chooser receives a null id.
        String id = isOrder ? (order != null ? order.getOrderId() : null) : (project != null ? project.getId() : null);
        // Earlier selections are cleared before each launch of the chooser.
        ContactSelectionManager.clear();
        Navigator.goChooseContact(fragment, requestCode, "isFromOrder", isOrder, "belongType", belongType, "id", id);
    }
}
