/*
 * Unsubscribes from a set of topics within one organization, sending the request from the
 * constructor and handing the result to the caller's listener. The body is built the same way as
 * for subscribing: a "topics" id array plus "orgId". Completed replies are checked in
 * processResult for embedded errors. Errors and progress are passed on directly when a listener
 * exists.
 */
package com.dorrono.ecsdk.api.organization.topic;

import com.google.gson.JsonObject;
import com.google.gson.JsonArray;

import android.content.Context;

import com.dorrono.ecsdk.api.ECAPI;
import com.dorrono.ecsdk.api.ECAPIListener;
import com.dorrono.ecsdk.api.model.ECClientData;
import com.dorrono.ecsdk.api.model.ECError;
import com.dorrono.ecsdk.api.model.organization.ECOrganizationData;
import com.dorrono.ecsdk.api.model.organization.ECTopicData;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import logging.Logger2;

public class ECUnsubscribe {
    
    /**
     * May be null; results, errors and progress are then discarded.
     */
    private ECAPIListener<JsonObject> mListener;
    private JsonObject mParams;
    
    public ECUnsubscribe( Context context, ECAPIListener<JsonObject> listener, ECClientData clientData, ECOrganizationData org, List<ECTopicData> topics ) {
        mListener = listener;

        mParams = new JsonObject();
        JsonArray topicIds = new JsonArray();
        // Ids are added in list order, duplicates included; an empty topic list still results in a
        // request with an empty "topics" array.
        for ( ECTopicData topic: topics ) topicIds.add( topic.id );
        mParams.add( "topics", topicIds );
        // Example: org id 7 with topics 3 and 5 gives {"topics":[3,5],"orgId":7}.
        mParams.addProperty( "orgId", org.id );

        ECAPI api = new ECAPI();
        api.sendRequest( "/organization.topic.unsubscribe", clientData, mParams, context, new ECAPIListener() {
            @Override
            public void onAPICompleted( Object result ) {
                processResult( (JsonObject)result );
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
     * A non-null result from checkForError means failure and goes to onAPIError. An error-free
     * reply is passed on as the same JsonObject, and a JsonSyntaxException thrown while handling
     * it is logged and converted into an ECError.
     */
    public void processResult( JsonObject json ) {
        if ( mListener != null ) {
            ECError error = ECAPI.checkForError( json );
            if ( error != null ) {
                mListener.onAPIError( error );
            } else {
                try {
                    mListener.onAPICompleted( json );
                } catch( JsonSyntaxException e ) {
                    Logger2.logException( e );
                    mListener.onAPIError( new ECError( e ) );
                }
            }
        }
    }

}
