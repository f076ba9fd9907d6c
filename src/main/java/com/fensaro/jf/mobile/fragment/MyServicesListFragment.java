/*
 * Supplies only a view inflated from the conversations_my_services layout through the shared
 * createView helper, with no listeners, state or loading of its own.
 */
package com.fensaro.jf.mobile.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fensaro.jf.mobile.R;

import unnamed.BaseFragment;

public class MyServicesListFragment extends BaseFragment{
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.conversations_my_services);
    }
}
