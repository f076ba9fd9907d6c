/*
 * Fixes orderType at 1 and parses role from the Intent's "role" string extra.
 */
package com.fensaro.jf.mobile.fragment.teamwork;

public class MyApplyAndPublishFragment extends OrderEmployFragment {

    @Override
    protected final void readRoleFromIntent() {
        role = Integer.valueOf(getActivity().getIntent().getStringExtra("role"));
        orderType = 1;
    }
}
