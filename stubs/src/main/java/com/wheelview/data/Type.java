// Stand-in for the year/month wheel dialog library (com.wheelview DateScrollerDialog), which no registry serves.
package com.wheelview.data;

/**
 * Which wheels the dialog shows: YEAR_MONTH shows a year wheel and a month wheel.
 */
public enum Type {
    YEAR_MONTH
}
