package com.velrilia.ssg.push;

import android.os.Bundle;

/**
 * One push message as the library hands it to its subscribers: the message's data as a Bundle of
 * strings.
 */
public final class Message {
    private final String messageId;
    private final Bundle bundle;

    public Message(String messageId, Bundle bundle) {
        this.messageId = messageId;
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    @Override
    public String toString() {
        return "Message{messageId=" + messageId + ", bundle=" + bundle + "}";
    }
}
