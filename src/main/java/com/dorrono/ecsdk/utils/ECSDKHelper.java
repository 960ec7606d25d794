/*
 * Singleton that moves data between the local ECDBLoader database and ECSDK API calls. It fetches
 * events newer than the stored "afterDate", uploads unsent media one item at a time, and sends
 * unsent created messages as one batch. Every network path needs the "token" preference; when it
 * is missing, listing and uploading do nothing. Outcomes go to an optional ECAPIListener and, for
 * listing and sending, are posted on the default EventBus. Each entry point overwrites
 * applicationContext, which later callbacks use, and mIsSendingMedia is shared across calls to
 * stop overlapping upload chains.
 */
package com.dorrono.ecsdk.utils;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;

import com.dorrono.ecsdk.ECSDK;
import com.dorrono.ecsdk.api.ECAPIListener;
import com.dorrono.ecsdk.api.model.ECClientData;
import com.dorrono.ecsdk.api.model.ECError;
import com.dorrono.ecsdk.api.model.event.ECEventBaseData;
import com.dorrono.ecsdk.api.model.event.ECMediaData;
import com.dorrono.ecsdk.api.model.event.ECMessageEventData;
import com.dorrono.ecsdk.database.ECDBLoader;
import com.dorrono.ecsdk.events.ECAPIEventListEvent;
import com.dorrono.ecsdk.events.ECAPIEventSendEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import logging.Logger2;

public class ECSDKHelper {
    public static ECSDKHelper instance;
    public Context applicationContext;
    private boolean mIsSendingEvents = false;
    /**
     * Set just before a media upload request and cleared in its callback, so apiEventMediaSend
     * will not start a second chain while one is in flight.
     */
    private boolean mIsSendingMedia = false;

    /**
     * Created lazily on the first call, with no locking.
     */
    public static ECSDKHelper getInstance() {
        if (instance == null) {
            instance = new ECSDKHelper();
        }
        return instance;
    }

    /**
     * afterDate is stamped only after a non-empty list is saved; apiEventList then sets it to the
     * time its request was made, so the next apiEventList asks only for events after that moment.
     */
    private void saveMessagesToDB(Context context, List<ECEventBaseData> messages, boolean unread) {
        ECDBLoader.getInstance(context).saveMessages(messages, false, unread,
                true);
        ECPreferenceManager.putLong(context, "afterDate", new Date().getTime());
    }

    public void apiEventList(Context context) {
        apiEventList(context, null);
    }

    public void apiEventList(Context context, ECAPIListener<List<ECEventBaseData>> apiListener) {
        apiEventList(context, apiListener, false);
    }

    public void apiEventList(Context ctx,
                             ECAPIListener<List<ECEventBaseData>> apiListener, Boolean includeDismissed) {
        // With a null ctx or no stored token the method returns without notifying apiListener or
        // EventBus.
        if (ctx != null) {
            applicationContext = ctx.getApplicationContext();
            // Without a stored date, the negated current time is used as the default
            final Date afterDate = new Date();
            // Example: a current time of 1000 ms gives a default of -1000 ms, a moment before the
            // epoch that is earlier than any stored positive time.
            afterDate.setTime(-afterDate.getTime());
            afterDate.setTime(ECPreferenceManager.getLong(ctx, "afterDate", afterDate.getTime()));
            final String jwtToken = ECPreferenceManager.getString(ctx, "token", null);

            if (jwtToken != null) {
                ECClientData clientData = new ECClientData(ECPreferenceManager.getString(ctx, "token",
                        ""));
                // Captured before the request, so the next fetch's window starts at the moment
                // this request was sent rather than when its reply arrived.
                final long requestTime = new Date().getTime();
                ECSDK.listEvents(applicationContext, new ECAPIListener<List<ECEventBaseData>>() {
                    @Override
                    public void onAPICompleted(List<ECEventBaseData> result) {
                        // A null or empty result is only posted and leaves afterDate unchanged. A
                        // non-empty result is saved as unread and is not posted here.
                        if (result == null || result.isEmpty()) {
                            EventBus.getDefault().post(new ECAPIEventListEvent(result, null,
                                    null));
                        } else {
                            saveMessagesToDB(ctx, result, true);
                            // Overwrites the time saveMessagesToDB has just stamped, pulling
                            // afterDate back to the moment the request was sent.
                            ECPreferenceManager.putLong(ctx, "afterDate", requestTime);
                        }
                        if (apiListener != null)
                            apiListener.onAPICompleted(result);
                    }

                    @Override
                    public void onAPIError(ECError error) {
                        Logger2.log(6, error.errorMessage);
                        EventBus.getDefault().post(new ECAPIEventListEvent(null, null, error));
                        if (apiListener != null)
                            apiListener.onAPIError(error);
                    }

                    @Override
                    public void onAPIProgress(long progress, long total) {
                        if (apiListener != null)
                            apiListener.onAPIProgress(progress, total);
                    }
                }, clientData, afterDate, includeDismissed);
            }

        }
    }

    /**
     * When nothing is unsent and no upload is running, the service is ended and completion is
     * reported with null. While an upload is already running nothing happens, and the listener is
     * not called.
     */
    public void apiEventMediaSend(Context context, ECAPIListener<ECMediaData> apiListener) {
        applicationContext = context.getApplicationContext();
        final List<ECMediaData> data = ECDBLoader.getInstance(context).getUnSentMedia();
        if (data.isEmpty() && !mIsSendingMedia) {
            Logger2.debug("No media to upload");
            ECSDK.endMediaSenderService();
            if (apiListener != null) {
                apiListener.onAPICompleted(null);
            }
        } else {
            if (!mIsSendingMedia) {
                Logger2.debug("Upload " + data.size() + " media items");
                uploadMedia(applicationContext, data, apiListener);
            }
        }
    }

    /**
     * Non-empty unsent messages show a sending notification and go to the private overload. If
     * that overload returns false because the context or token is missing, the notification is
     * ended as failed and the service is stopped. A null or empty list stops the service and
     * reports an empty list.
     */
    public void apiEventSend(Context context,
                             ECAPIListener<List<ECEventBaseData>> apiListener) {
        applicationContext = context.getApplicationContext();
        List<ECEventBaseData> sendMessages =
                ECDBLoader.getInstance(context).getUnSentCreatedMessages();
        if (sendMessages != null && !sendMessages.isEmpty()) {
            ECNotificationUtils.getInstance().createMessageSendingNotification(applicationContext);
            if (!apiEventSend(applicationContext, sendMessages, apiListener)) {
                ECNotificationUtils.getInstance().endMessageSendingNotification(applicationContext,
                        false);
                ECSDK.endMessageSenderService();
            }
        } else {
            ECSDK.endMessageSenderService();
            if (apiListener != null) {
                apiListener.onAPICompleted(new ArrayList<ECEventBaseData>());
            }
        }
    }

    /**
     * Works as a chain: each step removes the head of mediaList, so the caller's list is consumed
     * in place. Each success recurses on what remains. The first error stops the chain, leaving
     * the remaining items unattempted and the service running.
     */
    public void uploadMedia(Context context, final List<ECMediaData> mediaList,
                            final ECAPIListener<ECMediaData> apiListener) {
        final String jwtToken = ECPreferenceManager.getString(context, "token", null);

        if (jwtToken != null) {
            final ECClientData clientData =
                    new ECClientData(ECPreferenceManager.getString(context, "token", ""));
            if (!mediaList.isEmpty() || mIsSendingMedia) {
                final ECMediaData data = mediaList.get(0);
                mediaList.remove(data);
                // Items that already failed more than twice are skipped
                if (data.retryCount > 2) {
                    if (!mediaList.isEmpty()) {
                        uploadMedia(applicationContext, mediaList, apiListener);
                    } else {
                        ECSDK.endMediaSenderService();
                        if (apiListener != null) {
                            apiListener.onAPICompleted(null);
                        }
                    }
                } else {
                    // The flag and the new status are set and saved before the request, so a
                    // concurrent apiEventMediaSend sees an upload in progress.
                    mIsSendingMedia = true;
                    data.sendingStatus = 3;
                    ECDBLoader.getInstance(applicationContext).saveMedia(data);
                    ECSDK.uploadMedia(applicationContext, new ECAPIListener<ECMediaData>() {
                        @Override
                        public void onAPICompleted(final ECMediaData result) {
                            // The object the server returned is saved, not the local data object.
                            ECDBLoader.getInstance(applicationContext).saveMedia(result);
                            mIsSendingMedia = false;
                            if (mediaList.isEmpty()) {
                                ECSDK.endMediaSenderService();
                                if (apiListener != null) {
                                    apiListener.onAPICompleted(result);
                                }
                            } else {
                                uploadMedia(applicationContext, mediaList, apiListener);
                            }
                        }

                        @Override
                        public void onAPIError(ECError error) {
                            // On failure the item is reset to status 0, its retry count is raised
                            // and it is saved again. The flag is cleared, so a later
                            // apiEventMediaSend can restart the chain.
                            mIsSendingMedia = false;
                            data.sendingStatus = 0;
                            data.retryCount++;
                            ECDBLoader.getInstance(applicationContext).saveMedia(data);
                            Logger2.log(6, "Image upload error: " + error.errorMessage);
                            if (apiListener != null) {
                                apiListener.onAPIError(error);
                            }
                        }

                        @Override
                        public void onAPIProgress(long progress, long total) {
                            if (apiListener != null) {
                                apiListener.onAPIProgress(progress, total);
                            }
                        }
                    }, clientData, data);
                }
            } else {
                ECSDK.endMediaSenderService();
                if (apiListener != null) {
                    apiListener.onAPICompleted(null);
                }
            }
        }
    }

    /**
     * Returns true once the request has been issued. It returns false only after reporting a
     * missing context or token through EventBus and the callback.
     */
    private boolean apiEventSend(Context ctx, final List<ECEventBaseData> sendMessages,
                                 final ECAPIListener<List<ECEventBaseData>> callback) {
        ECError error;
        if (ctx != null) {
            applicationContext = ctx.getApplicationContext();
            final String jwtToken = ECPreferenceManager.getString(ctx, "token", null);
            if (jwtToken != null) {
                mIsSendingEvents = true;
                ECClientData clientData =
                        new ECClientData(ECPreferenceManager.getString(ctx, "token", ""));
                // Every message is marked with status 3, and message events get a GMT sent
                // timestamp. The batch is then saved before the request, so the database reflects
                // the attempt even if the app stops mid-call.
                for (ECEventBaseData data : sendMessages) {
                    data.sendingStatus = 3;
                    if (data instanceof ECMessageEventData) {
                        ((ECMessageEventData) data).sentTimestamp = ECUtils.getGMTDateTime();
                    }
                }

                ECDBLoader.getInstance(ctx).saveMessages(sendMessages, false);
                ECSDK.sendEvents(applicationContext, new ECAPIListener<List<ECEventBaseData>>() {
                    @Override
                    public void onAPICompleted(List<ECEventBaseData> result) {
                        // The server's returned list is saved, not the local sendMessages.
                        ECDBLoader.getInstance(ctx).saveMessages(result, true);
                        EventBus.getDefault().post(new ECAPIEventSendEvent(result, null));
                        ECNotificationUtils.getInstance().endMessageSendingNotification(applicationContext,
                                true);
                        mIsSendingEvents = false;
                        if (callback != null) {
                            callback.onAPICompleted(result);
                        }

                        // The service is ended only after the callback has run.
                        ECSDK.endMessageSenderService();
                    }

                    @Override
                    public void onAPIError(ECError error) {
                        // On failure the message sender service is started rather than ended.
                        ECSDK.startMessageSenderService();
                        Logger2.log(6, error.errorMessage);
                        // Every message in the batch is reset to status 0 and has its retry count
                        // raised, then the batch is saved.
                        for (ECEventBaseData data : sendMessages) {
                            data.sendingStatus = 0;
                            data.retryCount++;
                        }

                        ECDBLoader.getInstance(ctx).saveMessages(sendMessages, false);
                        EventBus.getDefault().post(new ECAPIEventSendEvent(null, error));
                        ECNotificationUtils.getInstance().endMessageSendingNotification(applicationContext,
                                false);
                        mIsSendingEvents = false;
                        if (callback != null) {
                            callback.onAPIError(error);
                        }
                    }

                    @Override
                    public void onAPIProgress(long progress, long total) {
                        if (callback != null) {
                            callback.onAPIProgress(progress, total);
                        }
                    }
                }, clientData, sendMessages);
                return true;
            } else {
                error = new ECError("Token");
            }
        } else {
            error = new ECError("No context");
        }

        // Reached only from the missing-token and missing-context branches.
        EventBus.getDefault().post(new ECAPIEventSendEvent(null, error));
        if (callback != null) {
            callback.onAPIError(error);
        }
        return false;
    }
}
