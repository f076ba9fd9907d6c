/*
 * Shows a fixed placeholder layout, named for an empty order selection, and adds no behaviour
 * beyond BaseFragment's own lifecycle.
 */
package com.fensaro.jf.mobile.fragment.teamwork;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fensaro.jf.mobile.R;

import unnamed.BaseFragment;

public class EmptyOrdersFragment extends BaseFragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view gets no listeners or data binding, so everything shown comes from the layout
		// resource alone.
		View mRootView =  createView(inflater,container, R.layout.fragment_select_orders_empty_view);
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
}
