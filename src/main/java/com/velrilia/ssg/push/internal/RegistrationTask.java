/*
 * A background task that gets the device's FCM token, registers it with the push backend, and
 * returns the token when the backend accepts it. Both steps block the calling thread. Any failure
 * is turned into a Task.TaskFailedException so that callers deal with a single exception type.
 */
package com.velrilia.ssg.push.internal;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.velrilia.ssg.push.internal.api.SsgPushService;
import com.velrilia.ssg.push.internal.api.model.RegistrationRequestBody;
import com.velrilia.ssg.push.internal.api.model.RegistrationResponseBody;
import com.velrilia.ssg.push.task.AndroidTask;
import com.velrilia.ssg.push.task.Task;

import retrofit2.Response;

class RegistrationTask extends AndroidTask<String> {
    private final FirebaseMessaging instance;
    private final SsgPushService ssgPushService;
    private final String senderId;

    public RegistrationTask(FirebaseMessaging instance, SsgPushService ssgPushService, String senderId) {
        this.instance = instance;
        this.ssgPushService = ssgPushService;
        this.senderId = senderId;
    }

    @Override
    public String doWork() {
        try {
            // Tasks.await blocks until the token task finishes and throws if it is called on the
            // main thread, so doWork has to run on a worker thread.
            String token = Tasks.await(instance.getToken());
            // The provider string is "FCM", the same value as
            // RegistrationRequestBody.PUSH_PROVIDER_FCM.
            RegistrationRequestBody body = new RegistrationRequestBody(token, "FCM");
            // execute() makes the HTTP request synchronously on this thread. I/O errors reach the
            // catch block below.
            Response<RegistrationResponseBody> response = ssgPushService.register(body).execute();
            // Any non-2xx status counts as failure, even though the response arrived.
            if (!response.isSuccessful()) {
                throw new Task.TaskFailedException("Push registration failed: " + response.errorBody());
            }

            return token;
        } catch (Exception e) {
            // Exceptions thrown above as TaskFailedException are rethrown unchanged, so they are
            // not wrapped a second time.
            if (e instanceof Task.TaskFailedException) {
                throw (Task.TaskFailedException) e;
            }

            // Token, interruption and network exceptions are kept as the cause.
            throw new Task.TaskFailedException("Push registration failed: ", e);
        }
    }
}
