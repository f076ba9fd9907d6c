package com.fensaro.jf.mobile.fragment.teamwork;

import android.os.Bundle;

import com.fensaro.jf.mobile.model.JFOrder;
import com.fensaro.jf.mobile.model.JFProject;

import unnamed.BaseFragment;

/**
 * 订单或项目的协同工作台（extra belongType：1 订单、2 项目，order / project 为其对象）。
 * 这里只有订单、项目列表打开它所用的部分（标题为订单或项目名）；工作台的各页签由 P16 的另一部分写。
 */
public class TeamworkFragment extends BaseFragment {

    /** 从“快来发布需求吧”打开：我发布的需求 */
    public static final int BELONG_TYPE_SEND = 3;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int belongType = getActivity().getIntent().getIntExtra("belongType", 0);
        if (belongType == 1) {
            JFOrder order = (JFOrder) getActivity().getIntent().getSerializableExtra("order");
            getActivity().getActionBar().setTitle(order.getOrderName());
        } else if (belongType == 2) {
            JFProject project = (JFProject) getActivity().getIntent().getSerializableExtra("project");
            getActivity().getActionBar().setTitle(project.getName());
        }
    }
}
