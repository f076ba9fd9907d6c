// Stand-in for Bigkoo's ConvenientBanner library (com.bigkoo:convenientbanner, not served): a page's view and its filling.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {

    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
