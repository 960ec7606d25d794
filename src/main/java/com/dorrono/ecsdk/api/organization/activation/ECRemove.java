/*
 * Removes an organization's activation by sending a request as soon as the object is built, then
 * reports the outcome to the caller's listener. The constructor sends the organization id through
 * ECAPI.sendRequest. The anonymous listener passes errors and progress straight on and sends
 * completed replies through processResult, which turns server-reported errors into onAPIError
 * calls.
 */
package com.dorrono.ecsdk.api.organization.activation;

import com.google.gson.JsonObject;
import com.google.gson.JsonArray;

import android.content.Context;

import com.dorrono.ecsdk.api.ECAPI;
import com.dorrono.ecsdk.api.ECAPIListener;
import com.dorrono.ecsdk.api.model.ECClientData;
import com.dorrono.ecsdk.api.model.ECError;
import com.dorrono.ecsdk.api.model.organization.ECOrganizationData;
import com.google.gson.JsonSyntaxException;

import logging.Logger2;

public class ECRemove {
    
    /**
     * Caller's listener, which may be null; if it is, every callback is dropped without notice.
     */
    private ECAPIListener<JsonObject> mListener;
    private JsonObject mParams;
    
    public ECRemove( Context context, ECAPIListener<JsonObject> listener, ECClientData clientData, ECOrganizationData org ) {
        mListener = listener;

        mParams = new JsonObject();
        new JsonArray();
        // The request body is just {"id": org.id}; a null org throws here, before any request goes
        // out.
        mParams.addProperty( "id", org.id );
        ECAPI api = new ECAPI();
        api.sendRequest( "/organization.activation.remove", clientData, mParams, context, new ECAPIListener() {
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
     * ECAPI.checkForError decides the branch: a non-null error goes to onAPIError, otherwise the
     * raw reply reaches onAPICompleted unchanged. A JsonSyntaxException raised while the listener
     * handles it is logged and reported as an ECError.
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
