package unnamed;

import com.fensaro.jf.mobile.manager.SymposiumManager;

/**
 * 有相机权限后切换本地视频：关着就打开并显示，开着就关回默认画面。
 */
public class CameraPermissionCallback2 implements Runnable {

    private final SymposiumManager manager;

    public CameraPermissionCallback2(SymposiumManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        boolean on = !manager.isCameraEnable();
        if (on) {
            manager.startRecordingVideo();
        } else {
            manager.stopRecordingVideo();
        }
        manager.setLocalHasVideo(on);
    }
}
