package unnamed;

/**
 * 大表情包已下载并解压到 StoragePaths.getEmojDownloadUnzipDir()：表情面板据此重建。
 */
public class EmojiconDownloadedEvent {
}
