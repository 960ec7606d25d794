/*
 * Posts Android notifications for incoming message events and task pushes, and routes raw push
 * payloads either to a task notification or to a background message-list refresh. A shared
 * instance keeps an in-memory set of events already notified and the time the last one was posted.
 * createNotificationForEvent filters events, hands the rest to
 * createNotificationsForFilteredEvents, then saves them. That method skips events matched by id
 * and timestamp in the shown set, or by id among active status-bar notifications. It then posts
 * one notification per remaining event and reposts a group summary per organization, reading icon,
 * color and sound choices from ECNotificationUtils on every post.
 */
package com.dorrono.ecsdk.ui.notification;

import androidx.core.app.NotificationCompat;

import androidx.core.content.res.ResourcesCompat;

import com.google.gson.JsonObject;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.service.notification.StatusBarNotification;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.dorrono.ecsdk.ResourceIds;
import com.dorrono.ecsdk.api.model.event.ECAlertEventData;
import com.dorrono.ecsdk.api.model.event.ECEventBaseData;
import com.dorrono.ecsdk.database.ECDBLoader;
import com.dorrono.ecsdk.notification.ECNotificationBroadcastReceiver;
import com.dorrono.ecsdk.ui.AppResources;
import com.dorrono.ecsdk.ui.ECUISDK;
import com.dorrono.ecsdk.ui.activity.ECAppsActivity;
import com.dorrono.ecsdk.utils.ECNotificationUtils;
import com.dorrono.ecsdk.workers.ECMessageListWorker;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

import androidx.work.WorkManager;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ECNotificationHelper {

    /**
     * Created lazily by getInstance and used by remoteMessageReceived, so shownObjects and
     * lastShownDate are shared by every caller that goes through getInstance.
     */
    private static ECNotificationHelper instance;
    /**
     * Time the last event notification was posted; it is set at construction, so the 30-minute
     * reset window first counts from when the instance was made.
     */
    private Date lastShownDate;
    /**
     * Events already notified; membership is tested by hasObjectInList on id plus timestamp text,
     * not by the set's own equals, and the set is emptied after 30 minutes without a post.
     */
    private LinkedHashSet<ECEventBaseData> shownObjects = new LinkedHashSet<>();


    public ECNotificationHelper() {
        lastShownDate = new Date();
    }

    /**
     * Returns the shared instance, creating it on the first call; objects built with the public
     * constructor keep their own separate state.
     */
    public static ECNotificationHelper getInstance() {

        if (instance == null) {
            instance = new ECNotificationHelper();
        }

        return instance;
    }

    public static boolean isInstanceCreated() {
        return instance != null;
    }

    @Deprecated
    public static void playNotificationSound(Context context, String uri) {
        ECNotificationUtils.playNotificationSound(context, uri);
    }

    /**
     * With a pattern, the platform's vibrate(pattern, repeat) is used, where repeat is the index
     * to loop from or -1 for a single pass; without one, a single buzz lasts duration
     * milliseconds. The Vibrator service is used without a null check, so the device must provide
     * it.
     */
    public static void vibrateNotification(Context context, int duration, long[] pattern, int repeat) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (pattern != null) {
            vibrator.vibrate(pattern, repeat);
            return;
        }
        vibrator.vibrate(duration);
    }

    /**
     * These instance methods only forward to ECNotificationUtils and touch none of this class's
     * state.
     */
    @Deprecated
    public void clearNotification(Context context, int notificationId) {
        ECNotificationUtils.clearNotification(context, notificationId);
    }

    @Deprecated
    public void cleanupNotification(int notificationId) {
        ECNotificationUtils.cleanupNotification(notificationId);
    }

    @Deprecated
    public void clearAllNotifications(Context context) {
        ECNotificationUtils.clearAllNotifications(context);
    }

    /**
     * Values stored through these setters are read back by both notification builders; a -1 icon
     * or color, or a null large icon, means unset and selects the default.
     */
    @Deprecated
    public void setSmallNotificationIconColor(int color) {
        ECNotificationUtils.getInstance().setSmallNotificationIconColor(color);
    }

    @Deprecated
    public void setSmallNotificationIcon(int notificationId) {
        ECNotificationUtils.getInstance().setSmallNotificationIcon(notificationId);
    }

    @Deprecated
    public void setLargeNotificationIcon(Bitmap largeNotificationIcon) {
        ECNotificationUtils.getInstance().setLargeNotificationIcon(largeNotificationIcon);
    }

    /**
     * Seeds the shown set from the database only when it is empty, so events returned by
     * loadMessages count as already notified and are not announced again.
     */
    public void preloadMessages(Context context) {

        if (shownObjects == null || shownObjects.isEmpty()) {
            List<ECEventBaseData> loadedMessages;
            loadedMessages = ECDBLoader.getInstance(context).loadMessages(0, 1);

            shownObjects = new LinkedHashSet<>(loadedMessages);
        }
    }

    /**
     * Keeps non-null events flagged showNotification whose author is not the localized myself
     * string and whose status is not 7; a null author passes. Kept events get showNotification
     * cleared before being posted and saved, so the saved copies carry false. Nothing is posted or
     * saved when every event is filtered out.
     */
    public void createNotificationForEvent(Context context, List<ECEventBaseData> objects) {
        List<ECEventBaseData> eventsWithoutAuthor;
        eventsWithoutAuthor = new ArrayList<>();

        for (ECEventBaseData baseData : objects) {
            if (baseData != null && baseData.showNotification) {
                if ((baseData.authorName != null && baseData.authorName.equalsIgnoreCase(context.getString(ResourceIds.string.event_author_myself))) || baseData.status == 7) {
                    Timber.d("No author name or it is myself");
                } else {
                    baseData.showNotification = false;
                    eventsWithoutAuthor.add(baseData);
                }
            } else {
                Timber.d("Create Notification for event is null or don't show %s", baseData);
            }
        }

        if (!eventsWithoutAuthor.isEmpty()) {
            createNotificationsForFilteredEvents(context, eventsWithoutAuthor);
            ECDBLoader.getInstance(context).saveMessages(eventsWithoutAuthor, false, false, true);
        } else {
            Timber.d("No objects to show for notification");
        }
    }

    public void createNotificationsForFilteredEvents(Context context, List<ECEventBaseData> objects) {

        // 1800000 ms is 30 minutes: if lastShownDate is older than that, the shown set is
        // forgotten and earlier events may be posted again. For example, a post 31 minutes ago
        // gives 1860000 > 1800000 and clears it.
        if (1800000L < new Date().getTime() - lastShownDate.getTime()) {
            shownObjects.clear();
        }

        // Maps organization id text to the titles posted for it in this call; it starts empty on
        // every call, so a summary lists only this batch.
        Map<String, List<String>> stringListMap = new HashMap<>();
        // The active notifications are read once, so notifications posted later in this loop are
        // not in the snapshot; repeats within the batch are caught by shownObjects instead.
        NotificationManager toUse = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification[] activeNotifications = toUse.getActiveNotifications();

        String channelName = context.getString(AppResources.string.app_name) + " " + context.getString(ResourceIds.string.nb_new_messages);
        String channelDescription = "messages_channel_id";
        String channelId = ECNotificationUtils.createNotificationChannel(context, channelName, channelDescription);

        // One builder is reused for every event in the batch, so any field not set again for the
        // next event keeps its earlier value.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);
        // Priority 1 is NotificationCompat.PRIORITY_HIGH.
        notificationBuilder.setPriority(1);

        boolean notificationExists = false;

        for (ECEventBaseData baseData : objects) {
            if (hasObjectInList(baseData, shownObjects)) {
                Timber.d("Has Show notification! %s", baseData);
            } else {
                // The event is recorded as shown before the active-notification check, so an event
                // already on the status bar is also remembered and skipped next time.
                shownObjects.add(baseData);
                notificationExists = hasObjectInNotifications(baseData, activeNotifications);

                if (!notificationExists) {
                    Timber.d("Show notification! %s", baseData);
                    String title = "";

                    // The title is built in parts: a report event by author A with alert title T
                    // gives the report label, then ": A: T". An event with none of these gets an
                    // empty title.
                    if (baseData.escanner) {
                        title = context.getString(AppResources.string.event_incoming_report) + ": ";
                    }

                    if (baseData.authorName != null) {
                        title += baseData.authorName + ": ";
                    }

                    if (baseData instanceof ECAlertEventData) {
                        title += ((ECAlertEventData) baseData).title;
                    }

                    notificationBuilder.setContentTitle(title);

                    // Titles accumulate per organization key; a repeated title is kept here and
                    // only collapsed when the summary is built.
                    List<String> stringList = stringListMap.get(String.valueOf(baseData.organizationId));
                    if (stringList == null)
                        stringList = new ArrayList<>();

                    stringList.add(title);
                    stringListMap.put(String.valueOf(baseData.organizationId), stringList);

                    // A null message becomes empty text in both the expanded and the collapsed
                    // view.
                    String messageBody = baseData.message != null ? baseData.message : "";
                    notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody));

                    notificationBuilder.setContentText(messageBody);

                    // Creates an explicit intent for an Activity in your app
                    androidx.core.app.TaskStackBuilder taskStackBuilder = androidx.core.app.TaskStackBuilder.create(context);

                    // A non-zero id opens the details screen with its parent stack behind it; id 0
                    // opens the message list with no parent stack.
                    boolean isMessageDetails = baseData.id != 0;

                    if (isMessageDetails) {
                        taskStackBuilder.addParentStack(ECUISDK.getMessageDetailsClass());
                    }

                    Intent resultIntent = new Intent(context, isMessageDetails ? ECUISDK.getMessageDetailsClass() : ECUISDK.getMessageListClass());
                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    Bundle extras = new Bundle();
                    // notification_id is always set, even when it is 0; the details extras are
                    // added only for a non-zero id.
                    extras.putInt("notification_id", baseData.id);
                    if (isMessageDetails) {
                        extras.putInt("item_message_id", baseData.id);
                        if (baseData.eventType != null) {
                            extras.putString("item_message_type", baseData.eventType);
                        }
                    }

                    // thread is read without a null check, so it must be non-null. A non-empty
                    // thread adds itself and the event type whatever the id, writing
                    // item_message_type again with the same value.
                    if (!baseData.thread.isEmpty()) {
                        extras.putString("thread", baseData.thread);
                        if (baseData.eventType != null) {
                            extras.putString("item_message_type", baseData.eventType);
                        }

                    }
                    resultIntent.putExtras(extras);
                    taskStackBuilder.addNextIntent(resultIntent);

                    // The event id is the request code, so events with distinct ids get distinct
                    // PendingIntents. FLAG_ONE_SHOT lets each fire once, and FLAG_IMMUTABLE states
                    // the mutability that Android 12 and later require.
                    PendingIntent resultPendingIntent =
                            taskStackBuilder.getPendingIntent(baseData.id, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                    notificationBuilder.setContentIntent(resultPendingIntent);

                    // Set notification large icon
                    if (context.getResources().getBoolean(ResourceIds.bool.USE_LARGE_ICON_NOTIFICATION)) {
                        // Prefers a bitmap set through ECNotificationUtils. Otherwise the
                        // LARGE_NOTIFICATION_ICON resource is cast to BitmapDrawable, so that
                        // resource must be a bitmap rather than a vector or other drawable.
                        Bitmap bitmap;

                        if ((bitmap = ECNotificationUtils.getInstance().getLargeNotificationIcon()) == null)
                            bitmap = ((BitmapDrawable) ResourcesCompat.getDrawable(context.getResources(), ResourceIds.drawable.LARGE_NOTIFICATION_ICON, null)).getBitmap();

                        notificationBuilder.setLargeIcon(bitmap);
                    }

                    // Use alternative notification icon if updated with setSmallNotificationIcon
                    int iconId = ECNotificationUtils.getInstance().getSmallNotificationIcon();
                    // -1 means no custom small icon was set, so the packaged NOTIFICATION_ICON is
                    // used.
                    if (iconId == -1)
                        iconId = ResourceIds.drawable.NOTIFICATION_ICON;

                    notificationBuilder.setSmallIcon(iconId);


                    // Use alternative notification icon color if updated with setSmallNotificationIconColor
                    int color = ECNotificationUtils.getInstance().getSmallNotificationIconColor();
                    // Only a color other than -1 is applied; otherwise the reused builder keeps
                    // whatever color it already had.
                    if (color != -1) {
                        notificationBuilder.setColor(color);
                    }


                    // Auto-cancel removes the notification on tap. Clearing it fires the delete
                    // intent, a broadcast to ECNotificationBroadcastReceiver carrying action
                    // notification_cancelled and the event id. FLAG_CANCEL_CURRENT replaces any
                    // earlier broadcast PendingIntent that has the same id.
                    notificationBuilder.setAutoCancel(true);
                    Intent intent = new Intent(context, ECNotificationBroadcastReceiver.class);
                    intent.putExtra("notification_id", baseData.id);
                    intent.setAction("notification_cancelled");
                    PendingIntent contentIntent = PendingIntent.getBroadcast(context, baseData.id, intent,
                            PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    notificationBuilder.setDeleteIntent(contentIntent);

                    // A null uri leaves the builder's sound setting untouched.
                    Uri uri = ECNotificationUtils.getNotificationSoundUri(context);
                    if (uri != null) {
                        notificationBuilder.setSound(uri);
                    }

                    // LED color comes from resources, blinking 100 ms on and 100 ms off. The group
                    // key is the organization id, which ties the event to that organization's
                    // summary posted below.
                    notificationBuilder.setLights(androidx.core.content.ContextCompat.getColor(context, AppResources.color.ec_c_notification_led), 100, 100);
                    notificationBuilder.setGroup(String.valueOf(baseData.organizationId));


                    Notification notification = notificationBuilder.build();
                    // The event id is the notification id, so a later event with the same id
                    // replaces this one; lastShownDate moves only when something is actually
                    // posted.
                    toUse.notify(baseData.id, notification);
                    lastShownDate = new Date();

                } else {
                    Timber.d("Notification exists already %s", baseData);
                }

                // Group summary notification per organization
                Set<Map.Entry<String, List<String>>> entrySet = stringListMap.entrySet();
                // This summary pass runs inside the event loop after each event not yet in the
                // shown set, even one skipped as already active. Each run reposts the summary of
                // every organization collected so far in this call.
                for (Map.Entry<String, List<String>> entry : entrySet) {
                    Timber.d("Key = " + entry.getKey() + ", Value = " + entry.getValue());

                    // Keys come from String.valueOf(organizationId), so parseInt turns them back
                    // into the id used as request code, extra and summary notification id.
                    int organizationId = Integer.parseInt(entry.getKey());
                    // Repeated titles collapse here while first-seen order is kept, e.g. titles
                    // [X, Y, X] give lines [X, Y].
                    LinkedHashSet<String> uniqueLines = new LinkedHashSet<>(entry.getValue());
                    List<String> arrayList = new ArrayList<>(uniqueLines);


                    // The count prefix is added only for two or more lines, with no space
                    // inserted: two lines give "2" followed by the nb_new_messages text, and one
                    // line gives the text alone.
                    String subTitle = context.getString(ResourceIds.string.nb_new_messages);
                    if (arrayList.size() > 1) {
                        subTitle = arrayList.size() + context.getString(ResourceIds.string.nb_new_messages);
                    }

                    // Use alternative notification icon if updated with setSmallNotificationIcon
                    int groupIconId = ECNotificationUtils.getInstance().getSmallNotificationIcon();
                    if (groupIconId == -1)
                        groupIconId = ResourceIds.drawable.NOTIFICATION_ICON;


                    NotificationCompat.InboxStyle summaryNotification = new NotificationCompat.InboxStyle();

                    for (String notificationItem : arrayList) {
                        summaryNotification.addLine(notificationItem);
                    }
                    summaryNotification.setBigContentTitle(subTitle);
                    summaryNotification.setSummaryText(" ");
                    // setGroupSummary(true) with the same group key as the organization's event
                    // notifications makes this the collapsed bundle for them.
                    NotificationCompat.Builder groupBuilder = new NotificationCompat.Builder(context, channelId)
                            .setContentTitle(context.getString(ResourceIds.string.nb_new_messages))
                            .setContentText(subTitle)
                            .setSmallIcon(groupIconId)
                            .setStyle(summaryNotification)
                            .setGroup(entry.getKey())
                            .setGroupSummary(true);

                    // The summary opens the message list over the details parent stack, with the
                    // organization id in the extras. The organization id is also the request code,
                    // so each organization keeps its own PendingIntent.
                    androidx.core.app.TaskStackBuilder taskStackBuilder1 = androidx.core.app.TaskStackBuilder.create(context);
                    taskStackBuilder1.addParentStack(ECUISDK.getMessageDetailsClass());

                    Intent groupIntent = new Intent(context, ECUISDK.getMessageListClass());
                    groupIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    Bundle extrasGroup = new Bundle();
                    extrasGroup.putInt("organizationId", organizationId);
                    extrasGroup.putInt("notification_id", organizationId);

                    groupIntent.putExtras(extrasGroup);
                    taskStackBuilder1.addNextIntent(groupIntent);

                    PendingIntent groupPendingIntent = taskStackBuilder1.getPendingIntent(organizationId, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                    groupBuilder.setContentIntent(groupPendingIntent);

                    Notification groupNotification = groupBuilder.build();
                    toUse.notify(Integer.parseInt(entry.getKey()), groupNotification);

                }
            }
        }

    }


    /**
     * This creates task android notifications.
     */
    public void createTaskNotification(Context context, JSONObject messageBody) {

        NotificationManager toUse = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String channelName = context.getString(ResourceIds.string.app_name) + " " + "Tasks";
        String channelDescription = "tasks_channel_id";
        String channelId = ECNotificationUtils.createNotificationChannel(context, channelName, channelDescription);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);
        notificationBuilder.setPriority(1);

        // Defaults stay for whatever the JSON lacks, because reading stops at the first missing or
        // mistyped field. For example, a payload with text but no extras keeps its title and
        // message but uses task id 0.
        String title = "New Task";
        String message = "New Task";
        int taskId = 0;

        try {

            JSONObject jSONObjectText = messageBody.getJSONObject("text");

            title = jSONObjectText.getString("title");
            message = jSONObjectText.getString("message");

            JSONObject jSONObjectExtras = messageBody.getJSONObject("extras");

            taskId = jSONObjectExtras.getInt("taskId");

        } catch (JSONException e) {
            Timber.e(e);
        }

        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(message);
        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));

        // Creates an explicit intent for an Activity in your app
        androidx.core.app.TaskStackBuilder taskStackBuilder = androidx.core.app.TaskStackBuilder.create(context);

        // The task notification opens ECAppsActivity with the message list as parent stack and
        // carries no extras.
        taskStackBuilder.addParentStack(ECUISDK.getMessageListClass());

        Intent resultIntent;

        resultIntent = new Intent(context, ECAppsActivity.class);

        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        taskStackBuilder.addNextIntent(resultIntent);

        // taskId serves as request code, notification id and group key, so two tasks with the same
        // id, including the default 0, replace each other's notification.
        PendingIntent resultPendingIntent =
                taskStackBuilder.getPendingIntent(taskId, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        notificationBuilder.setContentIntent(resultPendingIntent);

        // Set notification large icon
        if (context.getResources().getBoolean(ResourceIds.bool.USE_LARGE_ICON_NOTIFICATION)) {
            Bitmap bitmap;

            if ((bitmap = ECNotificationUtils.getInstance().getLargeNotificationIcon()) == null)
                bitmap = ((BitmapDrawable) ResourcesCompat.getDrawable(context.getResources(), ResourceIds.drawable.LARGE_NOTIFICATION_ICON, null)).getBitmap();

            notificationBuilder.setLargeIcon(bitmap);
        }

        // Use alternative notification icon if updated with setSmallNotificationIcon
        int iconId = ECNotificationUtils.getInstance().getSmallNotificationIcon();

        // Applies the same -1 rule for the small icon as the event path, inline.
        notificationBuilder.setSmallIcon(iconId == -1 ? ResourceIds.drawable.NOTIFICATION_ICON : iconId);

        // Use alternative notification icon color if updated with setSmallNotificationIconColor
        int color = ECNotificationUtils.getInstance().getSmallNotificationIconColor();
        if (color != -1) {
            notificationBuilder.setColor(color);
        }


        notificationBuilder.setAutoCancel(true);
        Intent intent = new Intent(context, ECNotificationBroadcastReceiver.class);
        intent.putExtra("notification_id", taskId);
        intent.setAction("notification_cancelled");
        // Same delete-intent arrangement as for events, keyed by taskId.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, taskId, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder.setDeleteIntent(contentIntent);

        Uri uri = ECNotificationUtils.getNotificationSoundUri(context);
        if (uri != null) {
            notificationBuilder.setSound(uri);
        }

        notificationBuilder.setLights(androidx.core.content.ContextCompat.getColor(context, AppResources.color.ec_c_notification_led), 100, 100);
        notificationBuilder.setGroup(String.valueOf(taskId));


        Notification notification = notificationBuilder.build();
        toUse.notify(taskId, notification);

    }

    /**
     * Builds the author plus ": " and then "title - message". The blue span runs from 0 to the
     * length at that point, so it colors only the author prefix and is zero-length when there is
     * no author. Only keys present in the JSON object are read.
     */
    private SpannableStringBuilder createMultiMessageItem(JsonObject item) {
        String title = "";
        SpannableStringBuilder content = new SpannableStringBuilder();

        if (item.has("authorName")) {
            content.append(item.get("authorName").getAsString() + ": ");
        }

        int primaryColor = Color.BLUE;
        content.setSpan(new ForegroundColorSpan(primaryColor), 0, content.length(), 0);

        if (item.has("title")) {
            title += item.get("title").getAsString() + " - ";
        }
        if (item.has("message")) {
            title += item.get("message").getAsString();
        }
        content.append(title);

        return content;
    }

    /**
     * Uses the same layout for an event, adding the alert title and " - " only for
     * ECAlertEventData. For example, author A, title T and message M give "A: T - M" with "A: " in
     * blue; a non-alert event has no separator.
     */
    private SpannableStringBuilder createMultiMessageItem(ECEventBaseData item) {
        String title = "";
        SpannableStringBuilder content = new SpannableStringBuilder();

        if (item.authorName != null) {
            content.append(item.authorName + ": ");
        }

        int primaryColor = Color.BLUE;
        content.setSpan(new ForegroundColorSpan(primaryColor), 0, content.length(), 0);

        if (item instanceof ECAlertEventData)
            title += ((ECAlertEventData) item).title + " - ";

        if (item.message != null)
            title += item.message;

        content.append(title);

        return content;
    }

    /**
     * Matches only by notification id against the given snapshot. The timestamp must be non-null
     * but is not compared, and an id of 0 or missing input returns false, so such an event is
     * never treated as already on screen.
     */
    public Boolean hasObjectInNotifications(ECEventBaseData baseData, StatusBarNotification[] activeNotifications) {

        if (baseData == null || activeNotifications == null || baseData.id == 0 || baseData.timestamp == null)
            return false;

        for (StatusBarNotification notification : activeNotifications) {
            if (notification.getId() == baseData.id) {
                return true;
            }
        }

        return false;
    }

    /**
     * Linear scan that needs equal ids and timestamps whose toString forms match ignoring case.
     * Set entries with id 0 or a null timestamp never match, and an argument with id 0 or a null
     * timestamp always returns false.
     */
    private boolean hasObjectInList(ECEventBaseData baseData1, LinkedHashSet<ECEventBaseData> listObj2) {

        if ((baseData1 == null || listObj2 == null) || baseData1.id == 0 || baseData1.timestamp == null)
            return false;

        for (ECEventBaseData objectCheck : listObj2) {
            if (objectCheck.id != 0 && objectCheck.timestamp != null) {
                if (objectCheck.id == (baseData1.id) && objectCheck.timestamp.toString().equalsIgnoreCase(baseData1.timestamp.toString())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns false at the first non-null event, not authored by the myself string, that is
     * missing from the shown set. Null and own events are ignored, so an empty list or one holding
     * only those yields true. showNotification, status and the 30-minute reset play no part here.
     */
    public boolean hasShownTheseEvents(Context context, List<ECEventBaseData> eventBaseData) {
        boolean show = true;

        for (ECEventBaseData baseData : eventBaseData) {
            if (baseData == null) {
                Timber.d("Has Shown eventbase is null");
            } else if (baseData.authorName == null || !baseData.authorName.equalsIgnoreCase(context.getString(ResourceIds.string.event_author_myself))) {

                if (!hasObjectInList(baseData, shownObjects)) {
                    return false;
                }
            } else {
                Timber.d("Has Shown author is null or myself");
            }
        }

        return show;
    }

    /**
     * An empty map does nothing. A "msg" whose category is "dorrono-tasks" posts a task
     * notification and returns.
     */
    public static void remoteMessageReceived(Context context, Map messageData) {

        if (!messageData.isEmpty()) {
            Timber.d("Received: %s", messageData.get("msg"));

            if (messageData.containsKey("msg")) {

                // The value is cast to String, so a non-String under "msg" throws
                // ClassCastException. Malformed JSON is only logged and falls through to the
                // refresh below, as does any category other than dorrono-tasks.
                String notificationJson = (String) messageData.get("msg");

                try {
                    JSONObject object = new JSONObject(notificationJson);

                    if (object.has("category") && "dorrono-tasks".equals(object.getString("category"))) {
                        getInstance().createTaskNotification(context, object);
                        return;
                    }

                } catch (JSONException e) {
                    Timber.e(e);
                }

            }


            // Every other non-empty payload enqueues a new one-time ECMessageListWorker run that
            // waits for a connected network; requests are not unique, so several pushes queue
            // several runs.
            Constraints myConstraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();

            OneTimeWorkRequest saveRequest =
                    new OneTimeWorkRequest.Builder(ECMessageListWorker.class)
                            .setConstraints(myConstraints)
                            .build();

            WorkManager
                    .getInstance(context)
                    .enqueue(saveRequest);

            Timber.d("Starting Message List Service");
        }
    }

}
