// Stand-in for EasyRefreshLayout (com.ajguan.library), which no registry serves.
package com.ajguan.library;

/**
 * COMMON_MODEL: pulling up at the end of the list loads more; NONE: no loading more.
 */
public enum LoadModel {
    COMMON_MODEL,
    NONE
}
