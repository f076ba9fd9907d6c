/*
 * Adds one endpoint, the forum notice path, on top of AppConfig's helpers.
 */
package unnamed;

/**
 * AppConfig 的旧名字（论坛通知的地址）。
 */
public class UrlConfig extends AppConfig {

    public static String getBBSNoticeURL() {
        return api("/api/bbs/notice");
    }
}
