/*
 * Implemented by pages that host Cordova content, so plugins can reach their CordovaWebView.
 */
package unnamed;

import org.apache.cordova.CordovaWebView;

/**
 * 承载 Cordova 网页的页面：给出它的网页视图（插件把回调脚本送进去）。
 */
public interface CordovaHost {
    CordovaWebView getCwv();
}
