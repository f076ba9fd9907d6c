/*
 * Opens the project's detail page through Navigator, looking up the project in TeamWorkManager by
 * the fragment's order-or-project id.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.fragment.teamwork.TeamWorkProcessFragment;
import com.fensaro.jf.mobile.manager.TeamWorkManager;

/**
 * 进度页头部的“项目详情”：用网页打开本地项目详情地址。
 */
public class ProjectDetailClickListener implements View.OnClickListener {

    private final TeamWorkProcessFragment fragment;

    public ProjectDetailClickListener(TeamWorkProcessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The lookup result is used without a null check, so TeamWorkManager must already hold
        // that project.
        Navigator.go(TeamWorkManager.getInstance().getTeamWorkProject(fragment.getOrderOrProjectId()).getDetailUrl(), "项目详情");
    }
}
