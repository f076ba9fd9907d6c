/*
 * Shared base for the invite screens. A result for request code 0 with RESULT_OK shows a long
 * toast, and every result still goes to the superclass first.
 */
package com.fensaro.jf.mobile.fragment.invite;

import android.app.Activity;
import android.content.Intent;

import com.github.kevinsawicki.wishlist.Toaster;

import unnamed.BaseFragment;

public abstract class InviteFuctionFragment extends BaseFragment {
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (0 == requestCode && resultCode == Activity.RESULT_OK) {
            Toaster.showLong(getActivity(), "添加好友成功");
        }
    }
}
