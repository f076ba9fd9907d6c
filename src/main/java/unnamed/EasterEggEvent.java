/*
 * Describes one easter egg, either as a web page or as a timed image. Both factories store a link
 * in url; for the image form it is where a tap leads. The class is Serializable so it can travel
 * as an intent extra, and EggClickListener reads it back under "easterEggEvent".
 */
package unnamed;

/**
 * 彩蛋：网页（标题 + 地址，可全屏、可关闭）或定时显示的图片（图片地址、点击链接、显示秒数）。
 */
public class EasterEggEvent implements java.io.Serializable {

    private String title;
    private String url;
    private String imgUrl;
    private int timer;
    private boolean fullScreen;
    private String closeable;

    public static EasterEggEvent URL(String title, String url) {
        EasterEggEvent e = new EasterEggEvent();
        e.title = title;
        e.url = url;
        return e;
    }

    /**
     * timer is the display time in seconds; the web-page form leaves it 0 and imgUrl null.
     */
    public static EasterEggEvent image(String imgUrl, String linkUrl, int timer) {
        EasterEggEvent e = new EasterEggEvent();
        e.imgUrl = imgUrl;
        e.url = linkUrl;
        e.timer = timer;
        return e;
    }

    public EasterEggEvent setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    /** 是否显示关闭按钮（命令里的 "true"/"false"） */
    public EasterEggEvent setCloseable(String closeable) {
        this.closeable = closeable;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getTimer() {
        return timer;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }
}
