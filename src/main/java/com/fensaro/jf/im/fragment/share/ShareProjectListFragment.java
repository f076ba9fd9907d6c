/*
 * Lists the user's projects so one can be chosen as the source of files to share into a meeting
 * room. It mirrors the order list: the view asks for running and finished projects, and each
 * successful ProjectsPullEvent reloads all stored projects. A pick opens ShareFilesFragment with
 * belongType 2 and the room, and a RoomCloseEvent for that room finishes the activity.
 */
package com.fensaro.jf.im.fragment.share;

import android.os.Bundle;
import android.view.View;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.teamwork.ProjectsBaseFragment;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.JFProject;

import unnamed.LoadProjectsTask;
import unnamed.Navigator;
import unnamed.ProjectsPullEvent;
import unnamed.RoomCloseEvent;

public class ShareProjectListFragment extends ProjectsBaseFragment {
    private String room;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().getActionBar().setTitle("我的项目");
        onRefresh();
    }

    @Override
    public void getSenderAndStatus() {
        // The room read here is passed on with each pick and matched against RoomCloseEvent.
        room = getActivity().getIntent().getStringExtra("room");
    }

    @Override
    public final void loadData() {
        // Project loading runs on the app thread pool.
        App.getThreadPool().execute(new LoadProjectsTask(this));
    }

    @Override
    public void setEmptyView() {
        $.id(R.id.empty_title).text("您还没有项目");
    }

    @Override
    public void setOnItemClick(JFProject entity) {
        Navigator.goFragment(ShareFilesFragment.class, "project", entity, "belongType",
                2,"room",room);
    }

    @Override
    public final void onRefresh() {
        TeamWorkManager.getInstance().tryRequestProjects(
                JFProject.PROCESS_STATUS_RUNNING);
        TeamWorkManager.getInstance().tryRequestProjects(
                JFProject.PROCESS_STATUS_FINISH);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(RoomCloseEvent event) {
        // Only a close event for this fragment's room ends the activity; events for other rooms
        // are ignored.
        if (room.equals(event.getRoom())) {
            if (event.isClose()) {
                getActivity().finish();
            }
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void onEventMainThread(ProjectsPullEvent event) {
        if (event.isSuccess()) {
            // The stored projects replace the rows only after a successful pull. The empty view and
            // the refresh spinner are updated either way.
            adapter.addProjects(TeamWorkManager.getInstance().loadAllProjects(), EMPTY_DELETES, true, null);
        }
        showEmptyView();
        refreshListView.onRefreshComplete();
    }
}
