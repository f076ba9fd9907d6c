// Stand-in for Bigkoo's ConvenientBanner library (com.bigkoo:convenientbanner, not served): makes one page holder.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {

    H createHolder();
}
