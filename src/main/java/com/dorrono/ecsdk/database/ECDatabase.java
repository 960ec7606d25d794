/*
 * Stores and loads events of four kinds (trigger, report, alert and message) in SQLite, each kind
 * in its own table chosen by tableNameForType, together with the GPS, location and media rows that
 * hang off them. Reads go through loadMessageFromCursor, which follows an event row's gpsKey into
 * the gps table and its echoId into the locations and media tables before it builds the typed
 * event object. Writes go through saveMessageToDb, which inserts GPS, media and locations first
 * and then the event row with replace-on-conflict, while the public save methods wrap it in a
 * transaction and post will-change, change and did-change events on the default EventBus. Deletion
 * groups ids by kind and removes each row's GPS, locations and media before the rows themselves.
 * The Context overloads open the helper's database, merge the per-table results and sort them by
 * timestamp.
 */
package com.dorrono.ecsdk.database;

import org.greenrobot.eventbus.EventBus;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dorrono.ecsdk.api.model.ECLocationData;
import com.dorrono.ecsdk.api.model.event.ECAlertEventData;
import com.dorrono.ecsdk.api.model.event.ECEventBaseData;
import com.dorrono.ecsdk.api.model.event.ECGPSData;
import com.dorrono.ecsdk.api.model.event.ECMediaData;
import com.dorrono.ecsdk.api.model.event.ECMessageEventData;
import com.dorrono.ecsdk.api.model.event.ECReportEventData;
import com.dorrono.ecsdk.api.model.event.ECTriggerEventData;
import com.dorrono.ecsdk.database.events.ECDBDidChangeEvent;
import com.dorrono.ecsdk.database.events.ECDBEventChangeEvent;
import com.dorrono.ecsdk.database.events.ECDBEventsChangeEvent;
import com.dorrono.ecsdk.database.events.ECDBMediaChangeEvent;
import com.dorrono.ecsdk.database.events.ECDBWillChangeEvent;
import com.dorrono.ecsdk.database.schemes.ECDBEvents;
import com.dorrono.ecsdk.database.schemes.ECDBGPS;
import com.dorrono.ecsdk.database.schemes.ECDBLocation;
import com.dorrono.ecsdk.database.schemes.ECDBMedia;
import com.dorrono.ecsdk.database.schemes.ECDBTable;
import com.dorrono.ecsdk.events.ECAPIEventListEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import logging.Logger2;

/**
 * Database manager methods for events, their media, locations and GPS data.
 */

public class ECDatabase {

    // =============================================================================================
    // region: - ECDatabase Management
    // =============================================================================================

    public static List<ECEventBaseData> getThreadMessages(SQLiteDatabase db, int organizationId, String thread, boolean escanner, boolean ascending, String eventType) {
        // Loads one table's rows of a thread, leaving out the three status values bound below,
        // ordered by timestamp in the requested direction.
        String sql;
        String eventTableName = tableNameForType(eventType);
        Logger2.debug("Load Threaded Messages: " + eventType);

        // A null or empty thread returns a new empty list without querying, so callers such as
        // removeMessagesAfter can pass an event's thread without checking it first.
        if (thread == null) {
            return new ArrayList<>();
        }
        if(thread.isEmpty()) {
            return new ArrayList<>();
        }
        // The first three values fill the NOT IN placeholders and the thread fills the fourth, so
        // the array order must match the placeholder order in the SQL.
        String[] args = {Integer.toString(4),Integer.toString(7),Integer.toString(6),thread};

        sql = "SELECT * FROM " + eventTableName + " a WHERE a.status NOT IN (?,?,?)  AND a.thread=?  ORDER BY a.timestamp " + (ascending ? " ASC" : " DESC");

        List<ECEventBaseData> result = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, args);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Rows whose type is not one of the four known kinds come back null from
                // loadMessageFromCursor and are skipped.
                ECEventBaseData event = loadMessageFromCursor(cursor, db, eventType);
                if (event != null) {
                    result.add(event);
                }
            }
            cursor.close();
        }

        return result;
    }

    /**
     * Returns unsaved rows (saved==0) of one table that are older than dateToCheck, newest first.
     * A true expiredAlerts selects incoming=0 rows and a false one selects incoming=1 rows.
     * expiredAlerts must not be null, since it is unboxed in the ternary.
     */
    public static List<ECEventBaseData> getOldMessages(Context context, String eventType, Date dateToCheck, Boolean expiredAlerts) {

        SQLiteDatabase db = ECDatabaseHelper.getHelper(context).getReadableDatabase();

        String eventTableName = tableNameForType(eventType);
        // The cutoff is written into the SQL as dateToCheck.getTime(), epoch milliseconds, so the
        // timestamp column is compared against that number.
        String sql = "SELECT * FROM " + eventTableName + " WHERE timestamp < " + dateToCheck.getTime() + " AND incoming=" + (expiredAlerts ? "0" : "1") + " AND saved==0 ORDER BY timestamp DESC";

        Cursor cursor = db.rawQuery(sql, new String[]{});
        List<ECEventBaseData> messageArray = new ArrayList<>();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                ECEventBaseData chatItem = loadMessageFromCursor(cursor, db, eventType);
                if (chatItem != null) {
                    messageArray.add(chatItem);
                }
            }
            cursor.close();
        }

        return messageArray;
    }

    /**
     * With incomingIndex 2 the whole table is loaded. Otherwise rows must match escanner, which is
     * 1 only for type 3 and 0 for any other type, and incoming equal to incomingIndex. For
     * example, type 3 with incomingIndex 1 gives escanner=1 AND incoming=1, while type 2 with
     * incomingIndex 0 gives escanner=0 AND incoming=0.
     */
    public static List<ECEventBaseData> getMessages(SQLiteDatabase db, int organizationId, int type, boolean ascending, String eventType, int incomingIndex) {
        String sql;
        String eventTableName = tableNameForType(eventType);
        Logger2.debug("Load Messages:" + eventType);

        // incomingLimit is bound to the escanner placeholder, not the incoming column, which is
        // written into the SQL directly.
        String incomingLimit = Integer.toString(type == 3 ? 1 : 0);
        String[] args = {incomingLimit};
        String dateOrder = ascending ? "ASC" : "DESC";

        if (incomingIndex == 2) {
            sql = "SELECT * FROM " + eventTableName + " ORDER BY timestamp " + dateOrder;
            // The whole-table query has no placeholder, so the argument array is emptied; the
            // one-element array would not match the zero placeholders and Android's binding would
            // reject it.
            args = new String[0];
        } else {
            sql = "SELECT * FROM " + eventTableName + " a WHERE a.escanner= ? AND a.incoming=" + incomingIndex + " ORDER BY a.timestamp " + dateOrder;
        }

        List<ECEventBaseData> result = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, args);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ECEventBaseData event = loadMessageFromCursor(cursor, db, eventType);
                if (event != null) {
                    result.add(event);
                }
            }
            cursor.close();
        }

        return result;
    }

    /**
     * Loads rows of one table whose status is 4 or 3, in no defined order; the Context overload
     * sorts the merged result.
     */
    public static List<ECEventBaseData> getUpdatedMessages(SQLiteDatabase db, String eventType) {
        String sql;
        Logger2.debug("Load Updated Messages: " + eventType);

        String eventTableName = tableNameForType(eventType);

        String[] args = {Integer.toString(4), Integer.toString(3)};
        sql = "SELECT * FROM " + eventTableName + " WHERE status IN (?,?) ";

        Cursor cursor = db.rawQuery(sql, args);
        List<ECEventBaseData> messageArray = new ArrayList<>();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                ECEventBaseData chatItem = loadMessageFromCursor(cursor, db, eventType);
                if (chatItem != null) {
                    messageArray.add(chatItem);
                }
            }
            cursor.close();
        }

        return messageArray;
    }

    /**
     * Builds one typed event from the row under the cursor. The cursor must already be on a row
     * and must have gpsKey, echoId and eventType columns, or getColumnIndexOrThrow throws
     * IllegalArgumentException. It runs further queries on db for the row's GPS, locations and
     * media.
     */
    private static ECEventBaseData loadMessageFromCursor(Cursor cursor, SQLiteDatabase db, String defaultEventType) {

        List<ECLocationData> locationDataList = new ArrayList<>();
        List<ECMediaData> mediaDataList = new ArrayList<>();

        ECGPSData gpsData = null;
        // A gpsKey of 0 means the event has no GPS row. Any other value is looked up by id, and if
        // no gps row matches, gpsData stays null.
        int gpsKey = cursor.getInt(cursor.getColumnIndexOrThrow("gpsKey"));
        if (gpsKey != 0) {

            Cursor gpsCursor = db.rawQuery("SELECT * FROM gps WHERE id=" + gpsKey + " LIMIT 1", null);
            if (gpsCursor != null) {
                if (gpsCursor.moveToFirst()) {
                    gpsData = ECDBGPS.convertCursorToGPSData(gpsCursor);
                }
            }
            if (gpsCursor != null) {
                gpsCursor.close();
            }
        }

        // Load Event Locations
        String echoId = cursor.getString(cursor.getColumnIndexOrThrow("echoId"));
        // Locations and media are linked through the event's echoId rather than its id, so rows
        // still stored with id 0 find their children too.
        if (echoId != null) {
            Cursor locationCursor = db.rawQuery("SELECT * FROM locations WHERE eventEchoId=?", new String[]{echoId});

            while (locationCursor.moveToNext()) {
                ECLocationData locationData = ECDBLocation.convertCursorToLocation(locationCursor);
                if (locationData != null) {
                    locationDataList.add(locationData);
                }
            }
            locationCursor.close();
        }

        // Media come through loadMedia, which also attaches each media row's own GPS data.
        String mediaEchoId = cursor.getString(cursor.getColumnIndexOrThrow("echoId"));
        if (mediaEchoId != null) {
            mediaDataList = loadMedia(mediaEchoId, db);
        }

        // The row's eventType column takes precedence; defaultEventType, the kind of the queried
        // table, is used only when that column is null.
        String eventType = defaultEventType;
        if (cursor.getString(cursor.getColumnIndexOrThrow("eventType")) != null) {
            eventType = cursor.getString(cursor.getColumnIndexOrThrow("eventType"));
        }

        // If both the column and the default are null, the String switch throws
        // NullPointerException; any other unknown type falls through to return null.
        switch (eventType) {
            case "trigger":
                return ECDBEvents.convertCursorToEvent(cursor, mediaDataList, gpsData, locationDataList, new ECTriggerEventData());
            case "report":
                return ECDBEvents.convertCursorToEvent(cursor, mediaDataList, gpsData, locationDataList, new ECReportEventData());
            case "alert":
                return ECDBEvents.convertCursorToEvent(cursor, mediaDataList, gpsData, locationDataList, new ECAlertEventData());
            case "message":
                return ECDBEvents.convertCursorToEvent(cursor, mediaDataList, gpsData, locationDataList, new ECMessageEventData());
        }

        return null;
    }

    /**
     * A null echoId loads every media row; otherwise only the rows whose eventEchoId matches are
     * loaded. Each row is converted and then given its own GPS data when its gpsKey points to a
     * gps row.
     */
    private static List<ECMediaData> loadMedia(String echoId, SQLiteDatabase db) {

        List<ECMediaData> mediaDataList = new ArrayList<>();
        ECGPSData gpsData;

        Cursor mediaCursor;

        // Load Event Media
        if (echoId != null) {

            mediaCursor = db.rawQuery("SELECT * FROM media WHERE eventEchoId=?", new String[]{echoId});
        } else {

            mediaCursor = db.rawQuery("SELECT * FROM media", null);
        }
        while (mediaCursor.moveToNext()) {
            ECMediaData mediaData = ECDBMedia.convertCursorToMedia(mediaCursor);
            if (mediaData != null) {

                // Resetting for every row keeps a media row with gpsKey 0 from inheriting the GPS
                // data of the previous row.
                gpsData = null;
                int mediaGpsKey = mediaCursor.getInt(mediaCursor.getColumnIndexOrThrow("gpsKey"));
                if (mediaGpsKey != 0) {
                    Cursor mediaGpsCursor = db.rawQuery("SELECT * FROM gps WHERE id=" + mediaGpsKey + " LIMIT 1", null);
                    if (mediaGpsCursor != null) {
                        if (mediaGpsCursor.moveToFirst()) {
                            gpsData = ECDBGPS.convertCursorToGPSData(mediaGpsCursor);
                        }
                    }
                    if (mediaGpsCursor != null) {
                        mediaGpsCursor.close();
                    }
                }
                // Only a GPS row that was actually found overwrites mediaData.gps; otherwise
                // whatever convertCursorToMedia set is kept.
                if (gpsData != null) {
                    mediaData.gps = gpsData;
                }
                mediaDataList.add(mediaData);
            }
        }
        mediaCursor.close();

        return mediaDataList;
    }

    /**
     * Saves with postEventList false and notify true.
     */
    public static List<ECEventBaseData> saveMessages(Context context, List<ECEventBaseData> events) {

        return saveMessages(context, events, false, true);
    }

    /**
     * Saves with postEventList false.
     */
    public static List<ECEventBaseData> saveMessages(Context context, List<ECEventBaseData> events, boolean notify) {

        return saveMessages(context, events, false, notify);
    }

    /**
     * Saves a batch of events in one transaction and returns every event written, including
     * messages of another thread that were moved into an event's thread. The debug log is posted
     * to the main looper, and the rest runs on the calling thread.
     */
    public static List<ECEventBaseData> saveMessages(Context context, List<ECEventBaseData> events, boolean postEventList, boolean notify) {

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Logger2.debug("Save Messages");
            }
        });

        // Will-change is posted before the transaction opens, and the change events are posted
        // only after endTransaction, so subscribers see the result after it has been committed or
        // rolled back.
        EventBus.getDefault().post(new ECDBWillChangeEvent());
        List<ECEventBaseData> resultEvents = new ArrayList<>();

        SQLiteDatabase db = ECDatabaseHelper.getHelper(context).getWritableDatabase();
        // One transaction covers the whole batch. A RuntimeException from a single event is caught
        // inside the loop, so the remaining events are still written and committed.
        db.beginTransaction();
        try {
            for (ECEventBaseData event : events) {

                String eventTableName = tableNameForType(event.eventType);
                try {
                    /** If a thread already exists, use the messages thread information and save it to the thread **/
                    String echoId = event.echoId;

                    // When an event with an echoId has sendingStatus 2 and the stored row for that
                    // echoId belongs to a different thread, every message of the stored thread is
                    // moved into event.thread and re-saved. For example, if the stored thread is
                    // "A" and the event carries "B", all of A's messages are rewritten with thread
                    // "B".
                    if (event.echoId != null && event.sendingStatus == 2) {

                        String threadId = getThreadIdFromEchoID(db, echoId,event.eventType);
                        // Giving the event a viewed time keeps it out of getUnreadMessageCount,
                        // which counts only rows whose viewedTimestamp is null or 0.
                        if (event.viewedTimestamp == null) {
                            event.viewedTimestamp = new Date();
                        }
                        if (threadId != null && !threadId.equals(event.thread)) {
                            List<ECEventBaseData> threadEvents = getThreadMessages(context, event.organizationId, threadId);
                            for (ECEventBaseData threadEvent : threadEvents) {
                                threadEvent.thread = event.thread;
                                // The three-argument getThreadMessages sorts ascending, so
                                // event.saved ends up with the saved flag of the newest message of
                                // the old thread.
                                event.saved = threadEvent.saved;
                                resultEvents.add(saveMessageToDb(threadEvent, db, tableNameForType(threadEvent.eventType)));
                            }
                        }
                    } else if (event.thread != null) {

                        // If any message already in the thread is starred, the new event is
                        // starred too, so the flag carries over to new messages.
                        List<ECEventBaseData> threadEvents = getThreadMessages(context, event.organizationId, event.thread);
                        for (ECEventBaseData threadEvent : threadEvents) {
                            if (threadEvent.saved) {
                                event.saved = true;
                                break;
                            }
                        }
                    }

                    // An alert with a thread and a message text is skipped when the message table
                    // already holds an outgoing, non-escanner row with the same id and text. A
                    // skipped event is not added to the result.
                    if(event.eventType.equals("alert") && event.thread != null && event.message != null) {
                        if(getDispatcherReply(context, event.id, event.message) != null) {
                            continue;
                        }
                    }

                    // showNotification is set only for incoming events whose id is not yet in
                    // their table, and only when notify is true.
                    if (getMessage(context, event.id, event.eventType) == null && event.incoming && notify) {
                        event.showNotification = true;
                    }

                    ECEventBaseData savedEvent = saveMessageToDb(event, db, eventTableName);
                    resultEvents.add(savedEvent);
                    Logger2.debug("Message Saved: " + event.id + " For Type: " + event.eventType);

                } catch (RuntimeException e) {
                    Logger2.error("Error saving Messages: %s", e.getLocalizedMessage());
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger2.error("Error saving Messages: %s", e.getLocalizedMessage());
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

        // This is posted even when the transaction failed, carrying whatever was collected before
        // the failure.
        EventBus.getDefault().post(new ECDBEventsChangeEvent(resultEvents));
        // postEventList also posts the saved list as an ECAPIEventListEvent, with null for its two
        // other arguments.
        if (postEventList) {
            EventBus.getDefault().post(new ECAPIEventListEvent(resultEvents, null, null));
        }

        EventBus.getDefault().post(new ECDBDidChangeEvent());
        return resultEvents;
    }

    /**
     * Saves one event in its own transaction. Unlike saveMessages, an exception from
     * saveMessageToDb propagates after endTransaction rolls back, and only the will-change event
     * has been posted by then.
     */
    public static ECEventBaseData saveMessage(Context context, ECEventBaseData event) {

        Logger2.debug("Save Message");
        EventBus.getDefault().post(new ECDBWillChangeEvent());
        String tableName = tableNameForType(event.eventType);
        SQLiteDatabase db = ECDatabaseHelper.getHelper(context).getWritableDatabase();
        db.beginTransaction();
        int result = -1;
        ECEventBaseData savedEvent;
        try {
            savedEvent = saveMessageToDb(event, db, tableName);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // Log message saved
        Logger2.debug("Message Saved: " + result + " ID: " + event.id);

        // changeType is derived from the stored status: 2, 3 and 5 give 2; 4, 6 and 7 give 3;
        // anything else gives 1. For example, status 7 gives 3, and in that case saveMessageToDb
        // has deleted the row instead of writing it.
        int changeType = 1;
        switch (savedEvent.status) {

            case 2:
            case 3:
            case 5:
                changeType = 2;
                break;
            case 4:
            case 6:
            case 7:
                changeType = 3;
                break;
            default:
                changeType = 1;
                break;
        }

        // saveMessageToDb returns the event it was given, so event and savedEvent are the same
        // object here.
        EventBus.getDefault().post(new ECDBEventChangeEvent(changeType, event));
        EventBus.getDefault().post(new ECDBDidChangeEvent());

        return savedEvent;
    }

    /**
     * Writes one event with its GPS, media and locations inside the caller's transaction and
     * returns the same event object. Each insert uses CONFLICT_REPLACE, so a row that collides on
     * a unique key is replaced. The method may change event.echoId, event.media and the media's
     * link fields.
     */
    private static ECEventBaseData saveMessageToDb(ECEventBaseData event, SQLiteDatabase db, String eventTableName) {

        // Status 7 removes the event with its GPS, locations and media through deleteMessages
        // instead of writing it, and deleteMessages posts its own change events.
        if (event == null || event.status == 7) {

            if (event == null) {
                throw new RuntimeException("Saving Message Shouldn't get here");
            }
            List<ECEventBaseData> dbEvents = new ArrayList<>();
            dbEvents.add(event);
            deleteMessages(db, dbEvents);
            return event;
        }

        // Because && binds tighter than ||, the check reads: no timestamp, or (no message and no
        // media). For example, a timestamp with message "" and one media item passes, while a
        // timestamp with an empty message and null media throws.
        if (event.timestamp == null || (event.message == null || event.message.isEmpty()) && (event.media == null || event.media.isEmpty())) {
            Logger2.error("Message time stamp or message and media is null");
            Logger2.error(Log.getStackTraceString(new Exception()));
            throw new RuntimeException("Message time stamp or message and media is null");
        }

        // A missing echoId gets a random UUID, which then links the media and locations written
        // below.
        if (event.echoId == null) {
            event.echoId = UUID.randomUUID().toString();
        } else {
            // When the stored copy still has id 0 and the incoming event has a non-zero id, the
            // stored media take that id as eventId and replace event.media. This keeps media that
            // were saved before the id was known.
            ECEventBaseData dbEvent = getSentMessage(db, event.echoId, event.eventType);
            if (dbEvent != null && dbEvent.id == 0 && event.id != 0) {
                if (dbEvent.media != null && !dbEvent.media.isEmpty()) {
                    for (ECMediaData media : dbEvent.media) {
                        Logger2.debug("Update eventId for: %S", media.uuid);
                        media.eventId = event.id;
                    }
                    event.media = dbEvent.media;
                }
            }
        }
        // gpsKey stays 0, meaning no GPS, when event.gps is null. Otherwise it is the row id
        // returned by the insert, or -1 if that insert failed.
        long gpsKey = 0;
        if (event.gps != null) {
            gpsKey = db.insertWithOnConflict("gps", null, ECDBTable.getDataForDB(event.gps), SQLiteDatabase.CONFLICT_REPLACE);
        }

        if (event.media != null) {
            for (ECMediaData mediaData : event.media) {
                // Each media row takes the event's echoId. eventId is set only from a non-zero
                // event id, so an eventId already held by a media item is not overwritten with 0.
                mediaData.eventEchoId = event.echoId;
                if (event.id != 0) {
                    mediaData.eventId = event.id;
                }

                saveMedia(mediaData, db);
            }
        }

        // Save Event Locations
        if (event.locations != null) {
            for (ECLocationData locationData : event.locations) {
                locationData.eventEchoId = event.echoId;
                // Only the listed locations are written; stored locations of this echoId that are
                // not in the list stay in the table.
                db.insertWithOnConflict("locations", null, ECDBTable.getDataForDB(locationData), SQLiteDatabase.CONFLICT_REPLACE);
            }
        }

        ContentValues data = ECDBTable.getDataForDB(event);
        // ContentValues.put replaces any gpsKey value the mapping may already have put into data.
        data.put("gpsKey", gpsKey);
        long eventKey = db.insertWithOnConflict(eventTableName, null, data, SQLiteDatabase.CONFLICT_REPLACE);

        // insertWithOnConflict returns -1 on failure. The exception makes saveMessages skip this
        // event and makes saveMessage propagate it.
        if (eventKey == -1) {
            throw new RuntimeException("DB Error saving message");
        }
        return event;
    }

    /**
     * Loads the alerts whose expiresTimestamp is at or before now, then deletes them with their
     * GPS, locations and media. Loading them as events gives deleteMessages the id and eventType
     * it groups by.
     */
    public static void deleteExpiredMessages(Context context, int organizationId) {
        String alertTableName = tableNameForType("alert");
        SQLiteDatabase db = ECDatabaseHelper.getHelper(context).getReadableDatabase();
        // getTimeInMillis is epoch milliseconds whatever the zone, so the GMT zone does not move
        // the cutoff.
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        String sql = "SELECT * FROM " + alertTableName + " WHERE expiresTimestamp <= " + now.getTimeInMillis() + " ORDER BY timestamp DESC";
        Cursor cursor = db.rawQuery(sql, new String[]{});
        List<ECEventBaseData> eventDataArrayList = new ArrayList<>();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                ECEventBaseData chatItem = loadMessageFromCursor(cursor, db, "alert");
                if (chatItem != null) {
                    eventDataArrayList.add(chatItem);
                }
            }
            cursor.close();
        }

        if (!eventDataArrayList.isEmpty()) {
            deleteMessages(context, eventDataArrayList);
        }
    }

    /**
     * Deletes on the writable database without a transaction of its own, so each delete statement
     * commits separately.
     */
    public static void deleteMessages(Context context, List<ECEventBaseData> events) {
        Logger2.debug("Deleting Items: " + events.size());
        SQLiteDatabase db = ECDatabaseHelper.getHelper(context).getWritableDatabase();
        deleteMessages(db, events);
    }

    /**
     * Type 1 makes getMessages load the alert, trigger, message and report tables whole, so every
     * row of those tables that loads as an event is deleted along with its children.
     */
    public static void deleteAllMessages(Context context) {
        Logger2.debug("Deleting ALL Messages");
        List<ECEventBaseData> dbEvents = getMessages(context, 0, 1, false);
        deleteMessages(context, dbEvents);
    }

    /**
     * Deletes whole threads whose newest message is older than date and that have no starred
     * message. Unsaved alerts count only if they expired, or were viewed, before date; the other
     * three kinds count on age alone. For example, a thread with messages on day 1 and day 5,
     * checked against day 3, is kept because its newest message is not before day 3.
     */
    public static void removeMessagesAfter(Context context, Date date, Boolean expiredAlerts) {
        List<ECEventBaseData> dbEvents = new ArrayList<>();
        List<ECEventBaseData> eventDataArrayList = getOldMessages(context, "alert", date, expiredAlerts);
        for (ECEventBaseData event : eventDataArrayList) {
            // The row's eventType column decides which class loadMessageFromCursor builds, so this
            // check guards the cast to ECAlertEventData.
            if (Objects.equals(event.eventType, "alert")) {
                ECAlertEventData alertEvent = (ECAlertEventData) event;
                if ((alertEvent.expiresTimestamp.before(date)) || (alertEvent.viewedTimestamp != null && alertEvent.viewedTimestamp.before(date))) {
                    dbEvents.add(alertEvent);
                }
            }
        }

        dbEvents.addAll(getOldMessages(context, "report", date, expiredAlerts));
        dbEvents.addAll(getOldMessages(context, "message", date, expiredAlerts));
        dbEvents.addAll(getOldMessages(context, "trigger", date, expiredAlerts));

        // LinkedHashSet keeps each thread once, in first-seen order, so a thread touched by
        // several old events is checked only once.
        Set<String> removeThreads = new LinkedHashSet<String>();
        for (ECEventBaseData oldEvent : dbEvents) {

            // The three-argument overload sorts ascending, so the last element is the thread's
            // newest message. A null thread gives an empty list and is skipped.
            List<ECEventBaseData> threadEvents = getThreadMessages(context, 0, oldEvent.thread);
            if (threadEvents.isEmpty()) {
                continue;
            }
            ECEventBaseData lastThreadEvent = threadEvents.get(threadEvents.size() - 1);
            if (lastThreadEvent.timestamp.before(date)) {
                removeThreads.add(lastThreadEvent.thread);
            }

        }

        if (!removeThreads.isEmpty()) {

            List<ECEventBaseData> removeEvents = new ArrayList<>();
            for (String threadId : removeThreads) {
                Logger2.debug("Remove Thread %S", threadId);
                List<ECEventBaseData> threadEvents = getThreadMessages(context, 0, threadId);
                boolean threadSaved = false;
                for (ECEventBaseData threadEvent : threadEvents) {
                    if (threadEvent.saved) {
                        threadSaved = true;
                        break;
                    }
                }
                // A thread is removed as a whole only when none of its messages is starred.
                if (!threadSaved) {
                    removeEvents.addAll(threadEvents);
                }
            }

            if (!removeEvents.isEmpty()) {
                Logger2.debug("Remove Messages %d", removeEvents.size());
                deleteMessages(context, removeEvents);
            }
        }
    }

    public static void starThread(Context context, String thread, Boolean star) {
        // The thread is loaded from all four tables in ascending order, and each row is rewritten
        // right away through saveMessageToDb, outside any transaction.
        List<ECEventBaseData> eventArray = getThreadMessages(context, 0, thread);
        SQLiteDatabase db = ECDatabaseHelper.getHelper(context).getWritableDatabase();
        for (ECEventBaseData dbEvent : eventArray) {
            dbEvent.saved = star;
            saveMessageToDb(dbEvent, db, tableNameForType(dbEvent.eventType));
        }
        // The flag is first written to every message of the thread, so no message still holds the
        // old flag when the batch is saved. Notifications stay off because each id is already stored.
        saveMessages(context, eventArray);
    }

    /**
     * Type 1 loads the four tables whole. Every row still at id 0 whose sendingStatus is not 2 is
     * set back to sendingStatus 1 with retryCount 0 and saved again through saveMessages.
     */
    public static void resetUnsentMessages(Context context) {

        List<ECEventBaseData> eventDataArrayList = getMessages(context, 0, 1, false, 0);
        List<ECEventBaseData> dbEvents = new ArrayList<>();
        for (ECEventBaseData event : eventDataArrayList) {
            if (event.id == 0 && event.sendingStatus != 2) {
                event.sendingStatus = 1;
                event.retryCount = 0;
                dbEvents.add(event);
            }
        }

        if (!dbEvents.isEmpty()) {
            saveMessages(context, dbEvents);
        }
    }

    /**
     * Type 2 loads outgoing rows (incoming=0) with escanner 0 from the message, trigger and report
     * tables; alerts are not included. It keeps rows with id 0, a sendingStatus other than 2 or 3,
     * and fewer than 3 retries.
     */
    public static List<ECEventBaseData> getUnsentMessages(Context context) {

        List<ECEventBaseData> eventDataArrayList = getMessages(context, 0, 2, false, 0);

        List<ECEventBaseData> unsentEventDataArrayList = new ArrayList<>();
        List<ECEventBaseData> deleteEventDataArrayList = new ArrayList<>();

        for (ECEventBaseData event : eventDataArrayList) {
            if (event.id == 0 && event.sendingStatus != 2 && event.sendingStatus != 3 && event.retryCount < 3) {
                // The test reads (message not "" and timestamp set) or media not empty. For
                // example, a message "hi" with no timestamp and no media is deleted, while one
                // media item with no timestamp is kept and stamped with the current time.
                if (!"".equals(event.message) && event.timestamp != null || !event.media.isEmpty()) {
                    if (event.timestamp == null) {
                        // add the timestamp
                        event.timestamp = new Date();
                    }
                    unsentEventDataArrayList.add(event);
                } else {
                    // nothing to send: no message with a timestamp and no media
                    deleteEventDataArrayList.add(event);
                }
            }
        }

        // Called even with an empty list, in which case deleteMessages returns before posting
        // anything.
        deleteMessages(context, deleteEventDataArrayList);
        return unsentEventDataArrayList;
    }

    /**
     * The count adds up the rows of all four tables that have never been viewed, where
     * viewedTimestamp is null or 0; with isEscanner only the escanner rows.
     */
    public static int getUnreadMessageCount(Context context, int organizationId, boolean isEscanner) {
        SQLiteDatabase db = ECDatabaseHelper.getHelper(context).getReadableDatabase();

        int resultCount = 0;
        resultCount += getUnreadMessageCount(db, organizationId, isEscanner, "alert");
        resultCount += getUnreadMessageCount(db, organizationId, isEscanner, "message");
        resultCount += getUnreadMessageCount(db, organizationId, isEscanner, "report");
        resultCount += getUnreadMessageCount(db, organizationId, isEscanner, "trigger");
        return resultCount;
    }

    /**
     * Counts only the unviewed escanner rows of the message and report tables.
     */
    public static int getUnreadEscannerMessageCount(Context context, int organizationId) {

        SQLiteDatabase db = ECDatabaseHelper.getHelper(context).getReadableDatabase();

        int resultCount = 0;
        resultCount += getUnreadMessageCount(db, organizationId, true, "message");
        resultCount += getUnreadMessageCount(db, organizationId, true, "report");

        return resultCount;
    }

    /**
     * Runs COUNT(id) over one table, adding the escanner filter when isEscanner is true. For
     * example, the message table with isEscanner true gives WHERE escanner=1 AND (viewedTimestamp
     * IS NULL OR viewedTimestamp = 0). The result is 0 when the cursor is null or has no row.
     */
    private static int getUnreadMessageCount(SQLiteDatabase db, int organizationId, boolean isEscanner, String eventType) {
        int resultCount = 0;
        String sql;
        String eventTableName = tableNameForType(eventType);
        Logger2.debug("Load Unread MessageCount for: " + eventType);

        String[] args = {};
        sql = "SELECT COUNT(id) AS count FROM " + eventTableName + " WHERE " + (isEscanner ? "escanner=1 AND " : "") + "(viewedTimestamp IS NULL OR viewedTimestamp = 0)";

        Cursor cursor = db.rawQuery(sql, args);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int i = cursor.getColumnIndexOrThrow("count");
                resultCount = cursor.getInt(i);
            }
            cursor.close();
        }

        return resultCount;
    }

    /**
     * Returns media linked to a non-zero eventId whose sendingStatus is not 2, 3 or 4 and whose
     * retryCount is below 3. Unlike loadMedia, it does not attach GPS data to each item.
     */
    public static List<ECMediaData> getUnsentMedia(Context context) {

        List<ECMediaData> resultMedia = new ArrayList<>();

        SQLiteDatabase db = ECDatabaseHelper.getHelper(context).getReadableDatabase();

        String sql = "SELECT * FROM media WHERE eventId!=0 AND sendingStatus!=3 AND sendingStatus!=2 AND sendingStatus!=4 AND retryCount< 3";
        Cursor cursor = db.rawQuery(sql, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                ECMediaData media = ECDBMedia.convertCursorToMedia(cursor);
                if (media != null) {
                    resultMedia.add(media);
                }
            }
            cursor.close();
        }
        return resultMedia;
    }

    /**
     * Every media row with a non-zero eventId and sendingStatus 3 is set back to 1 and saved one
     * at a time through saveMedia, which posts an ECDBMediaChangeEvent for each.
     */
    public static void resetUnsentMedia(Context context) {
        SQLiteDatabase db = ECDatabaseHelper.getHelper(context).getReadableDatabase();

        String sql = "SELECT * FROM media WHERE eventId!=0 AND sendingStatus==3";
        Cursor cursor = db.rawQuery(sql, null);
        List<ECMediaData> mediaArray = new ArrayList<>();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                ECMediaData media = ECDBMedia.convertCursorToMedia(cursor);
                if (media != null) {
                    media.sendingStatus = 1;
                    saveMedia(context, media);
                }


            }
            cursor.close();
        }
    }

    /**
     * Defaults to type 1, descending.
     */
    public static List<ECEventBaseData> getMessages(Context context, int organizationId) {
        return getMessages(context, organizationId, 1, false);
    }

    /**
     * Passes queryType 2; types 1, 2 and 3 overwrite it in the five-argument overload.
     */
    public static List<ECEventBaseData> getMessages(Context context, int organizationId, int type, boolean ascending) {
        return getMessages(context, organizationId, type, ascending, 2);
    }

    /**
     * isEscanner becomes queryType 1 or 0. Types 1, 2 and 3 overwrite it, so it matters only for
     * other types, which load reports alone.
     */
    public static List<ECEventBaseData> getMessages(Context context, int organizationId, int type, boolean ascending, boolean isEscanner) {

        return getMessages(context, organizationId, type, ascending, isEscanner ? 1 : 0);
    }
    /**
     * Load Chat Items from database optionally filtered by type
     */
    public static List<ECEventBaseData> getMessages(Context context, int organizationId, int type, boolean ascending, int queryType) {

        SQLiteDatabase db = ECDatabaseHelper.getHelper(context).getReadableDatabase();

        List<ECEventBaseData> chatItems = new ArrayList<>();

        // Type 1 forces queryType 2, so the alert, trigger and message tables are loaded whole;
        // the report table is loaded whole after the if-chain as well.
        if (type == 1) {
            queryType = 2;
            chatItems.addAll(getMessages(db, organizationId, type, ascending, "alert", queryType));
            chatItems.addAll(getMessages(db, organizationId, type, ascending, "trigger", queryType));
            chatItems.addAll(getMessages(db, organizationId, type, ascending, "message", queryType));
        }

        // Type 2 loads outgoing, non-escanner rows from the message and trigger tables. Passing 1
        // as the trigger type still binds escanner to "0", the same as type 2 would.
        if (type == 2) {
            queryType = 0;
            chatItems.addAll(getMessages(db, organizationId, type, ascending, "message", queryType));
            chatItems.addAll(getMessages(db, organizationId, 1, ascending, "trigger", queryType));
        } else if (type == 3) {
            queryType = 1;
        }

        // The report table is queried for every type. For any type other than 1, 2 or 3 it is the
        // only table loaded, filtered by escanner 0 and incoming equal to queryType, or loaded
        // whole when queryType is 2.
        chatItems.addAll(getMessages(db, organizationId, type, ascending, "report", queryType));

        // sort chat items
        try {
            if (ascending) {
                // The sort merges the per-table lists. compareTimestamps puts null timestamps
                // lowest, so they come first in ascending order and last in descending order. If
                // the sort throws, the exception is logged and the list is returned in whatever
                // order it has.
                Collections.sort(chatItems, (lhs, rhs) -> compareTimestamps(lhs, rhs));
            } else {
                Collections.sort(chatItems, (lhs, rhs) -> compareTimestamps(rhs, lhs));
            }
        } catch (Exception ex) {
            Logger2.exception(ex);
        }

        return chatItems;
    }

    /**
     * A null event or null timestamp compares lower than any timestamp, and two of them compare
     * equal. For example, lhs with a null timestamp against rhs with a timestamp gives -1.
     */
    public static int compareTimestamps(ECEventBaseData lhs, ECEventBaseData rhs) {
        if (lhs != null && lhs.timestamp != null) {
            return rhs == null || rhs.timestamp == null ? 1 : lhs.timestamp.compareTo(rhs.timestamp);
        } else {
            return rhs != null && rhs.timestamp != null ? -1 : 0;
        }
    }


    /**
     * Gathers the rows with status 3 or 4 from all four tables, newest first. The comparator needs
     * every timestamp to be non-null, or it throws NullPointerException.
     */
    public static List<ECEventBaseData> getUpdatedMessages(Context mContext) {
        SQLiteDatabase db = ECDatabaseHelper.getHelper(mContext).getReadableDatabase();
        List<ECEventBaseData> resultEvents = new ArrayList<>();

        resultEvents.addAll(getUpdatedMessages(db, "alert"));
        resultEvents.addAll(getUpdatedMessages(db, "message"));
        resultEvents.addAll(getUpdatedMessages(db, "report"));
        resultEvents.addAll(getUpdatedMessages(db, "trigger"));

        Collections.sort(resultEvents, (lhs, rhs) -> rhs.timestamp.compareTo(lhs.timestamp));
        return resultEvents;
    }

    /**
     * Keeps one event per thread, preferring the newest, and returns those events sorted newest
     * first. For example, thread "T" with messages at 10:00 and 11:00 is represented by the 11:00
     * message.
     */
    public static List<ECEventBaseData> getThreads(Context context, int organizationId, int type, boolean ascending) {
        List<ECEventBaseData> resultThreads = new ArrayList<ECEventBaseData>();

        // our set for the threads
        HashMap<String, ECEventBaseData> threadSet = new HashMap<String, ECEventBaseData>();

        List<ECEventBaseData> dbEvents = getMessages(context, organizationId, type, ascending);

        // Loop through and keep the newest message of each thread
        for (ECEventBaseData dbEvent : dbEvents) {

            // An event without a thread forms its own group, keyed by its id as text.
            String thread = dbEvent.thread != null ? dbEvent.thread : String.valueOf(dbEvent.id);
            if (!threadSet.containsKey(thread)) {
                threadSet.put(thread, dbEvent);
                resultThreads.add(dbEvent);
            } else {

                ECEventBaseData deleteEvent = threadSet.get(thread);
                // A stored entry with a null timestamp is always replaced, while an incoming event
                // with a null timestamp never replaces a dated entry and is only logged.
                if (deleteEvent == null || deleteEvent.timestamp == null) {
                    threadSet.put(thread, dbEvent);
                } else {
                    if (dbEvent.timestamp == null) {
                        Logger2.error("Getting Message: %s", dbEvent.toString());
                    } else {
                        if (dbEvent.timestamp.after(deleteEvent.timestamp)) {
                            threadSet.put(thread, dbEvent);
                        }
                    }
                }
            }
        }

        resultThreads = new ArrayList<>(threadSet.values());
        Collections.sort(resultThreads, (a, b) -> compareTimestamps(b, a));
        return resultThreads;
    }

    /**
     * Uses escanner false and ascending order.
     */
    public static List<ECEventBaseData> getThreadMessages(Context context, int organizationId, String thread) {

        return getThreadMessages(context, organizationId, thread, false, true);
    }

    /**
     * Uses escanner false.
     */
    public static List<ECEventBaseData> getThreadMessages(Context context, int organizationId, String thread, boolean ascending) {

        return getThreadMessages(context, organizationId, thread, false, ascending);
    }

    /**
     * Merges one thread's rows from all four tables and sorts them by timestamp. Each table's list
     * is already ordered, so the final sort interleaves them; every timestamp must be non-null, or
     * the comparator throws NullPointerException.
     */
    public static List<ECEventBaseData> getThreadMessages(Context context, int organizationId, String thread, boolean escanner, boolean ascending) {

        SQLiteDatabase db = ECDatabaseHelper.getHelper(context).getReadableDatabase();
        List<ECEventBaseData> resultThreads = new ArrayList<>();

        resultThreads.addAll(getThreadMessages(db, organizationId, thread, escanner, ascending, "alert"));
        resultThreads.addAll(getThreadMessages(db, organizationId, thread, escanner, ascending,"message"));
        resultThreads.addAll(getThreadMessages(db, organizationId, thread, escanner, ascending,"report"));
        resultThreads.addAll(getThreadMessages(db, organizationId, thread, escanner, ascending,"trigger"));

        // Sort the thread list
        if (ascending) {
            Collections.sort(resultThreads, (lhs, rhs) -> lhs.timestamp.compareTo(rhs.timestamp));
        } else {
            Collections.sort(resultThreads, (lhs, rhs) -> rhs.timestamp.compareTo(lhs.timestamp));
        }
        return resultThreads;
    }

    /**
     * Get specific item from the database using the specified appEventId and table
     */
    public static ECEventBaseData getMessage(Context context, int appEventId, String chatType) {

        Logger2.debug("Load Message: " + chatType);
        SQLiteDatabase db = ECDatabaseHelper.getHelper(context).getReadableDatabase();

        ECEventBaseData event = null;
        Cursor cursor;
        String sql;
        String[] args = {Integer.toString(appEventId)};
        String alertTable = tableNameForType(chatType);
        // The LEFT JOIN adds thread_count, the number of rows in the same table that share the
        // row's thread. A row with a null thread finds no match, because NULL = NULL is not true
        // in SQL, so its thread_count is null.
        sql = "SELECT * FROM " + alertTable + " a LEFT JOIN (SELECT thread, COUNT(id) AS thread_count FROM " + alertTable + " GROUP BY thread) b ON a.thread = b.thread WHERE a.id=? LIMIT 1";

        cursor = db.rawQuery(sql, args);

        if (cursor != null) {
            if (cursor.moveToFirst()) {

                Logger2.debug("Cursor is not null: " + appEventId);
                // Only the first matching row is used, because of LIMIT 1. The method returns null
                // when no row has this id or the row's type is unknown.
                event = loadMessageFromCursor(cursor, db, chatType);
            }
            cursor.close();
        } else {
            Logger2.debug("Cursor is null: " + appEventId);
        }
        if (event != null) {

            Logger2.debug("Load Message: " + event.id);

        } else {

            Logger2.debug("Message is null: " + appEventId);
        }

        return event;
    }

    /**
     * Check if we already have this reply
     */
    public static ECEventBaseData getDispatcherReply(Context context, Integer taskId, String reply) {

        // Searches the message table for an outgoing, non-escanner row whose id equals taskId and
        // whose text equals reply, and returns the first one that loads. taskId must be non-null,
        // since Integer.toString unboxes it.
        SQLiteDatabase db = ECDatabaseHelper.getHelper(context).getReadableDatabase();

        List<String> customFilters = new ArrayList<>();
        String eventTableName = tableNameForType("message");
        String sql;
        String[] args = {Integer.toString(taskId), reply};

        sql = "SELECT * FROM " + eventTableName + " a WHERE a.escanner= 0 AND a.incoming=0 AND a.id= ? AND a.message= ? ORDER BY a.timestamp DESC";

        Cursor cursor = db.rawQuery(sql, args);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ECEventBaseData chatItem = loadMessageFromCursor(cursor, db, "message");
                if (chatItem != null) {
                    // The cursor is closed before the early return, because the close after the
                    // loop is skipped on that path.
                    cursor.close();
                    return chatItem;
                }
            }
            cursor.close();
        }

        return null;
    }

    public static ECEventBaseData getSentMessage(Context context, String echoId, String chatType) {

        Logger2.debug("Load Message: " + chatType);
        SQLiteDatabase db = ECDatabaseHelper.getHelper(context).getReadableDatabase();
        return getSentMessage(db, echoId, chatType);
    }

    /**
     * Works like getMessage but looks the row up by echoId. echoId must be non-null, because
     * Android rejects a null bind argument. saveMessageToDb calls this only with an echoId that is
     * set.
     */
    public static ECEventBaseData getSentMessage(SQLiteDatabase db, String echoId, String chatType) {

        ECEventBaseData event = null;
        Cursor cursor;
        String sql;
        String[] args = {echoId};
        String alertTable = tableNameForType(chatType);
        sql = "SELECT * FROM " + alertTable + " a LEFT JOIN (SELECT thread, COUNT(id) AS thread_count FROM " + alertTable + " GROUP BY thread) b ON a.thread = b.thread WHERE a.echoId=? LIMIT 1";

        cursor = db.rawQuery(sql, args);

        if (cursor != null) {
            if (cursor.moveToFirst()) {

                Logger2.debug("Cursor is not null: " + echoId);
                event = loadMessageFromCursor(cursor, db, chatType);
            }
            cursor.close();
        } else {
            Logger2.debug("Cursor is null: " + echoId);
        }
        if (event != null) {

            Logger2.debug("Load Message: " + event.id);

        } else {

            Logger2.debug("Message is null: " + echoId);
        }

        return event;
    }

    /**
     * Returns the thread of the first row with this echoId, or null when there is no such row or
     * its thread column is null.
     */
    public static String getThreadIdFromEchoID(SQLiteDatabase db, String echoId, String chatType) {

        Cursor cursor;
        String sql;
        String[] args = {echoId};
        String alertTable = tableNameForType(chatType);
        sql = "SELECT thread FROM " + alertTable + " WHERE echoId = ?";

        cursor = db.rawQuery(sql, args);

        String thread = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {

                thread = cursor.getString(cursor.getColumnIndexOrThrow("thread"));

            }
            cursor.close();
        }

        return thread;
    }

    /**
     * Save a Media Item to the database
     */
    public static void saveMedia(Context context, ECMediaData media) {
        // Writes on the writable database outside any transaction, so the write commits at once.
        SQLiteDatabase db = ECDatabaseHelper.getHelper(context).getWritableDatabase();
        saveMedia(media, db);
    }

    /**
     * Writes one media row with its GPS row and posts an ECDBMediaChangeEvent for the object
     * actually written. A media item without a uuid is given a random one first.
     */
    private static void saveMedia(ECMediaData media, SQLiteDatabase db) {
        if (media.uuid == null) {
            media.uuid = UUID.randomUUID().toString();
        }
        // check if it the individual saving a media item from save event
        if (media.eventId == 0 && media.url == null){
            // A media item with eventId 0 and no url is merged into a stored copy that already has
            // a non-zero eventId. The stored row is kept and takes only the new sendingStatus and
            // retryCount. For example, if the stored eventId is 42, the row is rewritten with 42
            // rather than 0, and the posted event carries the stored copy.
            ECMediaData dbMedia = loadOneMedia(media.uuid, db);
            if (dbMedia != null && dbMedia.eventId != 0) {
                // we've saved the media already so we need to keep it updated
                dbMedia.sendingStatus = media.sendingStatus;
                dbMedia.retryCount = media.retryCount;
                media = dbMedia;
            }
        }

        ContentValues m = ECDBTable.getDataForDB(media);
        long gpsKey = 0;

        if (media.gps != null) {
            gpsKey = db.insertWithOnConflict("gps", null, ECDBTable.getDataForDB(media.gps), SQLiteDatabase.CONFLICT_REPLACE);
        }
        // gpsKey 0 records that the media item has no GPS row.
        m.put("gpsKey", gpsKey);
        db.insertWithOnConflict("media", null, m, SQLiteDatabase.CONFLICT_REPLACE);

        // Notify that the media changed
        EventBus.getDefault().post(new ECDBMediaChangeEvent(media));
    }

    /**
     * Load Media Items
     */
    public static List<ECMediaData> loadMedia(Context context, String eventEchoId) {

        // A null eventEchoId loads every media row.
        SQLiteDatabase db = ECDatabaseHelper.getHelper(context).getReadableDatabase();

        return loadMedia(eventEchoId, db);
    }

    /**
     * Load a single Media Item
     */
    private static ECMediaData loadOneMedia(String uuid, SQLiteDatabase db) {

        // Returns null for a null uuid, and also when no row with this uuid converts to a media
        // item.
        if (uuid == null) {
            return null;
        }

        // Run Query
        ECGPSData gps = null;
        Cursor cursor = db.rawQuery("SELECT * FROM media WHERE uuid=?", new String[]{uuid});
        while (cursor.moveToNext()) {
            ECMediaData media = ECDBMedia.convertCursorToMedia(cursor);
            if (media != null) {

                int mediaGpsKey = cursor.getInt(cursor.getColumnIndexOrThrow("gpsKey"));
                if (mediaGpsKey != 0) {
                    // load media gps
                    Cursor mediaGpsCursor = db.rawQuery("SELECT * FROM gps WHERE id=" + mediaGpsKey + " LIMIT 1", null);
                    if (mediaGpsCursor != null) {
                        if (mediaGpsCursor.moveToFirst()) {
                            gps = ECDBGPS.convertCursorToGPSData(mediaGpsCursor);
                        }
                    }
                    if (mediaGpsCursor != null) {
                        mediaGpsCursor.close();
                    }
                }
                if (gps != null) {
                    media.gps = gps;
                }
                cursor.close();
                // Only the first row that converts is returned, with its GPS attached; the cursor
                // is closed on this path too.
                return media;
            }
        }

        cursor.close();
        return null;
    }

    /**
     * Deletes events with their GPS, locations and media, without a transaction of its own. An
     * empty list returns before posting anything. Otherwise it posts will-change, deletes, then
     * posts an ECDBEventsChangeEvent with the whole input list and a did-change event. An event
     * with a nonzero id whose type is none of the four kinds matches no case and is not deleted.
     */
    public static void deleteMessages(SQLiteDatabase db, List<ECEventBaseData> events) {
        if (events.isEmpty()) {
            return;
        }

        EventBus.getDefault().post(new ECDBWillChangeEvent());

        // Comma separated id lists per event type
        String alertIds = "";
        String reportIds = "";
        String messageIds = "";
        String lostThingIds = "";

        String chatType;

        for (ECEventBaseData chatItem : events) {

            // Get the Chat Type
            chatType = chatItem.eventType;
            // An event without an id is removed by its echoId, so other events without an id stay.
            if (chatItem.id == 0 && chatItem.echoId != null && !"events".equals(tableNameForType(chatType))) {
                // deleteMessageByEchoId matches only rows with id 0, so a row with the same echoId
                // that already has an id stays.
                deleteMessageByEchoId(db, chatItem);
                continue;
            }
            switch (chatType) {
                case "trigger":

                    // Each id is appended with a trailing comma. For example, report ids 5 and 9
                    // give "5,9,", and deleteMessagesForType trims the last comma.
                    lostThingIds = lostThingIds + Integer.toString(chatItem.id) + ",";
                    break;
                case "report":

                    reportIds = reportIds + Integer.toString(chatItem.id) + ",";
                    break;
                case "alert":

                    alertIds = alertIds + Integer.toString(chatItem.id) + ",";
                    break;
                case "message":

                    messageIds = messageIds + Integer.toString(chatItem.id) + ",";
                    break;
            }
        }

        // Delete Chats

        if (!alertIds.isEmpty()) {
            Logger2.debug("Deleting Alerts");
            deleteMessagesForType(alertIds, "alert", db);
        }
        if (!reportIds.isEmpty()) {
            Logger2.debug("Deleting Reports");
            deleteMessagesForType(reportIds, "report", db);
        }
        if (!messageIds.isEmpty()) {
            Logger2.debug("Deleting Messages");
            deleteMessagesForType(messageIds, "message", db);
        }
        if (!lostThingIds.isEmpty()) {
            Logger2.debug("Deleting Triggers");
            deleteMessagesForType(lostThingIds, "trigger", db);
        }

        EventBus.getDefault().post(new ECDBEventsChangeEvent(events));
        EventBus.getDefault().post(new ECDBDidChangeEvent());
    }

    /**
     * Deletes the listed rows of one table. The ids string must be non-empty and end with a comma.
     * The children of each row are removed first, because they are found through the row's gpsKey
     * and echoId, which are gone once the row is deleted.
     */
    private static void deleteMessagesForType(String ids, String chatType, SQLiteDatabase db) {

        //Trim the last comma from the end then delete the records
        String tableName = tableNameForType(chatType);
        // Trimming turns "5,9," into "5,9" for the IN list.
        ids = ids.substring(0, ids.length() - 1);
        Cursor cursor;
        cursor = db.rawQuery("SELECT * FROM " + tableName + " WHERE id IN (" + ids + ")", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                deleteMessageFromCursor(cursor, db, tableName);
            }
            cursor.close();
        }

        db.delete(tableName, "id IN (" + ids + ")", null);
    }

    /**
     * Uses the same children-first order as deleteMessagesForType, but limited to rows with id 0
     * and this echoId.
     */
    private static void deleteMessageByEchoId(SQLiteDatabase db, ECEventBaseData event) {
        String tableName = tableNameForType(event.eventType);
        String[] args = {event.echoId};
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName + " WHERE id=0 AND echoId=?", args);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                deleteMessageFromCursor(cursor, db, tableName);
            }
            cursor.close();
        }
        db.delete(tableName, "id=0 AND echoId=?", args);
    }

    /**
     * Removes the GPS row, locations and media that belong to the event row under the cursor. It
     * must run before that row is deleted.
     */
    private static void deleteMessageFromCursor(Cursor cursor, SQLiteDatabase db, String tablename) {
        int gpsKey;
        List<ECMediaData> mediaArray = new ArrayList();
        gpsKey = cursor.getInt(cursor.getColumnIndex("gpsKey"));

        if (gpsKey != 0) {

            // The count covers only rows of tablename and includes the row being deleted, so the
            // gps row is removed only when no other event of this table uses it.
            Cursor myCursor = db.rawQuery("SELECT id FROM " + tablename + " WHERE gpsKey=" + gpsKey, null);

            // Check the cursor is not null
            if (myCursor != null) {

                // getCount of 1 means only the current row refers to this gpsKey; 0 also allows
                // the delete.
                if (myCursor.getCount() <= 1) {

                    // Delete records
                    db.delete("gps", "id = " + gpsKey, null);

                }
            }
            if (myCursor != null) {
                myCursor.close();
            }
        }

        // Delete Event Locations
        String echoId = cursor.getString(cursor.getColumnIndexOrThrow("echoId"));
        if (echoId != null) {
            // Locations and media are removed by the event's echoId, matching how saveMessageToDb
            // linked them.
            db.delete("locations", "eventEchoId = ?", new String[]{echoId});
        }
        // Delete Event Media
        echoId = cursor.getString(cursor.getColumnIndexOrThrow("echoId"));
        if (echoId != null) {
            db.delete("media", "eventEchoId = ?", new String[]{echoId});
        }
    }

    /**
     * Maps the four kinds to their tables and anything else to "events". A null eventType throws
     * NullPointerException from the String switch.
     */
    private static String tableNameForType(String eventType) {
        switch (eventType) {
            case "trigger":
                return "trigger_events";
            case "report":
                return "report_events";
            case "alert":
                return "alert_events";
            case "message":
                return "message_events";
            default:
                return "events";
        }
    }

    // endregion


}
