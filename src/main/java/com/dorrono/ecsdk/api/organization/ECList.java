/*
 * Requests the organisation lists and turns each array in the answer into a list of
 * ECOrganizationData, keyed by the answer's own key. The constructor builds {"public": flag} and
 * starts the request. The anonymous listener forwards progress and errors and gives a completed
 * answer to processResult.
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
 * Lists organisations ("/organization.list"). The answer maps each list name ("orgs" for the organisations that can be joined, "joined" for the client's own) to its organisations; keys holding no array are skipped.
 */
public class ECList {

    private ECAPIListener<Map<String, List<ECOrganizationData>>> mListener;
    private JsonObject mParams;

    public ECList(Context context, ECAPIListener<Map<String, List<ECOrganizationData>>> listener, ECClientData clientData, Boolean loadPublicServices) {
        mListener = listener;

        mParams = new JsonObject();
        // A null flag is sent as false, so only Boolean.TRUE asks for public services.
        mParams.addProperty("public", loadPublicServices != null && loadPublicServices);

        ECAPI api = new ECAPI();
        api.sendRequest("/organization.list", clientData, mParams, context, new ECAPIListener() {
            @Override
            public void onAPICompleted(Object result) {
                processResult((JsonObject) result);
            }

            @Override
            public void onAPIError(ECError error) {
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
        if (mListener == null) {
            // Without a listener the answer is not checked.
            return;
        }
        ECError error = ECAPI.checkForError(json);
        if (error != null) {
            mListener.onAPIError(error);
            return;
        }
        try {
            // A HashMap keeps no key order, so callers look lists up by name.
            Map<String, List<ECOrganizationData>> results = new HashMap<>();
            // Every top-level key is tried, so the map holds whatever arrays the answer carries.
            // Example: {"orgs":[a,b],"joined":[],"message":"x"} gives "orgs" with two
            // organisations and "joined" with an empty list, and "message" is skipped.
            for (String key : json.keySet()) {
                JsonElement value = json.get(key);
                if (value == null || !value.isJsonArray()) {
                    continue;
                }
                List<ECOrganizationData> orgs = new ArrayList<>();
                for (JsonElement org : value.getAsJsonArray()) {
                    // Each element is converted with ECUtils.getFromJSON. A failure of the caught
                    // kinds reports one error for the whole answer, with no partial map.
                    orgs.add((ECOrganizationData) ECUtils.getFromJSON(org, ECOrganizationData.class));
                }
                results.put(key, orgs);
            }
            mListener.onAPICompleted(results);
        } catch (JsonSyntaxException | IllegalStateException e) {
            Logger2.logException(e);
            mListener.onAPIError(new ECError(e));
        }
    }
}
