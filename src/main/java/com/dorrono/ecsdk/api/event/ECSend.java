package com.dorrono.ecsdk.api.event;

import json.CheckoutEffect;
import json.CheckoutState3;
import json.DebugLog;

import android.content.Context;

import com.dorrono.ecsdk.api.ECAPI;
import com.dorrono.ecsdk.api.ECAPIListener;
import com.dorrono.ecsdk.api.model.ECClientData;
import com.dorrono.ecsdk.api.model.ECError;
import com.dorrono.ecsdk.api.model.event.ECAlertEventData;
import com.dorrono.ecsdk.api.model.event.ECEventBaseData;
import com.dorrono.ecsdk.api.model.event.ECMessageEventData;
import com.dorrono.ecsdk.api.model.event.ECReportEventData;
import com.dorrono.ecsdk.api.model.event.ECTriggerEventData;
import com.dorrono.ecsdk.utils.ECUtils;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import logging.Logger2;

/**
 * Sends events to "/event.send" and writes the server's id, thread and status back into the
 * caller's list. The listener receives that same list, changed in place.
 */
public class ECSend {

    private final ECAPIListener<List<ECEventBaseData>> mListener;
    private CheckoutState3 mParams;
    private final List<ECEventBaseData> mEvents;

    public ECSend(final Context ctx, ECAPIListener<List<ECEventBaseData>> aListener, ECClientData aClientData, final List<ECEventBaseData> anEvents) {
        this.mListener = aListener;
        this.mEvents = anEvents;

        mParams = new CheckoutState3();

        DebugLog eventsArray = new DebugLog();
        // anEvents must not be null. An event that cannot be converted to JSON is left out of the
        // request but is still in mEvents.
        for (ECEventBaseData event : anEvents) {
            CheckoutState3 baseObject = new CheckoutState3();
            baseObject.addString("type", event.eventType);

            CheckoutState3 dataAsJSON = ECUtils.getAsJSONObject(event);
            if (dataAsJSON != null) {
                // A replyId of zero or less is not sent.
                if (dataAsJSON.has("replyId") && dataAsJSON.get("replyId").asInt() <= 0) {
                    dataAsJSON.remove("replyId");
                }

                // A negative type is sent as 0.
                if (dataAsJSON.has("type") && dataAsJSON.get("type").asInt() < 0) {
                    dataAsJSON.remove("type");
                    dataAsJSON.addNumber("type", 0);
                }

                // Only the first item's type is checked, and the media field becomes the number 1,
                // not the items. The caller's media list is emptied. Media of other types gets no
                // default message.
                if (event.media != null && !event.media.isEmpty()) {
                    dataAsJSON.remove("media");
                    // can you send multiple media items if multiple media items exist?
                    switch (event.media.get(0).type) {
                        case "photo":
                            dataAsJSON.addNumber("media", 1);
                            if (!dataAsJSON.has("message")) {
                                dataAsJSON.addString("message", "Photo Only");
                            }
                            break;
                        case "video":
                            dataAsJSON.addNumber("media", 1);
                            if (!dataAsJSON.has("message")) {
                                dataAsJSON.addString("message", "Video Only");
                            }
                            break;
                    }

                    event.media.clear();
                }

                // Every sent event has a "message". When nothing set one, it is a single space.
                if (!dataAsJSON.has("message")) {
                    dataAsJSON.addString("message", " ");
                }

                baseObject.add("data", dataAsJSON);
                eventsArray.add(baseObject);
            }
        }

        mParams.add("events", eventsArray);

        new ECAPI().sendRequest(
                "/event.send",
                aClientData,
                mParams,
                ctx,
                new ECAPIListener() {

                    @Override
                    public void onAPICompleted(Object aNotes) {
                        processResult((CheckoutState3) aNotes);
                    }

                    @Override
                    public void onAPIError(ECError anErrorMessage) {
                        if (mListener != null) {
                            mListener.onAPIError(anErrorMessage);
                        }
                    }

                    @Override
                    public void onAPIProgress(long bytesRead, long contentLength) {
                        if (mListener != null) {
                            mListener.onAPIProgress(bytesRead, contentLength);
                        }
                    }
                });
    }

    public void processResult(CheckoutState3 anObj) {
        if (mListener == null) {
            return;
        }

        ECError error = ECAPI.checkForError(anObj);
        if (error != null) {
            mListener.onAPIError(error);
            return;
        }

        try {
            CheckoutEffect eventsElement = anObj.get("events");
            if (eventsElement.isNull()) {
                mListener.onAPIError(new ECError("Null Events Returned"));
                return;
            }

            DebugLog eventsArray = anObj.getArray("events");
            if (eventsArray == null) {
                mListener.onAPIError(new ECError("No Events Returned"));
                return;
            }

            for (CheckoutEffect element : eventsArray) {
                String eventType = element.asObject().get("type").asString();
                CheckoutEffect errorElement = element.asObject().get("error");
                String errorType = errorElement != null ? errorElement.asString() : null;
                // Events the server marked with an error are skipped, so their entries in mEvents
                // keep their earlier id and status.
                if (errorType != null) {
                    continue;
                }

                int eventIntType = -1;
                switch (eventType) {
                    case "alert":
                        eventIntType = 0;
                        break;
                    case "chat":
                        eventIntType = 1;
                        break;
                    case "escanner":
                        eventIntType = 3;
                        break;
                    case "message":
                        eventIntType = 2;
                        break;
                    case "report":
                        eventIntType = 4;
                        break;
                    case "trigger":
                        eventIntType = 5;
                        break;
                }

                final Class<?> clazz;
                // These codes differ from those in ECList, but each type maps to the same class.
                // Unknown types are parsed as alerts.
                switch (eventIntType) {
                    case 1:
                    case 2:
                        clazz = ECMessageEventData.class;
                        break;
                    case 0:
                        clazz = ECAlertEventData.class;
                        break;
                    case 4:
                    case 3:
                        clazz = ECReportEventData.class;
                        break;
                    case 5:
                        clazz = ECTriggerEventData.class;
                        break;
                    default:
                        clazz = ECAlertEventData.class;
                        break;
                }

                CheckoutState3 dataObject = element.asObject().getObject("data");
                if (dataObject == null) {
                    continue;
                }

                // in non-trigger cases, DELETE all media from the returned eventData object.
                //
                if (dataObject.has("media") && !eventType.equalsIgnoreCase("trigger")) {
                    // Only triggers keep the media the server returns. For other types, the local
                    // media is left as it was.
                    dataObject.remove("media");
                }

                ECEventBaseData eventData = (ECEventBaseData) ECUtils.getFromJSON(dataObject, clazz);

                // Check mEvents for the right one, and update it with id, thread and status.
                for (ECEventBaseData event : mEvents) {
                    // Matching relies on ECEventBaseData.equals. Every local event that matches is
                    // updated, not just the first.
                    if (event.equals(eventData)) {
                        event.id = eventData.id;
                        // An id of 0 means the server assigned none. The event is reset to status
                        // 0, retryCount goes up, and the thread is not copied.
                        if (event.id == 0) {
                            event.sendingStatus = 0;
                            event.retryCount++;
                            continue;
                        }

                        event.thread = eventData.thread;
                        event.sendingStatus = 2;

                        if (eventType.equalsIgnoreCase("trigger")) {

                            // only take the returned media when it is not empty.
                            if (eventData.media != null && !eventData.media.isEmpty()) {
                                // An empty media list from the server does not replace the
                                // trigger's local media.
                                event.media = eventData.media;
                            }
                        }
                    }
                }
            }

            mListener.onAPICompleted(mEvents);
        } catch (JsonSyntaxException e) {
            Logger2.logError(e);
            mListener.onAPIError(new ECError(e));
        }
    }

}
