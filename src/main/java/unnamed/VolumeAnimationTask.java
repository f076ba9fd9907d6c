/*
 * One tick of the volume animation; it keeps no state and hands itself to the view on each run.
 */
package unnamed;

import com.fensaro.jf.mobile.view.VolumeListenerView;

/**
 * VolumeListenerView 的动画节拍：每次运行让音量条长一格并排下一拍；视图不再挂着这个任务时就停。
 */
public class VolumeAnimationTask implements Runnable {

    private final VolumeListenerView view;

    public VolumeAnimationTask(VolumeListenerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.onVolumeTick(this);
    }
}
