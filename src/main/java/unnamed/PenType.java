/*
 * Non-instantiable holder whose constants are the Pen values themselves, so PenType.HAND ==
 * Pen.HAND.
 */
package unnamed;

/**
 * ShareFragment 叫笔的名字：就是 Pen 的三种。
 */
public final class PenType {

    public static final Pen EMPTY = Pen.EMPTY;
    public static final Pen HAND = Pen.HAND;
    public static final Pen ERASER = Pen.ERASER;

    private PenType() {
    }
}
