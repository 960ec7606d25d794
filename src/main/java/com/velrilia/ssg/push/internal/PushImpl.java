/*
 * Fans each received message out to the registered subscribers and leaves registration to the task
 * factory. Delivery and subscription can run on different threads, because the subscriber list
 * tolerates changes during iteration.
 */
package com.velrilia.ssg.push.internal;

import com.velrilia.ssg.push.Logger;
import com.velrilia.ssg.push.Message;
import com.velrilia.ssg.push.Push;
import com.velrilia.ssg.push.PushSubscriber;
import com.velrilia.ssg.push.task.Task;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The push: registration through the task factory, and delivery of each received message to every
 * subscriber, in the order they subscribed.
 */
public class PushImpl implements Push, PushInternal {
    private final Logger logger;
    private final TaskFactory taskFactory;
    /**
     * Copy-on-write: the loop in onMessageReceived walks a snapshot. A subscriber added during a
     * delivery first receives the next message.
     */
    private final List<PushSubscriber> subscribers = new CopyOnWriteArrayList<>();

    public PushImpl(Logger logger, TaskFactory taskFactory) {
        this.logger = logger;
        this.taskFactory = taskFactory;
    }

    @Override
    public Task<String> register() {
        logger.log("register");
        // Only creates the task. Nothing runs until the caller executes it.
        return taskFactory.createRegistrationTask();
    }

    @Override
    public void subscribe(PushSubscriber subscriber) {
        logger.log("subscribe " + subscriber);
        // There is no duplicate check, so subscribing the same object twice delivers each message
        // to it twice.
        subscribers.add(subscriber);
    }

    @Override
    public void onMessageReceived(Message message) {
        logger.log("message received " + message + ", subscribers: " + subscribers.size());
        for (PushSubscriber subscriber : subscribers) {
            // Runs on the caller's thread. An exception thrown by one subscriber stops delivery to
            // the subscribers after it.
            subscriber.onMessage(message);
        }
    }
}
