/*
 * Sends a leave request for a list of organisations and reports success as true. The constructor
 * builds the same {"orgs": [...]} body as ECJoin, through ECJoin.orgsAsJSON, and starts the
 * request. The anonymous listener forwards progress and errors and passes a completed answer to
 * processResult. Nothing in the answer is read beyond ECAPI.checkForError.
 */
package com.dorrono.ecsdk.api.organization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import android.content.Context;

import com.dorrono.ecsdk.api.ECAPI;
import com.dorrono.ecsdk.api.ECAPIListener;
import com.dorrono.ecsdk.api.model.ECClientData;
import com.dorrono.ecsdk.api.model.ECError;
import com.dorrono.ecsdk.api.model.organization.ECOrganizationData;
import com.dorrono.ecsdk.utils.ECUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger2;

/**
 * Leaves organisations ("/organization.leave"); completes with true.
 */
public class ECLeave {

    private ECAPIListener<Boolean> mListener;
    private JsonObject mParams;

    public ECLeave(Context context, ECAPIListener<Boolean> listener, ECClientData clientData, List<ECOrganizationData> organizations) {
        mListener = listener;

        mParams = new JsonObject();
        // Uses ECJoin's builder, so join and leave bodies have one shape.
        mParams.add("orgs", ECJoin.orgsAsJSON(organizations));

        ECAPI api = new ECAPI();
        api.sendRequest("/organization.leave", clientData, mParams, context, new ECAPIListener() {
            @Override
            public void onAPICompleted(Object result) {
                processResult((JsonObject) result);
            }

            @Override
            public void onAPIError(ECError error) {
                // With no listener the error is dropped.
                if (mListener != null)
                    mListener.onAPIError(error);
            }

            @Override
            public void onAPIProgress(long progress, long total) {
                if (mListener != null)
                    mListener.onAPIProgress(progress, total);
            }
        });
    }

    private void processResult(JsonObject json) {
        // Without a listener the answer is not checked.
        if (mListener == null) {
            return;
        }
        ECError error = ECAPI.checkForError(json);
        if (error != null) {
            mListener.onAPIError(error);
            return;
        }
        try {
            // Any answer that checkForError accepts counts as success, whatever else it holds.
            mListener.onAPICompleted(true);
        } catch (JsonSyntaxException | IllegalStateException e) {
            Logger2.logException(e);
            mListener.onAPIError(new ECError(e));
        }
    }

    /**
     * Each organisation as {id, accessCode?, registrationFields?}.
     */
    static JsonArray orgsAsJSON(List<ECOrganizationData> organizations) {
        JsonArray orgs = new JsonArray();
        // A null list gives an empty array rather than an error.
        if (organizations != null) {
            for (ECOrganizationData org : organizations) {
                JsonObject o = new JsonObject();
                o.addProperty("id", org.id);
                // Null access codes and null field lists are left out of the entry rather than
                // sent as null.
                if (org.accessCode != null) {
                    o.addProperty("accessCode", org.accessCode);
                }
                if (org.registrationFields != null) {
                    // Wraps the list so ECUtils serializes it as a member named
                    // "registrationFields", then takes that member back out as the value.
                    o.add("registrationFields", ECUtils.getAsJSONObject(new RegistrationFields(org)).get("registrationFields"));
                }
                orgs.add(o);
            }
        }
        return orgs;
    }

    private static class RegistrationFields {
        final Object registrationFields;

        RegistrationFields(ECOrganizationData org) {
            registrationFields = org.registrationFields;
        }
    }
}
