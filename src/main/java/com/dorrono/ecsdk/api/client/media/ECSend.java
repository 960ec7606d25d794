/*
 * Uploads one media file through ECAPI.sendMedia and turns the server answer into an update of the
 * same ECMediaData object the caller passed in. The constructor starts the upload at once. ECAPI
 * then calls the anonymous listener, which hands progress and errors straight to mListener and
 * passes a completed JSON answer to processResult. On success the object gets its server url,
 * possibly its server id, and the sent status before mListener sees it.
 */
package com.dorrono.ecsdk.api.client.media;

import com.google.gson.JsonObject;

import android.content.Context;

import com.dorrono.ecsdk.api.ECAPI;
import com.dorrono.ecsdk.api.ECAPIListener;
import com.dorrono.ecsdk.api.model.ECClientData;
import com.dorrono.ecsdk.api.model.ECError;
import com.dorrono.ecsdk.api.model.event.ECMediaData;
import com.google.gson.JsonSyntaxException;

import timber.log.Timber;

/**
 * Uploads a media item of the client (not tied to an event) to "/client.media.send" and reports
 * the outcome to the listener as the updated ECMediaData.
 */
public class ECSend {

    protected ECAPIListener<ECMediaData> mListener;
    protected ECMediaData mMediaData;

    public ECSend(final Context con, final ECAPIListener<ECMediaData> listener,
                  final ECClientData clientData, final ECMediaData mediaData) {

        mListener = listener;
        mMediaData = mediaData;

        JsonObject params = new JsonObject();
        params.addProperty("type", mMediaData.type);
        // Zero means no server id yet, so the id is sent only for media the server already knows,
        // and then as a string.
        if (mMediaData.id != 0) {
            params.addProperty("id", Integer.toString(mMediaData.id));
        }

        new ECAPI().sendMedia("/client.media.send", clientData, params, con, mediaData, new ECAPIListener() {

            @Override
            public void onAPICompleted(Object result) {
                processResult((JsonObject) result);
            }

            @Override
            public void onAPIError(ECError error) {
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
     * Handles the server response of the upload: url and id of the stored media.
     */
    public void processResult(final JsonObject response) {
        if (mListener == null) {
            Timber.e("API Send listener is null");
            return;
        }
        ECError error = ECAPI.checkForError(response);
        if (error != null) {
            mListener.onAPIError(error);
            return;
        }
        try {
            // The stored media may arrive wrapped in a "media" object or as the top-level answer
            // itself.
            JsonObject media = response.has("media") ? response.getAsJsonObject("media") : response;
            // A missing "url" makes get return null and this call throw NullPointerException,
            // which the catch below reports to the listener as an error.
            mMediaData.url = media.get("url").getAsString();
            if (media.has("id")) {
                mMediaData.id = media.get("id").getAsInt();
            }
            // 2 is the sent state of sendingStatus; the error paths leave the status as it was.
            mMediaData.sendingStatus = 2;
            mListener.onAPICompleted(mMediaData);
        } catch (JsonSyntaxException | NullPointerException e) {
            Timber.e(e);
            mListener.onAPIError(new ECError(e));
        }
    }
}
