package unnamed;

import com.fensaro.jf.mobile.manager.SymposiumManager;

/**
 * 有相机权限后切换摄像头：关着就打开，开着就关上。
 */
public class CameraPermissionCallback2 implements Runnable {

    private final SymposiumManager manager;

    public CameraPermissionCallback2(SymposiumManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // the camera's completion (AudioEvents.isEnableCamaraComplete) shows or hides the local video
        manager.enableCamera(!manager.isCameraEnable());
    }
}
