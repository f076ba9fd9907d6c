/*
 * Pairs a server-reported total with one page of messages; both fields are final, but the list is
 * kept as passed, not copied.
 */
package com.fensaro.jf.mobile.model;

import com.fensaro.jf.mobile.model.message.UIMessage;

import java.util.List;

/**
 * 服务器上某会话的一页历史消息，及服务器报的总条数。
 */
public class UIMessageDataWrapper {

    private final int total;
    private final List<UIMessage> messages;

    public UIMessageDataWrapper(int total, List<UIMessage> messages) {
        this.total = total;
        this.messages = messages;
    }

    public int getTotal() {
        return total;
    }

    public List<UIMessage> getMessages() {
        return messages;
    }
}
