/*
 * Fetches events newer than a given time and turns them into typed event objects for the caller.
 * The constructor builds the request, optionally limited to alert, report and trigger types, and
 * sends it; the response comes back through processResult. There each event entry's type string
 * picks a model class, and every item in its data array is cleaned up before parsing: placeholder
 * media is dropped and a thread id is ensured. All items are collected into one list for the
 * listener, or a single error is reported instead.
 */
package com.dorrono.ecsdk.api.event;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;
import com.google.gson.GsonBuilder;

import android.content.Context;

import com.dorrono.ecsdk.ResourceIds;
import com.dorrono.ecsdk.api.ECAPI;
import com.dorrono.ecsdk.api.ECAPIListener;
import com.dorrono.ecsdk.api.model.ECClientData;
import com.dorrono.ecsdk.api.model.ECError;
import com.dorrono.ecsdk.api.model.UTCDateGSONAdapter;
import com.dorrono.ecsdk.api.model.event.ECAlertEventData;
import com.dorrono.ecsdk.api.model.event.ECEventBaseData;
import com.dorrono.ecsdk.api.model.event.ECMessageEventData;
import com.dorrono.ecsdk.api.model.event.ECReportEventData;
import com.dorrono.ecsdk.api.model.event.ECTriggerEventData;
import com.dorrono.ecsdk.utils.ECUtils;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import logging.Logger2;

public class ECList {

    private JsonObject mParams;
    private ECAPIListener<List<ECEventBaseData>> mListener;

    /**
     * Kept so that processResult, which runs after the constructor returns, can read localised
     * author names.
     */
    private Context mCtx;

    public ECList(final Context ctx, ECAPIListener<List<ECEventBaseData>> aListener, ECClientData aClientData, Date aDateAfter, Boolean isOnlyAllowSOS) {

        this.mListener = aListener;
        mParams = new JsonObject();

        mCtx = ctx;
        // The date is serialised through the UTC adapter; a null date becomes a JSON null value
        // under "after".
        mParams.add("after", new GsonBuilder()
                .registerTypeAdapter(Date.class, new UTCDateGSONAdapter())
                .serializeNulls()
                .create()
                .toJsonTree(aDateAfter));

        // The flag is unboxed here, so it must be non-null. When true, the filter uses plural type
        // names, unlike the singular names read back from the response.
        if (isOnlyAllowSOS) {
            JsonArray typeFilter = new JsonArray();
            typeFilter.add("alerts");
            typeFilter.add("reports");
            typeFilter.add("triggers");
            mParams.add("type", typeFilter);
        }

        new ECAPI().sendRequest(
                "/event.list",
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

    /**
     * Matches by exact string equality, which is why each URL appears in both its http and https
     * form; a URL that differs in case or carries a query string is kept.
     */
    private boolean isIgnoreListImage(String imageUrl) {

        String[] ignoreList = {
                "http://images.example/report_images/logos/report-chat-thumb.png",
                "https://images.example/report_images/logos/report-chat-thumb.png",
                "http://images.example/report_images/logos/no-image-large.jpg",
                "https://images.example/report_images/logos/no-image-large.jpg",
                "http://images.example/report_images/logos/ic-lockdown-reason.png",
                "https://images.example/report_images/logos/ic-lockdown-reason.png",
                "http://images.example/report_images/logos/waiting-for-image.png",
                "https://images.example/report_images/logos/waiting-for-image.png",
                "https://images.example/report_images/logos/waiting-for-media.png",
                "http://images.example/report_images/logos/waiting-for-media.png",
                "http://images.example/report_images/logos/image_place_holder.png",
                "https://images.example/report_images/logos/image_place_holder.png"
        };

        return Arrays.asList(ignoreList).contains(imageUrl);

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

            // Each event entry holds a "type" and a "data" array; every data item becomes its own
            // list element, so one entry can yield several events.
            JsonArray eventArray = anObj.getAsJsonArray("events");

            List<ECEventBaseData> eventList = new ArrayList<>();
            ECEventBaseData eventData = null;
            for (JsonElement element : eventArray) {
                JsonObject baseObj = element.getAsJsonObject();
                if (baseObj == null) {
                    continue;
                }

                String eventType = baseObj.get("type").getAsString();

                // Strings not listed leave the value at -1, which the second switch sends to its
                // default branch, so unknown types are parsed as alert events.
                int eventIntType = -1;
                switch (eventType) {
                    case "alert":
                        eventIntType = 0;
                        break;
                    case "chat":
                        eventIntType = 1;
                        break;
                    case "escanner":
                        eventIntType = 2;
                        break;
                    case "message":
                        eventIntType = 3;
                        break;
                    case "report":
                        eventIntType = 4;
                        break;
                    case "trigger":
                        eventIntType = 5;
                        break;
                }


                // Several types share a class: chat and message both parse as message events, and
                // escanner and report both parse as report events. For example, "escanner" gives
                // 2, and case 2 picks ECReportEventData.
                final Class<?> clazz;
                switch (eventIntType) {
                    case 1:
                    case 3:
                        clazz = ECMessageEventData.class;
                        break;
                    case 0:
                        clazz = ECAlertEventData.class;
                        break;
                    case 4:
                    case 2:
                        clazz = ECReportEventData.class;
                        break;
                    case 5:
                        clazz = ECTriggerEventData.class;
                        break;
                    default:
                        clazz = ECAlertEventData.class;
                        break;
                }

                // Entries without a "data" array add nothing to the result.
                JsonArray dataArray = baseObj.getAsJsonArray("data");
                if (dataArray != null) {

                    for (JsonElement dataElement : dataArray) {


                        // When an item has media, its array is rebuilt from only the entries whose
                        // URL is not on the ignore list and then swapped in for the old one; items
                        // without media are left as they are.
                        JsonArray mediaArray = dataElement.getAsJsonObject().getAsJsonArray("media");
                        if (mediaArray != null) {
                            JsonArray newMediaJSONArray = new JsonArray();

                            // discard the placeholder images from the ignore list.
                            //
                            for (JsonElement mediaElement : mediaArray) {
                                String imageUrl = mediaElement.getAsJsonObject().get("url").getAsString();
                                if (imageUrl == null) {
                                    continue;
                                }

                                if (isIgnoreListImage(imageUrl)) {
                                    // skip it.
                                } else {
                                    newMediaJSONArray.add(mediaElement);
                                }
                            }

                            dataElement.getAsJsonObject().remove("media");
                            dataElement.getAsJsonObject().add("media", newMediaJSONArray);
                        }

                        // Items the server sent without a thread get a fresh random UUID, so every
                        // parsed event has one; hasThread records whether the id came from the
                        // server.
                        boolean hasThread;
                        if (!dataElement.getAsJsonObject().has("thread")) {
                            hasThread = false;
                            dataElement.getAsJsonObject().addProperty("thread", UUID.randomUUID().toString());
                        } else {
                            hasThread = true;
                        }

                        // Parsed with the class chosen above, after the media and thread edits, so
                        // those edits show up in the model.
                        eventData = (ECEventBaseData) ECUtils.getFromJSON(dataElement, clazz);
                        if (eventData.eventType == "alert" &&
                                hasThread && ((ECAlertEventData) eventData).expiresTimestamp != null) {
                            final Calendar calendarInst = Calendar.getInstance();
                            calendarInst.set(2100, 11, 30);
                            ((ECAlertEventData) eventData).expiresTimestamp = calendarInst.getTime();
                        }

                        if (eventData.eventType == "report" &&
                                eventData.escanner != true) {

                            eventData.incoming = false;
                            if (eventData.authorName == null) {
                                eventData.authorName = ((ECReportEventData) eventData).anonymous ? mCtx.getString(ResourceIds.string.event_author_anonymous) : mCtx.getString(ResourceIds.string.event_author_myself);
                                eventData.sendingStatus = 2;
                                eventData.viewedTimestamp = eventData.timestamp;
                            }

                        }
                        // Every parsed item is added, whether or not the adjustments above applied
                        // to it.
                        eventList.add(eventData);
                    }
                }


            }

            // Reached even when no items were parsed, in which case the listener gets an empty
            // list.
            mListener.onAPICompleted(eventList);
        } catch (JsonSyntaxException e) {
            // Only JSON syntax failures are turned into a listener error, and the partially built
            // list is discarded.
            Logger2.logError(e);
            mListener.onAPIError(new ECError(e));
        }
    }
}
