/*
 * Result of the project-manager role check: ok tells whether the query succeeded, and pm is
 * meaningful only when ok is true.
 */
package unnamed;

/**
 * 是否项目经理（PM/TL）的查询结果。
 */
public class PmStatusEvent {

    private final boolean ok;
    private final boolean pm;

    public PmStatusEvent(boolean ok, boolean pm) {
        this.ok = ok;
        this.pm = pm;
    }

    public boolean isOk() {
        return ok;
    }

    public boolean isPM() {
        return pm;
    }
}
