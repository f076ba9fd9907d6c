/*
 * Plays a reply's voice clip from its local file, downloading the file first when it is absent.
 * The download runs on the app thread pool, and playback is handed back to the UI thread. On any
 * failure the file is deleted, so the next tap downloads it again.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.manager.VOIPManager;
import com.fensaro.jf.mobile.model.Reply;

import java.io.File;

/**
 * 协同回复里的一条语音：点了播放，再点停止；本地还没有这条语音时先从服务器取下来再播。
 */
public class ReplyVoiceClickListener implements View.OnClickListener {

    private final Reply reply;

    public ReplyVoiceClickListener(Reply reply) {
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        final File file = new File(reply.getVoiceFile());
        // Any existing file is played as it is, which is why a failed download deletes its file.
        if (file.exists()) {
            VOIPManager.getInstance().playVoice(reply, null);
            return;
        }
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpRequest request = HttpRequest.get(AppConfig.getFileDownloadURL(reply.getContent()));
                    // A non-200 response becomes an exception, so it takes the same catch path and
                    // the same cleanup as a network error.
                    if (request.code() != 200) {
                        throw new RuntimeException("code error:" + request.code());
                    }
                    request.receive(file);
                    // Playback is posted back to the UI thread; only the download runs on the pool
                    // thread.
                    App.getInstance().runOnUiTread(new Runnable() {
                        @Override
                        public void run() {
                            VOIPManager.getInstance().playVoice(reply, null);
                        }
                    });
                } catch (Exception e) {
                    Logger.e("ReplyVoiceClickListener error", e);
                    file.delete();
                }
            }
        });
    }
}
