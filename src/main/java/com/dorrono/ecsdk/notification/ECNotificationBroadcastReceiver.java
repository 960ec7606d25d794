package com.dorrono.ecsdk.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorrono.ecsdk.ECSDK;
import com.dorrono.ecsdk.database.ECDatabase;
import com.dorrono.ecsdk.utils.ECNotificationUtils;

/**
 * Receives the SDK's notification actions: "notification_cancelled" (a message notification was
 * dismissed; its id is forgotten) and "notification_retry" (send the unsent reports again).
 */
public class ECNotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("notification_cancelled".equals(action)) {
            ECNotificationUtils.cleanupNotification(intent.getIntExtra("notification_id", 0));
        } else if ("notification_retry".equals(action)) {
            ECDatabase.resetUnsentMessages(context);
            ECSDK.startMessageSenderService();
        }
    }
}
