package com.velrilia.ssg.push;

/**
 * Receives the push messages, see {@link Push#subscribe(PushSubscriber)}.
 */
public interface PushSubscriber {
    void onMessage(Message message);
}
