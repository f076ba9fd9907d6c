/*
 * Rebuilds the contact tag page from fresh data, if the page can still be drawn.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.contact.EditContactTagFragment;

/**
 * 页面暂停后重新读联系人和标签，把页面重画一遍；页面已关或正在关时不做。
 */
public class ReloadTagsRunnable implements Runnable {

    private final EditContactTagFragment fragment;

    public ReloadTagsRunnable(EditContactTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded() && fragment.getView() != null && !fragment.getActivity().isFinishing()) {
            // Reruns onViewCreated on the current view with no saved state, so setup runs again on
            // the reloaded data.
            fragment.onViewCreated(fragment.getView(), null);
        }
    }
}
