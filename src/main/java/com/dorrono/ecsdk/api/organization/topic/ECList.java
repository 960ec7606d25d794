/*
 * Fetches the topics of several organizations in a single request and gives the caller a map from
 * organization id to its parsed topic list. The constructor packs every organization id into one
 * "orgIds" array and sends it through ECAPI. Completed replies are parsed in processResult. Errors
 * and progress go straight to the caller's listener when one is set.
 */
package com.dorrono.ecsdk.api.organization.topic;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;

import android.content.Context;

import com.dorrono.ecsdk.api.ECAPI;
import com.dorrono.ecsdk.api.ECAPIListener;
import com.dorrono.ecsdk.api.model.ECClientData;
import com.dorrono.ecsdk.api.model.ECError;
import com.dorrono.ecsdk.api.model.organization.ECOrganizationData;
import com.dorrono.ecsdk.api.model.organization.ECTopicData;
import com.dorrono.ecsdk.utils.ECUtils;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger2;

public class ECList {

    private ECAPIListener<Map<String, List<ECTopicData>>> mListener;
    private JsonObject mParams;

    public ECList( Context context, ECAPIListener<Map<String, List<ECTopicData>>> listener, ECClientData clientData, List<ECOrganizationData> orgs ) {
        mListener = listener;

        mParams = new JsonObject();
        JsonArray ids = new JsonArray();
        // Ids keep the order of orgs and are not deduplicated; an empty list still sends the
        // request with "orgIds": [].
        for ( ECOrganizationData org : orgs ) ids.add( org.id );
        mParams.add( "orgIds", ids );

        ECAPI api = new ECAPI();
        api.sendRequest( "/organization.topic.list", clientData, mParams, context, new ECAPIListener() {
            @Override
            public void onAPICompleted( Object result ) {
                // The cast assumes the API hands back a JsonObject; any other type throws
                // ClassCastException here.
                processResult( (JsonObject) result );
            }

            @Override
            public void onAPIError( ECError error ) {
                ECAPIListener listener = getListener();
                if ( listener != null )
                    listener.onAPIError( error );
            }

            @Override
            public void onAPIProgress( long progress, long total ) {
                ECAPIListener listener = getListener();
                if ( listener != null )
                    listener.onAPIProgress( progress, total );
            }
        } );
    }

    private ECAPIListener getListener() {
        return mListener;
    }

    /**
     * The reply is parsed only when checkForError finds no error. Example:
     * {"topics":{"a":[t1,t2],"b":[]}} yields a map with "a" holding two ECTopicData objects and
     * "b" an empty list.
     */
    private void processResult( JsonObject json ) {
        if ( mListener != null ) {
            ECError error = ECAPI.checkForError( json );
            if ( error != null ) {
                mListener.onAPIError( error );
            } else {
                try {
                    Map<String, List<ECTopicData>> results = new HashMap<>();
                    // A missing or non-object "topics" field is not treated as an error: the
                    // listener still gets onAPICompleted, with an empty map.
                    if ( json.has( "topics" ) && json.get( "topics" ).isJsonObject()) {
                        // topics maps each organization id to its list of topics
                        JsonObject topics = json.getAsJsonObject( "topics" );
                        if ( topics != null ) {
                            for( String k : topics.keySet()) {
                                // Gson's getAsJsonArray casts the value, so a non-array value
                                // raises ClassCastException. Only JsonSyntaxException is turned
                                // into an ECError, so that exception propagates out of
                                // processResult.
                                JsonArray topicsArray = topics.getAsJsonArray( k );
                                List<ECTopicData> result = new ArrayList<>();
                                for ( JsonElement topic : topicsArray ) {
                                    // Each array element is run through ECUtils.getFromJSON and
                                    // the result is cast to ECTopicData, keeping the array's
                                    // order.
                                    result.add( (ECTopicData)ECUtils.getFromJSON( topic, ECTopicData.class ));
                                }
                                results.put( k, result );
                            }
                        }
                    }
                    // The map is delivered only after every key has been parsed. A
                    // JsonSyntaxException partway through drops the partial map and calls
                    // onAPIError instead.
                    mListener.onAPICompleted( results );
                } catch ( JsonSyntaxException e ) {
                    Logger2.logException( e );
                    mListener.onAPIError( new ECError( e ));
                }
            }
        }
    }

}
