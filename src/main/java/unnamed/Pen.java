/*
 * Enum of pen modes; PenType exposes the same three constants.
 */
package unnamed;

/**
 * 文档演示页上的笔：手写、不画（只拖动缩放）、橡皮。
 */
public enum Pen {
    HAND, EMPTY, ERASER
}
