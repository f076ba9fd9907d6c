/*
 * Base class whose two page-selection hooks do nothing until overridden.
 */
package com.rockerhieu.emojicon.emoji.fragment;

import android.support.v4.app.Fragment;

public class EmojiconBaseFragment extends Fragment {

    public void setSelectedOne(){

    }

    public void setSelectedLast(){

    }

}
