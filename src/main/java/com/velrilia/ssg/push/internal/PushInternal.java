package com.velrilia.ssg.push.internal;

import com.velrilia.ssg.push.Message;

/**
 * The push as the library's messaging service sees it.
 */
public interface PushInternal {
    void onMessageReceived(Message message);
}
