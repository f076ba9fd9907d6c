/*
 * Supplies the room id, title and icon of a forward target.
 */
package com.fensaro.jf.mobile.model;

/**
 * 可作为转发目标的条目（会话）：房间 id、标题和图标。
 */
public interface Forwardable {

    String getForwardRoomId();

    String getForwardTitle();

    String getForwardIcon();
}
