/*
 * Host-activity callback that receives the consultJfid and consultTitle of a clicked item.
 */
package com.fensaro.jf.mobile.view.fragment.consulting;

public interface OnMethedListener {
    void onClick(String consultJfid,String consultTitle);
}
