// Stand-in for Firebase Cloud Messaging's com.google.firebase.messaging.FirebaseMessagingService
// (push delivery is an outside service: the versions of firebase-messaging on Maven Central need
// Google Play services on the device to get a token, which Robolectric has not). As the real
// class, it turns the intents Android starts it with into callbacks: action
// com.google.android.c2dm.intent.RECEIVE (extras = the message's data and fields) calls
// onMessageReceived, com.google.firebase.messaging.NEW_TOKEN (extra "token") calls onNewToken.
// A test delivers a push by starting the app's service with such an intent, e.g.
//   Robolectric.buildService(MobilityFirebaseMessagingService::class.java,
//       FirebaseMessagingService.messageIntent(RemoteMessage.Builder("app").addData(..).build()))
//       .create().startCommand(0, 1)
// As in the real class, the callbacks run one at a time on the service's own background thread.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    /** The intent that delivers [message] to a FirebaseMessagingService (its class set by the caller or by a manifest filter). */
    public static Intent messageIntent(RemoteMessage message) {
        return new Intent(ACTION_RECEIVE).putExtras(message.bundle);
    }

    /** The intent that hands a new registration token to a FirebaseMessagingService. */
    public static Intent newTokenIntent(String token) {
        return new Intent(ACTION_NEW_TOKEN).putExtra("token", token);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) executor.execute(() -> handleIntent(intent));
        return START_NOT_STICKY;
    }

    private void handleIntent(Intent intent) {
        if (ACTION_RECEIVE.equals(intent.getAction())) {
            String messageType = intent.getStringExtra("message_type");
            if ("deleted_messages".equals(messageType)) {
                onDeletedMessages();
            } else if ("send_event".equals(messageType)) {
                onMessageSent(intent.getStringExtra("google.message_id"));
            } else if ("send_error".equals(messageType)) {
                onSendError(intent.getStringExtra("google.message_id"),
                        new Exception(intent.getStringExtra("error")));
            } else {
                onMessageReceived(new RemoteMessage(intent.getExtras()));
            }
        } else if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
            // The token handed to onNewToken is the install's current one (what getToken() answers).
            FirebaseMessaging.getInstance().setToken(intent.getStringExtra("token"));
            onNewToken(intent.getStringExtra("token"));
        }
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onDeletedMessages() {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, Exception exception) {
    }

    public void onNewToken(String token) {
    }
}
