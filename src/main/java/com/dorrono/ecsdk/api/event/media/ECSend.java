/*
 * Uploads one media item for an event and reports the outcome through a caller-supplied listener.
 * The constructor builds the request parameters from the media data and starts the upload at once.
 * An inner listener passes progress and errors straight on. It hands a completed response to
 * processResult, which updates the same media object in place before reporting it. The listener
 * and media object kept by the constructor are the state processResult depends on.
 */
package com.dorrono.ecsdk.api.event.media;

import com.google.gson.JsonObject;

import android.content.Context;

import com.dorrono.ecsdk.api.ECAPI;
import com.dorrono.ecsdk.api.ECAPIListener;
import com.dorrono.ecsdk.api.model.ECClientData;
import com.dorrono.ecsdk.api.model.ECError;
import com.dorrono.ecsdk.api.model.event.ECMediaData;
import com.google.gson.JsonSyntaxException;

import timber.log.Timber;

public class ECSend {

    protected ECAPIListener<ECMediaData> mListener;
    protected ECMediaData      mMediaData;
    protected ECClientData mClientData;
    protected JsonObject mParams;

    /**
     * Sends a media item of an event to the server.
     *
     * @param con
     *            the context
     * @param listener
     *            the api listener
     * @param clientData
     *            the client data
     * @param mediaData
     *            the media to send
     */
    public ECSend(final Context con, final ECAPIListener<ECMediaData> listener,
                  final ECClientData clientData, final ECMediaData mediaData) {

        mListener = listener;

        mMediaData = mediaData;

        mParams = new JsonObject();

        // mediaData must not be null, since its fields are read straight away; the event id is
        // sent as text, so 42 becomes "42".
        mParams.addProperty("eventId", Integer.toString(mMediaData.eventId));
        mParams.addProperty("type", mMediaData.type);

        // An id of 0 is left out of the request, so in that case the server receives no id field
        // at all.
        if (mMediaData.id != 0) {
            mParams.addProperty("id", Integer.toString(mMediaData.id));
        }

        ECAPI api = new ECAPI();
        api.sendMedia("/event.media.send", clientData, mParams, con, mediaData, new ECAPIListener() {

            @Override
            public void onAPICompleted(Object result) {
                // Successful replies are cast to JsonObject and pass through processResult, which
                // can still turn them into an error.
                processResult((JsonObject) result);
            }

            @Override
            public void onAPIError(ECError error) {
                // Progress and errors are dropped silently when no listener was given.
                if (mListener != null) {
                    mListener.onAPIError(error);
                }
            }

            @Override
            public void onAPIProgress(long numberWritten, long totalSize) {
                if (mListener != null) {
                    mListener.onAPIProgress(numberWritten, totalSize);
                }
            }
        });

    }

    /**
     * Handles the server response of the media upload.
     *
     * @param response
     *            json from web server
     */
    public void processResult(final JsonObject response) {

        if (mListener != null) {

            ECError error = ECAPI.checkForError(response);

            if (error != null) {

                mListener.onAPIError(error);

            } else {

                try {
                    // The object handed to onAPICompleted is the very media object given to the
                    // constructor, now holding the returned url, the returned id when present, and
                    // sendingStatus 2.
                    mMediaData.url = response.get("url").getAsString();
                    if (response.has("id")) {
                        mMediaData.id = response.get("id").getAsInt();
                    }

                    mMediaData.sendingStatus = 2;

                    mListener.onAPICompleted(mMediaData);

                } catch (JsonSyntaxException e) {

                    Timber.e(e);
                    mListener.onAPIError(new ECError(e));
                }

            }

        } else {
            Timber.e("API Send listener is null");
        }

    }

}
