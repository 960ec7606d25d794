package com.velrilia.ssg.push;

import com.velrilia.ssg.push.task.Task;

/**
 * The push client: registers this install's Firebase token with the gateway and hands incoming
 * push messages to its subscribers. Built by {@link PushBuilder}.
 */
public interface Push {
    /**
     * A task that fetches the Firebase token and registers it with the gateway (consumer/register);
     * execute() answers the registered token. Run it off the main thread.
     */
    Task<String> register();

    /**
     * Adds a subscriber: each message the push service receives from now on is handed to it.
     */
    void subscribe(PushSubscriber subscriber);
}
