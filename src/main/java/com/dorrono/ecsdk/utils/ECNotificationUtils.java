/*
 * Builds and shows the SDK's notifications: an ongoing progress notification while a report is
 * sent, its success or failure replacement with a retry action, and the channels they post to. A
 * lazily created singleton caches the large icon bitmap, the small icon resource and the tint
 * colour, which both report notifications reuse and the setters can replace. Channel ids get the
 * selected sound name appended, because a channel's sound is fixed once the channel exists. Static
 * helpers store the push token, resolve and play the chosen sound from raw resources, and cancel
 * notifications.
 */
package com.dorrono.ecsdk.utils;

import androidx.core.app.NotificationCompat;

import androidx.core.content.res.ResourcesCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.dorrono.ecsdk.ECSDK;
import com.dorrono.ecsdk.ResourceIds;
import com.dorrono.ecsdk.api.model.ECClientData;
import com.dorrono.ecsdk.api.model.ECUserData;
import com.dorrono.ecsdk.notification.ECNotificationBroadcastReceiver;

import timber.log.Timber;

public class ECNotificationUtils {


    public static final String NOTIFICATION_ERROR_CHANNEL_ID = "error_channel_id";
    public static final String NOTIFICATION_MESSAGE_SENT_CHANNEL_ID = "messages_sending_channel_id";

    public static final String NOTIFICATION_MESSAGE_LIST_BG_CHANNEL_ID = "message_list_background_channel_id";
    public static final String NOTIFICATION_MESSAGE_SENDING_BG_CHANNEL_ID = "messages_sending_background_channel_id";
    public static final String NOTIFICATION_MEDIA_SENDING_BG_CHANNEL_ID = "media_sending_background_channel_id";

    public static final String NOTIFICATION_MESSAGE_CHANNEL_ID = "messages_channel_id";
    public static final String NOTIFICATION_MESSAGE_SENDING_CHANNEL_ID = "messages_sending_channel_id";
    public static final String NOTIFICATION_TASK_CHANNEL_ID = "tasks_channel_id";

    /**
     * Created lazily by getInstance; holds the icon state that the instance methods share.
     */
    private static ECNotificationUtils instance = null;
    private Bitmap mLargeIcon;
    /**
     * -1 means no small icon has been chosen yet; the report notifications then fill in the
     * default notification icon.
     */
    private int mSmallIcon = -1;

    public static final String ARG_NOTIFICATION_ID = "notification_id";

    /**
     * Notification ids. Posting again with the same id replaces the shown notification, which is
     * how the sending notification is turned into its result.
     */
    public static final int NOTIFICATION_ID_ALERT = 1;
    public static final int NOTIFICATION_ID_CHAT = 2;
    public static final int NOTIFICATION_ID_TRIGGER = 3;
    public static final int NOTIFICATION_ID_SEND = 4;
    public static final int NOTIFICATION_ID_BACKGROUND = 5;
    public static final int NOTIFICATION_MEDIA_ID_BACKGROUND = 6;
    public static final int NOTIFICATION_MESSAGE_LIST_ID_BACKGROUND = 7;
    /**
     * -1 means no tint; any other value is applied with setColor.
     */
    private int mSmallIconArgb = -1;


    public static ECNotificationUtils getInstance() {
        if (instance == null) {
            instance = new ECNotificationUtils();
            return instance;
        } else {
            return instance;
        }

    }

    /**
     * Stores the token prefixed with "FCM_" under "registrationId" in the SDK preferences. It then
     * pushes the device id to the server through ECSDK.clientUpdate, but only when the client data
     * built from the context already has a token.
     */
    public static void sendTokenToServer(Context context, String token) {
        //save reg Id on local
        ECPreferenceManager.putString(context, "registrationId", "FCM_" + token);

        //save reg Id on server
        ECClientData clientData = new ECClientData(context);
        ECUserData userData = new ECUserData(context);
        userData.deviceId = ECUtils.getDeviceId(context);
        if (clientData.token != null) {//Update token on server
            ECSDK.clientUpdate(context, null, userData, clientData);
        }
    }

    /**
     * Posts the ongoing report-in-progress notification under NOTIFICATION_ID_SEND on a
     * minimum-importance channel with an indeterminate progress bar. endMessageSendingNotification
     * later replaces it under the same id.
     */
    public void createMessageSendingNotification(Context context) {
        // Get a reference to the NotificationManager:
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String channel = createNotificationChannel(context, context.getString(ResourceIds.string.app_name) + " Report Sending", NOTIFICATION_MESSAGE_SENDING_CHANNEL_ID, NotificationManager.IMPORTANCE_MIN);


        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channel);


        notificationBuilder.setPriority(Notification.PRIORITY_LOW)
                .setContentTitle(context.getString(ResourceIds.string.nb_message_sending))
                .setContentText(context.getString(ResourceIds.string.nb_message_call_911));

        if (context.getResources().getBoolean(ResourceIds.bool.USE_LARGE_ICON_NOTIFICATION)) {
            // The bitmap is decoded once and cached on the instance; the drawable resource must be
            // a BitmapDrawable or the cast throws.
            if(mLargeIcon == null)
            {
                final Drawable appIconDrawable = ResourcesCompat.getDrawable(context.getResources(), ResourceIds.drawable.LARGE_NOTIFICATION_ICON, null);
                mLargeIcon = ((BitmapDrawable)appIconDrawable).getBitmap();
            }
            notificationBuilder.setLargeIcon(mLargeIcon);
        }

        // Zero max and progress with indeterminate set to true shows an animated bar with no
        // percentage.
        notificationBuilder.setProgress(0, 0, true);

        if(mSmallIcon == -1)
        {
            mSmallIcon = ResourceIds.drawable.NOTIFICATION_ICON;
        }
        //Use Generic for sending notification
        notificationBuilder.setSmallIcon(mSmallIcon);

        if(mSmallIconArgb != -1) {
            notificationBuilder.setColor(mSmallIconArgb);
        }

        // Deliver the notification
        notificationBuilder.setAutoCancel(false);
        // Ongoing and not auto-cancelled, so the user cannot swipe it away while sending is in
        // progress.
        notificationBuilder.setOngoing(true);
        notificationManager.notify(NOTIFICATION_ID_SEND, notificationBuilder.build());

    }


    public void endMessageSendingNotification(Context context, boolean success) {

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);



        // The sent channel is created on every call. On failure the high-importance issues channel
        // is created as well and used instead.
        String channel = createNotificationChannel(context, context.getString(ResourceIds.string.app_name) + " Report Sent", NOTIFICATION_MESSAGE_SENT_CHANNEL_ID, NotificationManager.IMPORTANCE_MIN);
        if (!success) //Fail send
            channel = createNotificationChannel(context, context.getString(ResourceIds.string.app_name) + " Issues", NOTIFICATION_ERROR_CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channel);


        notificationBuilder.setPriority(Notification.PRIORITY_DEFAULT);
        if (success)
            notificationBuilder.setContentTitle(context.getString(ResourceIds.string.nb_message_sent)).setPriority(Notification.PRIORITY_LOW);
        else {
            //is a fail send
            notificationBuilder.setContentTitle(context.getString(ResourceIds.string.nb_message_unable_send)).setPriority(Notification.PRIORITY_HIGH);


            // The retry action sends a broadcast with action "notification_retry" to
            // ECNotificationBroadcastReceiver. FLAG_CANCEL_CURRENT replaces any pending intent
            // left from an earlier failure, and FLAG_IMMUTABLE is required when targeting Android
            // 12 and later.
            Intent browserIntent =
                    new Intent(context, ECNotificationBroadcastReceiver.class);
            browserIntent.setAction("notification_retry");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, browserIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            //Add retry Action
            notificationBuilder.addAction(ResourceIds.drawable.NOTIFICATION_ICON,
                    context.getString(ResourceIds.string.text_retry),
                    pendingIntent);
            notificationBuilder.setWhen(0);
        }

        notificationBuilder.setContentText(context.getString(ResourceIds.string.nb_message_call_911));

        if (context.getResources().getBoolean(ResourceIds.bool.USE_LARGE_ICON_NOTIFICATION)) {
            if(mLargeIcon == null)
            {
                final Drawable appIconDrawable = ResourcesCompat.getDrawable(context.getResources(), ResourceIds.drawable.LARGE_NOTIFICATION_ICON, null);
                mLargeIcon = ((BitmapDrawable)appIconDrawable).getBitmap();
            }
            notificationBuilder.setLargeIcon(mLargeIcon);
        }


        // Zero progress with indeterminate set to false removes the bar shown by the sending
        // notification.
        notificationBuilder.setProgress(0, 0, false);

        if(mSmallIcon == -1)
        {
            mSmallIcon = ResourceIds.drawable.NOTIFICATION_ICON;
        }
        notificationBuilder.setSmallIcon(mSmallIcon);
        if(mSmallIconArgb != -1) {
            notificationBuilder.setColor(mSmallIconArgb);
        }


        // Deliver the notification
        notificationBuilder.setAutoCancel(false);
        // No longer ongoing, so the result can be dismissed; the shared id makes it replace the
        // sending notification.
        notificationBuilder.setOngoing(false);
        notificationManager.notify(NOTIFICATION_ID_SEND, notificationBuilder.build());

    }

    /**
     * this call need at least 26 SDK
     */
    public  static String createNotificationChannel(Context context, CharSequence name, String id) {
        // Shorthand for a high-importance channel.
        return createNotificationChannel(context, name, id, NotificationManager.IMPORTANCE_HIGH);
    }

    /**
     * this call need at least 26 SDK
     */
    public static String createNotificationChannel(Context context, CharSequence name, String id, int importance) {

        //Generate ID according Sound selected
        String generateId = id + "-" + getNotificationSoundName(context);
        // Create a notification manager object.
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel id is the given id plus "-" and the sound name, for example
        // "tasks_channel_id-notification", and that id is returned for the builder. Registering an
        // existing id again does not change its sound or importance, so a new sound setting yields
        // a new channel. Requires API 26, where NotificationChannel exists.
        NotificationChannel notificationChannel =
                new NotificationChannel(generateId, name, importance);

        // Sonification content with ringtone usage for the channel's sound.
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .build();

        Uri soundUri = getNotificationSoundUri(context);

        notificationChannel.setSound(soundUri, audioAttributes);
        notificationChannel.setLightColor(Color.RED);
        // Private visibility hides the notification's content on a secure lock screen.
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        notificationManager.createNotificationChannel(notificationChannel);


        return generateId;

    }

    /**
     * Reads the chosen sound name from the "SOUND_PREF" preferences, defaulting to "notification",
     * and plays it immediately.
     */
    public void playNotificationSound(Context context) {
        final SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("SOUND_PREF", Context.MODE_PRIVATE);
        String nSound = sharedPreferences.getString("SOUND_PREF_STRING", "notification");

        ECNotificationUtils.playNotificationSound(context, nSound);
    }

    public static String getNotificationSoundName(Context context) {

        // Uses the same preferences file and key as playNotificationSound, so both read the same
        // setting.
        final SharedPreferences sharedPreferences = context.getSharedPreferences("SOUND_PREF", Context.MODE_PRIVATE);
        return sharedPreferences.getString("SOUND_PREF_STRING", "notification");
    }

    /**
     * Prepare notification sound from settings
     *
     * @return Uri
     */
    public static Uri getNotificationSoundUri(Context context) {
        String nSound = getNotificationSoundName(context);
        // Builds an android.resource URI that names the raw resource with the selected name in
        // this app's package.
        Uri soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/raw/" + nSound);
        if (soundUri == null) { // Fall back to the default sound
            soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/raw/" + "notification");
        }
        return soundUri;
    }

    public static void clearAllNotifications(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Cancels every notification this app has posted, including the ongoing sending one.
        notificationManager.cancelAll();
    }

    public static void clearNotification(Context context, int notificationId) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Cancel specific notification
        notificationManager.cancel(notificationId);
        cleanupNotification(notificationId);
    }

    public static void cleanupNotification(int notificationId)
    {
    }


    /**
     * A null name falls back to the default "notification" raw sound. getRingtone may return null,
     * in which case nothing is played.
     */
    public static void playNotificationSound(Context context, String notificationSound) {
        Timber.d("Play Notification sound");
        //Default sound
        if (notificationSound == null)
            notificationSound = "notification";
        // Notification sound

        Uri soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/raw/" + notificationSound);
        if (soundUri == null) { // Fall back to the default sound
            soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/raw/" + "notification");
        }
        if (soundUri != null) {
            Ringtone r = RingtoneManager.getRingtone(context, soundUri);
            if (r != null) {
                // Plays with notification usage so the system treats it as a notification sound.
                r.setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build());
                r.play();
            }
        }
    }

    public Bitmap getLargeNotificationIcon() {
        return mLargeIcon;
    }

    /**
     * Replaces the cached bitmap; null makes the next report notification decode the resource
     * again when large icons are enabled.
     */
    public void setLargeNotificationIcon(Bitmap largeIcon) {
        this.mLargeIcon = largeIcon;
    }

    public int getSmallNotificationIcon() {
        return mSmallIcon;
    }

    /**
     * Passing -1 restores the default icon on the next report notification.
     */
    public void setSmallNotificationIcon(int smallIcon) {
        this.mSmallIcon = smallIcon;
    }

    public int getSmallNotificationIconColor() {
        return mSmallIconArgb;
    }

    /**
     * Passing -1 turns the tint off.
     */
    public void setSmallNotificationIconColor(int smallIconArgb) {
        this.mSmallIconArgb = smallIconArgb;
    }
}
