// Stand-in for Firebase Cloud Messaging's com.google.firebase.messaging.FirebaseMessaging (see
// FirebaseMessagingService.java here). getToken() answers this install's registration token: a
// random one made on first use and kept for the process (the real one comes from Google's
// servers through Play services). setToken lets a test or a run choose it.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private String token;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public synchronized Task<String> getToken() {
        if (token == null) {
            token = "standin-fcm-" + UUID.randomUUID();
        }
        return Tasks.forResult(token);
    }

    public synchronized void setToken(String token) {
        this.token = token;
    }
}
