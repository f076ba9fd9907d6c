// Stand-in for the year/month wheel dialog library (com.wheelview DateScrollerDialog), which no registry serves.
package com.wheelview.listener;

import com.wheelview.DateScrollerDialog;

/**
 * Told the chosen date as epoch milliseconds (local midnight of the first day of the chosen month).
 */
public interface OnDateSetListener {

    void onDateSet(DateScrollerDialog dialog, long millseconds);
}
