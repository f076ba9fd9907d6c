// Stand-in for android-gif-drawable (pl.droidsonroids.gif): the real one needs its native decoder,
// which can't load on the JVM. Called when a loop of the animation ends.
package pl.droidsonroids.gif;

public interface AnimationListener {
    void onAnimationCompleted(int loopNumber);
}
