/*
 * Asks the server to resend an organization's activation, firing the request from the constructor
 * and routing the reply to the caller's listener. The body carries only the organization id.
 * Errors and progress are forwarded directly, and completed replies pass through processResult so
 * that errors the server embeds in its JSON are reported as failures.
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

public class ECResend {
    
    /**
     * May be null; the relays and processResult then do nothing.
     */
    private ECAPIListener<JsonObject> mListener;
    private JsonObject mParams;
    
    public ECResend( Context context, ECAPIListener<JsonObject> listener, ECClientData clientData, ECOrganizationData org ) {
        mListener = listener;

        mParams = new JsonObject();
        new JsonArray();
        // Body example: an org whose id is 42 sends {"id":42}.
        mParams.addProperty( "id", org.id );
        ECAPI api = new ECAPI();
        api.sendRequest( "/organization.activation.resend", clientData, mParams, context, new ECAPIListener() {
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
     * Replies with no error from checkForError are passed to onAPICompleted as the same
     * JsonObject. A JsonSyntaxException thrown from that callback is logged, then turned into an
     * onAPIError call.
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
