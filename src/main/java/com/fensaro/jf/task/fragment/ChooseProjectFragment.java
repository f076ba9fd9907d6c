/*
 * Lists projects in a ListView, titled from the hosting activity's intent. ProjectClickListener
 * handles taps and LoadProjectsTask loads the data.
 */
package com.fensaro.jf.task.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;

import unnamed.ProjectClickListener;
import unnamed.LoadProjectsTask;
import unnamed.ProjectAdapter;
import unnamed.BaseFragment;

public class ChooseProjectFragment extends BaseFragment {
    private ListView listView;
    private ProjectAdapter adapter;
    private long projectId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_proj_taskcount);
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Defaults to -1 when the intent carries no project id.
        projectId = getActivity().getIntent().getLongExtra("projectId", -1);
        Intent intent = getActivity().getIntent();
        listView = (ListView) $.id(R.id.lv_projects).getView();
        listView.setOnItemClickListener(new ProjectClickListener(this));
        getActivity().getActionBar().setTitle(intent.getStringExtra("title"));
        adapter = new ProjectAdapter(this);
        listView.setAdapter(adapter);
        // Loads on the app thread pool; the adapter starts empty until the task fills it.
        new LoadProjectsTask(this).executeOnExecutor(App.getThreadPool());
    }
}
