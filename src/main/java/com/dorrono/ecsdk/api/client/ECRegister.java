/*
 * Registers a device with the backend as soon as an instance is constructed, and hands the
 * resulting client data to the caller's listener. The constructor builds the request body and
 * sends it at once. Its anonymous listener routes a success to processResult and passes errors and
 * progress straight through. processResult checks the response for an error, parses the client
 * data and saves its token in preferences before notifying the caller.
 */
package com.dorrono.ecsdk.api.client;

import com.google.gson.JsonObject;

import android.content.Context;

import com.dorrono.ecsdk.api.ECAPI;
import com.dorrono.ecsdk.api.ECAPIListener;
import com.dorrono.ecsdk.api.model.ECClientData;
import com.dorrono.ecsdk.api.model.ECError;
import com.dorrono.ecsdk.api.model.ECUserData;
import com.dorrono.ecsdk.utils.ECPreferenceManager;
import com.dorrono.ecsdk.utils.ECUtils;
import com.google.gson.JsonSyntaxException;

import logging.Logger2;

public class ECRegister {

    private JsonObject mParams;
    private ECAPIListener<ECClientData> mListener;

    /**
     * The "id" field is sent only when a token is given; a null token registers with the device id
     * alone. No client data is passed to this request.
     */
    public ECRegister(final Context ctx, ECAPIListener<ECClientData> aListener, ECUserData aUserData, String aToken) {
        this.mListener = aListener;

        mParams = new JsonObject();
        mParams.addProperty("deviceId", aUserData.deviceId);
        if (aToken != null) {
            mParams.addProperty("id", aToken);
        }

        new ECAPI().sendRequest("/client.register",
                null,
                mParams,
                ctx,
                new ECAPIListener() {

                    @Override
                    public void onAPICompleted(Object aNotes) {
                        processResult(ctx, (JsonObject) aNotes);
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
     * Returns early when there is no listener, so in that case the token is never parsed or
     * stored.
     */
    public void processResult(Context ctx, JsonObject anObj) {
        if (mListener == null) {
            return;
        }

        ECError error = ECAPI.checkForError(anObj);
        if (error != null) {
            mListener.onAPIError(error);
            return;
        }

        try {
            ECClientData data = (ECClientData) ECUtils.getFromJSON(anObj, ECClientData.class);
            // Saved before the listener is called, so the listener can already read the stored
            // token.
            ECPreferenceManager.putString(ctx, "token", data.token);
            mListener.onAPICompleted(data);
        } catch (JsonSyntaxException e) {
            Logger2.logError(e);
            mListener.onAPIError(new ECError(e));
        }
    }
}
