/*
 * Immutable event; the version name and upgrade flag are set only in the constructor.
 */
package unnamed;

/**
 * 首次启动新版本：版本名，是否由旧版本升级而来。
 */
public class NewVersionEvent {

    private String version;
    private boolean upgrade;

    public NewVersionEvent(String version, boolean upgrade) {
        this.version = version;
        this.upgrade = upgrade;
    }

    public String getVersion() {
        return version;
    }

    public boolean isUpgrade() {
        return upgrade;
    }
}
