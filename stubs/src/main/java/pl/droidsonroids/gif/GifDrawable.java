// Stand-in for android-gif-drawable (pl.droidsonroids.gif): the real one needs its native decoder,
// which can't load on the JVM. This one shows the GIF's first frame (decoded by BitmapFactory) and
// runs start/stop as a running flag; stopping ends the loop and tells the listeners.
package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GifDrawable extends BitmapDrawable implements Animatable {

    private final List<AnimationListener> listeners = new ArrayList<AnimationListener>();
    private boolean running;
    private int loops;

    public GifDrawable(AssetManager assets, String assetName) throws IOException {
        super(decode(assets, assetName));
    }

    private static Bitmap decode(AssetManager assets, String assetName) throws IOException {
        InputStream in = assets.open(assetName);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        if (running) {
            running = false;
            loops++;
            for (AnimationListener l : listeners) {
                l.onAnimationCompleted(loops);
            }
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
