/*
 * Sends the user's profile, tagged with the platform and a snapshot of device information, to the
 * update endpoint and returns the server's view of the user. The request fires from the
 * constructor. Its anonymous listener routes the response to processResult and forwards errors and
 * progress to the caller's listener. processResult reports any error that checkForError finds and
 * otherwise parses the response into user data.
 */
package com.dorrono.ecsdk.api.client;

import com.google.gson.JsonObject;

import android.content.Context;

import com.dorrono.ecsdk.api.ECAPI;
import com.dorrono.ecsdk.api.ECAPIListener;
import com.dorrono.ecsdk.api.model.ECClientData;
import com.dorrono.ecsdk.api.model.ECError;
import com.dorrono.ecsdk.api.model.ECPhoneData;
import com.dorrono.ecsdk.api.model.ECUserData;
import com.dorrono.ecsdk.utils.ECUtils;
import com.google.gson.JsonSyntaxException;

import logging.Logger2;

public class ECUpdate {

    private JsonObject mParams;
    private ECAPIListener<ECUserData> mListener;

    public ECUpdate(final Context ctx, ECAPIListener<ECUserData> aListener, ECUserData aUserData, ECClientData aClientData) {
        this.mListener = aListener;

        // The serialised user data forms the body; "platform" and "deviceInfo" are added on top of
        // its own fields and replace any fields of the same name.
        mParams = ECUtils.getAsJSONObject(aUserData);
        mParams.addProperty("platform", "android");

        JsonObject phoneData = ECUtils.getAsJSONObject(new ECPhoneData(ctx));
        mParams.add("deviceInfo", phoneData);

        // The client data goes with this request, unlike the register call, which passes null.
        new ECAPI().sendRequest(
                "/client.update",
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
     * Without a listener the response is dropped; parse failures are logged and reported as an
     * error wrapping the exception.
     */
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
            ECUserData userData = (ECUserData) ECUtils.getFromJSON(anObj, ECUserData.class);
            mListener.onAPICompleted(userData);
        } catch (JsonSyntaxException e) {
            Logger2.logError(e);
            mListener.onAPIError(new ECError(e));
        }
    }
}
