/*
 * Uploads a batch of locally created events and then updates those same event objects from the
 * server's reply. The constructor turns each event into a type-and-data entry, normalising fields
 * in the data, and sends them all together. processResult parses each returned entry into a model
 * class chosen by its type. It matches each one against the original list with equals and sets
 * ids, threads and sending status on the originals. The listener receives the original list,
 * changed in place.
 */
package com.dorrono.ecsdk.api.event;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;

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

public class ECSend {

    private final ECAPIListener<List<ECEventBaseData>> mListener;
    private JsonObject mParams;
    private final List<ECEventBaseData> mEvents;

    public ECSend(final Context ctx, ECAPIListener<List<ECEventBaseData>> aListener, ECClientData aClientData, final List<ECEventBaseData> anEvents) {
        this.mListener = aListener;
        this.mEvents = anEvents;

        mParams = new JsonObject();

        JsonArray eventsArray = new JsonArray();
        for (ECEventBaseData event : anEvents) {
            JsonObject baseObject = new JsonObject();
            baseObject.addProperty("type", event.eventType);

            JsonObject dataAsJSON = ECUtils.getAsJSONObject(event);
            // When serialisation yields null, the event is left out of the request entirely,
            // though it stays in mEvents.
            if (dataAsJSON != null) {
                // A reply id of zero or less is dropped from the body instead of being sent.
                if (dataAsJSON.has("replyId") && dataAsJSON.get("replyId").getAsInt() <= 0) {
                    dataAsJSON.remove("replyId");
                }

                // A negative data type is sent as 0; for example, -1 becomes 0.
                if (dataAsJSON.has("type") && dataAsJSON.get("type").getAsInt() < 0) {
                    dataAsJSON.remove("type");
                    dataAsJSON.addProperty("type", 0);
                }

                // Only the first media item's type decides what is sent. "photo" or "video"
                // replaces the media list with the number 1 and supplies a default message if
                // there is none, while any other type leaves no "media" field at all.
                if (event.media != null && !event.media.isEmpty()) {
                    dataAsJSON.remove("media");
                    // can you send multiple media items if multiple media items exist?
                    switch (event.media.get(0).type) {
                        case "photo":
                            dataAsJSON.addProperty("media", 1);
                            if (!dataAsJSON.has("message")) {
                                dataAsJSON.addProperty("message", "Photo Only");
                            }
                            break;
                        case "video":
                            dataAsJSON.addProperty("media", 1);
                            if (!dataAsJSON.has("message")) {
                                dataAsJSON.addProperty("message", "Video Only");
                            }
                            break;
                    }

                    // Clears the media list of the caller's own event object, not just the JSON
                    // copy, so the originals lose their media after sending; for triggers the
                    // reply may restore it.
                    event.media.clear();
                }

                // Every sent event gets a message, a single space when nothing else supplied one.
                if (!dataAsJSON.has("message")) {
                    dataAsJSON.addProperty("message", " ");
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
                        processResult((JsonObject) aNotes);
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

    public void processResult(JsonObject anObj) {
        if (mListener == null) {
            return;
        }

        ECError error = ECAPI.checkForError(anObj);
        if (error != null) {
            mListener.onAPIError(error);
            return;
        }

        try {
            JsonElement eventsElement = anObj.get("events");
            // An explicit JSON null and an absent "events" field are reported as two different
            // errors.
            if (eventsElement != null && eventsElement.isJsonNull()) {
                mListener.onAPIError(new ECError("Null Events Returned"));
                return;
            }

            JsonArray eventsArray = anObj.getAsJsonArray("events");
            if (eventsArray == null) {
                mListener.onAPIError(new ECError("No Events Returned"));
                return;
            }

            // Entries that carry an "error" field are skipped, so their original events keep their
            // previous id and status.
            for (JsonElement element : eventsArray) {
                String eventType = element.getAsJsonObject().get("type").getAsString();
                JsonElement errorElement = element.getAsJsonObject().get("error");
                String errorType = errorElement != null ? errorElement.getAsString() : null;
                if (errorType != null) {
                    continue;
                }

                // The numbers here differ from those in the event list code, but the chosen
                // classes match: chat and message give message events, escanner and report give
                // report events, and unknown types fall back to alert.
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

                JsonObject dataObject = element.getAsJsonObject().getAsJsonObject("data");
                if (dataObject == null) {
                    continue;
                }

                // in non-trigger cases, DELETE all media from the returned eventData object.
                //
                if (dataObject.has("media") && !eventType.equalsIgnoreCase("trigger")) {
                    // Only triggers keep returned media, and only they copy it back below. For
                    // other types the originals keep their own media list, which the constructor
                    // has already cleared if it held items.
                    dataObject.remove("media");
                }

                ECEventBaseData eventData = (ECEventBaseData) ECUtils.getFromJSON(dataObject, clazz);

                // Check mEvents for the right one, and update it with id, thread and status.
                for (ECEventBaseData event : mEvents) {
                    // Every original equal to the parsed reply is updated, not just the first. A
                    // returned id of 0 marks the send as failed for that event: its status goes
                    // back to 0, its retry count rises by one and its thread is left unchanged.
                    // Any other id sets status 2 and copies the thread.
                    if (event.equals(eventData)) {
                        event.id = eventData.id;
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
                                // An empty or absent returned media list leaves the trigger's
                                // existing media in place.
                                event.media = eventData.media;
                            }
                        }
                    }
                }
            }

            // Originals that matched no reply entry are passed back unchanged.
            mListener.onAPICompleted(mEvents);
        } catch (JsonSyntaxException e) {
            Logger2.logError(e);
            mListener.onAPIError(new ECError(e));
        }
    }

}
