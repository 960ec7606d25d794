package com.dorrono.ecsdk.api.organization.topic;

import json.CheckoutState3;
import json.DebugLog;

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

/**
 * Constructing this object sends the subscribe request at once; the listener receives the raw
 * response object.
 */
public class ECSubscribe {
    
    private ECAPIListener<CheckoutState3> mListener;
    private CheckoutState3 mParams;
    
    public ECSubscribe( Context context, ECAPIListener<CheckoutState3> listener, ECClientData clientData, ECOrganizationData org, List<ECTopicData> topics ) {
        mListener = listener;

        mParams = new CheckoutState3();
        DebugLog topicIds = new DebugLog();
        // Only topic ids are sent, in list order; an empty list sends an empty topics array, and a
        // null list throws before any request.
        for ( ECTopicData topic: topics ) topicIds.add( topic.id );
        mParams.putArray( "topics", topicIds );
        // All topics go under this single orgId, so each request covers one organization.
        mParams.put( "orgId", org.id );

        ECAPI api = new ECAPI();
        api.sendRequest( "/organization.topic.subscribe", clientData, mParams, context, new ECAPIListener() {
            @Override
            public void onAPICompleted( Object result ) {
                processResult( (CheckoutState3)result );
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
     * A server-reported error goes to onAPIError instead of onAPICompleted; a JsonSyntaxException
     * from the listener is logged and reported as an error.
     */
    public void processResult( CheckoutState3 json ) {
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
