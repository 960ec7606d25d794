/*
 * Gives the rest of the SDK one shared entry point to the local message and media store held in
 * ECDatabase. getInstance builds the single instance, keeps the application context, starts a
 * background-priority HandlerThread named ECDBService and posts ECDBLoaderServiceEvent(true) on
 * EventBus; every other member relies on the context and service handler set there. Write and
 * delete methods post a task to that thread, where each task spins while isAccessingDB is set,
 * sets it around its single ECDatabase call and clears it afterwards. Read methods call ECDatabase
 * directly on the caller's thread, return the result and also publish it as an EventBus event or
 * through a callback posted to the main looper.
 */
package com.dorrono.ecsdk.database;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.dorrono.ecsdk.ECSDK;
import com.dorrono.ecsdk.api.model.event.ECEventBaseData;
import com.dorrono.ecsdk.api.model.event.ECEventData;
import com.dorrono.ecsdk.api.model.event.ECMediaData;
import com.dorrono.ecsdk.database.events.ECDBCreatedUnSentMediaCountEvent;
import com.dorrono.ecsdk.database.events.ECDBCreatedUnsentMediaLoadEvent;
import com.dorrono.ecsdk.database.events.ECDBCreatedUnsentMessagesCountEvent;
import com.dorrono.ecsdk.database.events.ECDBCreatedUnsentMessagesLoadEvent;
import com.dorrono.ecsdk.database.events.ECDBLoaderServiceEvent;
import com.dorrono.ecsdk.database.events.ECDBMessageLoadEvent;
import com.dorrono.ecsdk.database.events.ECDBMessagesCountEvent;
import com.dorrono.ecsdk.database.events.ECDBMessagesLoadEvent;
import com.dorrono.ecsdk.database.events.ECDBThreadMessagesLoadEvent;

import logging.Logger2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ECDBLoader {

    public static final String BROADCAST_ECDB_CREATED_MESSAGE_SAVED = "ecdb_message_created";
    public static final String BROADCAST_ECDB_SERVICE_START = "ecdb_service_start";
    public static final String BROADCAST_ECDB_SERVICE_CREATED = "ecdb_service_created";

    /**
     * Passed as eneableDeleteFlag by the one-argument loadMessages.
     */
    private static final int LOAD_MESSAGES = 1;
    private static final int SAVE_MESSAGES = 2;

    private static final String KEY_CUSTOMER_ID = "customerId";
    private static final String KEY_MESSAGES = "messages";
    private static final String KEY_TYPE = "eventType";
    /**
     * Bound to the main Looper, so construction does not depend on the thread that makes the
     * first getInstance call.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared by every task posted to mServiceHandler: each waits while it is true, sets it before
     * its ECDatabase call and clears it after.
     */
    private boolean isAccessingDB = false;

    // Handler bound to the background database thread
    public static final class ServiceHandler extends Handler {

        public ServiceHandler(Looper looper) {
            super(looper);
        }


    }


    /**
     * Set once in getInstance; each write method copies it into a local that its posted task
     * captures.
     */
    private Context mApplicationContext;

    private ServiceHandler mServiceHandler;
    private static ECDBLoader instance = null;


    /**
     * Later calls return the existing instance and ignore their argument, so only the first
     * caller's context is kept; synchronized so two first calls cannot build two instances and
     * start two threads. The ECDBLoaderServiceEvent is posted only on that first call.
     */
    public static synchronized ECDBLoader getInstance(Context applicationContext) {
        if (instance != null) return instance;
        instance = new ECDBLoader();
        instance.mApplicationContext = applicationContext.getApplicationContext();
        // The thread is started before getLooper, which blocks until its looper exists; nothing in
        // this class quits the thread, so it lives as long as the process.
        HandlerThread thread = new HandlerThread("ECDBService", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        Looper mServiceLooper = thread.getLooper();
        instance.mServiceHandler = new ServiceHandler(mServiceLooper);
        EventBus.getDefault().post(new ECDBLoaderServiceEvent(true));
        return instance;
    }

    /**
     * Unlike saveMessage, after the write it sends the local broadcast
     * BROADCAST_ECDB_CREATED_MESSAGE_SAVED and then asks ECSDK to start the message sender service
     * on the main thread, so the sender starts only after the row has been written.
     */
    public void saveCreatedMessage(ECEventData eventData) {
        Context applicationContext = mApplicationContext;
        mServiceHandler.post(() -> {
            while (isAccessingDB) {

            }
            isAccessingDB = true;
            ECDatabase.saveMessage(applicationContext, eventData);
            isAccessingDB = false;
            Intent i = new Intent(BROADCAST_ECDB_CREATED_MESSAGE_SAVED);
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(i);
            new Handler(Looper.getMainLooper()).post(() -> ECSDK.startMessageSenderService(true));
        });
    }

    public void saveMessage(ECEventBaseData eventData) {
        Context applicationContext = mApplicationContext;
        mServiceHandler.post(() -> {
            while (isAccessingDB) {

            }
            isAccessingDB = true;
            ECDatabase.saveMessage(applicationContext, eventData);
            isAccessingDB = false;
        });
    }
    public void saveMedia(ECMediaData media) {
        Context applicationContext = mApplicationContext;
        mServiceHandler.post(() -> {
            while (isAccessingDB) {

            }
            isAccessingDB = true;
            ECDatabase.saveMedia(applicationContext, media);
            isAccessingDB = false;
        });
    }
    /**
     * Runs synchronously on the caller's thread; the returned list is the same object carried in
     * the ECDBThreadMessagesLoadEvent.
     */
    public List<ECEventBaseData> loadThreads(int customerId, int type) {
        Context applicationContext = mApplicationContext;
        List<ECEventBaseData> data = new ArrayList<>();
        data =  ECDatabase.getThreads(applicationContext, customerId, type, false);
        EventBus.getDefault().post(new ECDBThreadMessagesLoadEvent(data));

        return data;
    }
    /**
     * Posts the same event type as loadThreads, so ECDBThreadMessagesLoadEvent subscribers receive
     * both thread lists and per-thread message lists; deleteMessages calls this with customerId 0
     * for each message's thread.
     */
    public List<ECEventBaseData> loadThreadMessages(int customerId, String threadId) {
        Context applicationContext = mApplicationContext;
        List<ECEventBaseData> data = new ArrayList<>();
        data =  ECDatabase.getThreadMessages(applicationContext, customerId, threadId, true);
        List<ECEventBaseData> finalData = data;
        EventBus.getDefault().post(new ECDBThreadMessagesLoadEvent(finalData));
        return data;
    }

    /**
     * Posted tasks run in the order they were posted, so this removal sees every write queued
     * before it; the caller gets no completion signal.
     */
    public void removeMessagesAfter(Date date, Boolean deleteStarred) {
        Context applicationContext = mApplicationContext;
        mServiceHandler.post(() -> {
            while (isAccessingDB) {

            }
            isAccessingDB = true;
            ECDatabase.removeMessagesAfter(applicationContext, date, deleteStarred);
            isAccessingDB = false;
        });
    }

    public void deleteExpiredMessages() {
        Context applicationContext = mApplicationContext;
        mServiceHandler.post(() -> {
            while (isAccessingDB) {

            }
            isAccessingDB = true;
            ECDatabase.deleteExpiredMessages(applicationContext, 0);
            isAccessingDB = false;
        });
    }

    public void resetUnsentMessages() {
        Context applicationContext = mApplicationContext;
        mServiceHandler.post(() -> {
            while (isAccessingDB) {

            }
            isAccessingDB = true;
            ECDatabase.resetUnsentMessages(applicationContext);
            isAccessingDB = false;
        });
    }

    public void resetUnsentMedia() {
        Context applicationContext = mApplicationContext;
        mServiceHandler.post(() -> {
            while (isAccessingDB) {

            }
            isAccessingDB = true;
            ECDatabase.resetUnsentMedia(applicationContext);
            isAccessingDB = false;
        });
    }

    /**
     * Synchronous and posts no event, unlike getUnSentMedia; the null second argument goes to
     * ECDatabase.loadMedia as given.
     */
    public List<ECMediaData> loadMedia() {
        return ECDatabase.loadMedia(mApplicationContext, null);
    }

    /**
     * The list is discarded here but still reaches subscribers through the ECDBMessagesLoadEvent
     * posted by the two-argument overload.
     */
    public void loadMessages(int customerId) {
        loadMessages(customerId, LOAD_MESSAGES);
    }

    /**
     * The one-argument overload passes its customerId into eventId.
     */
    public List<ECEventBaseData> loadMessages(int eventId, int eneableDeleteFlag) {
        List<ECEventBaseData> data = ECDatabase.getMessages(mApplicationContext, eventId, eneableDeleteFlag, false);
        EventBus.getDefault().post(new ECDBMessagesLoadEvent(data));
        return data;
    }
    /**
     * Posts ECDBMessageLoadEvent and returns even when ECDatabase returns null, so subscribers and
     * callers must accept a null message.
     */
    public ECEventBaseData loadMessage(int eventId, String eventType) {
        Logger2.d("Loading Message: " + eventId + " of Type: " + eventType);
        ECEventBaseData data = ECDatabase.getMessage(mApplicationContext, eventId, eventType);
        if (data != null)
            Logger2.d("Loading Message: " + eventId + " of Type: " + eventType);
        else
            Logger2.d("Null Message: " + eventId + " of Type: " + eventType);
        EventBus.getDefault().post(new ECDBMessageLoadEvent(data));
        return data;
    }
    /**
     * No EventBus event is posted here; a non-null listener is posted to the main looper, so it
     * runs later on the main thread with the same list the caller already got back.
     */
    public List<ECEventBaseData> getUpdatedMessages(ECDBDataLoaderListener listener) {
        Context applicationContext = mApplicationContext;
        List<ECEventBaseData> data = new ArrayList<>();
        data =  ECDatabase.getUpdatedMessages(applicationContext);
        List<ECEventBaseData> finalData = data;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.messagesLoaded(finalData));
        }

        return data;
    }
    public List<ECEventBaseData> getUnSentCreatedMessages() {
        Context applicationContext = mApplicationContext;
        List<ECEventBaseData> data = new ArrayList<>();
        data =  ECDatabase.getUnsentMessages(applicationContext);
        EventBus.getDefault().post(new ECDBCreatedUnsentMessagesLoadEvent(data));
        return data;
    }
    /**
     * Counts by loading the whole unsent list and taking its size; the count is both returned and
     * posted as ECDBCreatedUnsentMessagesCountEvent.
     */
    public int getUnSentCreatedMessagesCount() {
        Context applicationContext = mApplicationContext;
        List<ECEventBaseData> data = new ArrayList<>();
        data =  ECDatabase.getUnsentMessages(applicationContext);
        isAccessingDB = false;
        EventBus.getDefault().post(new ECDBCreatedUnsentMessagesCountEvent(data.size()));
        return data.size();
    }
    public List<ECMediaData> getUnSentMedia() {
        List<ECMediaData> data = ECDatabase.getUnsentMedia(mApplicationContext);
        EventBus.getDefault().post(new ECDBCreatedUnsentMediaLoadEvent(data));
        return  data;
    }
    /**
     * Same approach as getUnSentCreatedMessagesCount, but over unsent media and posting
     * ECDBCreatedUnSentMediaCountEvent.
     */
    public int getUnSentMediaCount() {
        List<ECMediaData> data = ECDatabase.getUnsentMedia(mApplicationContext);
        EventBus.getDefault().post(new ECDBCreatedUnSentMediaCountEvent(data.size()));
        return  data.size();
    }
    public void starThread(String threadId, Boolean saveThread) {
        Context applicationContext = mApplicationContext;
        mServiceHandler.post(() -> {
            while (isAccessingDB) {

            }
            isAccessingDB = true;
            ECDatabase.starThread(applicationContext, threadId, saveThread);
            isAccessingDB = false;
        });
    }
    public void deleteMessages(List<ECEventBaseData> messages) {
        deleteMessages(messages, true);
    }
    public void deleteMessages(List<ECEventBaseData> messages, Boolean deleteStarred) {
        Context applicationContext = mApplicationContext;
        // Starts from a copy of the input, then for each message appends every message of its
        // thread, so deleting one message removes its whole thread. Example: two input messages
        // from a thread of three messages give 2 + 3 + 3 = 8 entries, with repeats. The thread
        // loads run on the caller's thread and each posts an ECDBThreadMessagesLoadEvent before
        // the delete is queued.
        List<ECEventBaseData> messagesToDelete = new ArrayList<>(messages);
        for(ECEventBaseData data : messages) {
            messagesToDelete.addAll(loadThreadMessages(0, data.thread));
        }
        mServiceHandler.post(() -> {
            while (isAccessingDB) {

            }
            isAccessingDB = true;
            ECDatabase.deleteMessages(applicationContext, messagesToDelete);
            isAccessingDB = false;
        });
    }
    public void saveMessages(final List<ECEventBaseData> messages, boolean deleteMessagesNotInList) {
        saveMessages(messages, deleteMessagesNotInList, false, true);
    }

    public void saveMessages(final List<ECEventBaseData> messages, boolean deleteMessagesNotInList, boolean notify, boolean expire) {
        Context applicationContext = mApplicationContext;
        mServiceHandler.post(() -> {
            while (isAccessingDB) {

            }
            isAccessingDB = true;
            // The task holds the caller's list reference and reads it later on the background
            // thread, so the caller should not change that list after this call.
            ECDatabase.saveMessages(applicationContext, messages, notify, expire);
            isAccessingDB = false;
        });

    }

    /**
     * Returns true as soon as the deletion is queued, not when it finishes; it also creates the
     * loader if none exists yet.
     */
    public static boolean clearAllMessages(Context ctx) {

        getInstance(ctx).deleteAllMessages();
        return true;
    }

    public void deleteAllMessages() {
        Context applicationContext = mApplicationContext;

        mServiceHandler.post(() -> {
            while (isAccessingDB) {

            }
            isAccessingDB = true;
            ECDatabase.deleteAllMessages(applicationContext);
            isAccessingDB = false;
        });

    }

    /**
     * Passes a null callback, so only the return value and the ECDBMessagesCountEvent carry the
     * count.
     */
    public int loadUnreadMessageCount(int customerId, boolean updateUi) {
        return loadUnreadMessageCount(customerId, updateUi, null);
    }

    @Deprecated
    public int loadUnreadMessageCount(int customerId, boolean updateUi, ECDBUnreadMessageCountCallback callback) {
        // updateUi goes both into this query and into the posted ECDBMessagesCountEvent; the
        // callback runs later on the main thread.
        int count = ECDatabase.getUnreadMessageCount(mApplicationContext, customerId, updateUi);
        EventBus.getDefault().post(new ECDBMessagesCountEvent(count, updateUi));
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.loadedCount(count));
        }
        return count;
    }

    /**
     * Posts no EventBus event, unlike loadUnreadMessageCount; a non-null callback posted to the
     * main looper is the only notification besides the return value.
     */
    public int loadEscannerMessageCount(int eScannerId, ECDBUnreadMessageCountCallback callback) {
        int count = ECDatabase.getUnreadEscannerMessageCount(mApplicationContext, eScannerId);
        if (callback != null)
            new Handler(Looper.getMainLooper()).post(() -> callback.loadedCount(count));
        return count;
    }
}
