/*
 * Keeps the Firebase messaging handles, the gateway push service and the sender id, and builds
 * library tasks from them.
 */
package com.velrilia.ssg.push.internal;

import com.google.firebase.messaging.FirebaseMessaging;
import com.velrilia.ssg.push.internal.api.SsgPushService;
import com.velrilia.ssg.push.task.Task;

/**
 * Makes the library's tasks from the graph's objects.
 */
public class TaskFactory {
    private final FirebaseMessaging fcm;
    private final MessageIdProvider msgIdProvider;
    private final FirebaseMessaging firebaseInstanceId;
    private final SsgPushService ssgPushService;
    private final String senderId;

    public TaskFactory(FirebaseMessaging fcm, MessageIdProvider msgIdProvider, FirebaseMessaging firebaseInstanceId,
                       SsgPushService ssgPushService, String senderId) {
        this.fcm = fcm;
        this.msgIdProvider = msgIdProvider;
        this.firebaseInstanceId = firebaseInstanceId;
        this.ssgPushService = ssgPushService;
        this.senderId = senderId;
    }

    public Task<String> createRegistrationTask() {
        // Builds a new task on each call, so every registration starts fresh. It is given
        // firebaseInstanceId, the gateway service and the sender id; fcm and msgIdProvider are not
        // passed.
        return new RegistrationTask(firebaseInstanceId, ssgPushService, senderId);
    }
}
