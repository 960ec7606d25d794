package com.velrilia.ssg.push;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * The library's Firebase messaging service: hands each received message's data, as a
 * {@link Message}, to the push built by {@link PushBuilder}, which passes it to its subscribers.
 * A message that arrives before the push is built is dropped (logged).
 */
public class PushMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Graph graph = Graph.getInstance();
        if (graph == null) {
            Log.w("SsgPush", "Push not built yet, message dropped: " + remoteMessage.getMessageId());
            return;
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        graph.getPushInternal().onMessageReceived(new Message(remoteMessage.getMessageId(), bundle));
    }
}
