/*
 * Returns the absolute path of an unzip folder inside the emoji download directory, creating it
 * and any missing parent folders on first use.
 */
package unnamed;

import java.io.File;

/**
 * 本地存储位置。
 */
public class StoragePaths {

    /**
     * 大表情包解压到的目录（在表情下载目录里），每组表情一个子目录；不存在时建出来。
     */
    public static String getEmojDownloadUnzipDir() {
        File dir = new File(AppConfig.getEmojDownloadSafeDir(), "unzip");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
