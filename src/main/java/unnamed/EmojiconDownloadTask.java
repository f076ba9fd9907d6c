package unnamed;

import com.fensaro.jf.mobile.manager.EmojiconManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import de.greenrobot.event.EventBus;

/**
 * 下载表情包（zip，地址来自配置）并解到大表情包解压目录，解完发 EmojiconDownloadedEvent；下载中打标记，同时只下一次。
 */
public class EmojiconDownloadTask implements Runnable {

    private final EmojiconManager manager;

    public EmojiconDownloadTask(EmojiconManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        String url = EmojiconManager.getDownloadUrl(manager);
        if (url == null || url.length() == 0 || EmojiconManager.isDownloading(manager)) {
            return;
        }
        KeyValueStore.getInstance().updateKV(EmojiconManager.KEY_DOWNLOADING, "true");
        try {
            HttpRequest request = HttpRequest.get(url);
            if (request.code() != 200) {
                throw new ServerException("code=" + request.code());
            }
            File dir = new File(StoragePaths.getEmojDownloadUnzipDir());
            dir.mkdirs();
            InputStream in = request.stream();
            ZipInputStream zip = new ZipInputStream(in);
            try {
                byte[] buf = new byte[8192];
                for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                    File out = new File(dir, e.getName());
                    if (!out.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                        continue; // 不解到表情目录以外
                    }
                    if (e.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    out.getParentFile().mkdirs();
                    FileOutputStream fos = new FileOutputStream(out);
                    try {
                        for (int n = zip.read(buf); n > 0; n = zip.read(buf)) {
                            fos.write(buf, 0, n);
                        }
                    } finally {
                        fos.close();
                    }
                }
            } finally {
                zip.close();
            }
            EventBus.getDefault().post(new EmojiconDownloadedEvent());
        } catch (Exception e) {
            Logger.e("EmojiconDownloadTask error", e);
        } finally {
            KeyValueStore.getInstance().updateKV(EmojiconManager.KEY_DOWNLOADING, "false");
        }
    }
}
