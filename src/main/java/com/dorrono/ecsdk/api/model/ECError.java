/*
 * Holds an error code and message for API failures, built from a server JSON response, an
 * exception, plain text or a Parcel. The JSON constructor takes the code from the response and
 * falls back to GENERIC_ERROR when there is none. Only the code and message survive parcelling;
 * the stored exception does not.
 */
package com.dorrono.ecsdk.api.model;

import com.google.gson.JsonObject;

import com.google.gson.annotations.Expose;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonSyntaxException;

public class ECError implements Parcelable {

    public final static int JSON_SYNTAX_ERROR    = 302;
    public final static int NO_HTTP_RESPONSE_ERROR = 301;
    public final static int GENERIC_ERROR          = 300;
    public final static int NOT_REGISTERED_ERROR    = 303;

    public final static int ESCORT_NOT_MONITORED    = 310;

    @Expose
    public int    errorCode;

    @Expose
    public String errorMessage;

    /**
     * Set only by the exception constructor and never written to a Parcel, so it is null after
     * unparcelling.
     */
    public Exception mException;

    /**
     * Parse error response
     *
     * @param response
     */
    public ECError(final JsonObject response) {
        errorCode = GENERIC_ERROR;
        errorMessage = "There was an error";

        if (response != null) {

            // An "error" object supplies the code and message, each keeping its default if absent;
            // {"error":{"code":404}} gives code 404 with "There was an error".
            if (response.has("error") && response.get("error").isJsonObject()) {

                JsonObject errorData = response.getAsJsonObject("error");

                if (errorData.has("code")) {
                    errorCode = errorData.get("code").getAsInt();
                }

                if (errorData.has("message") ) {
                    errorMessage = errorData.get("message").getAsString();
                }

            } else if (response.has("error") && response.get("error").isJsonPrimitive()) {
                    // A plain "error" value sets only the message, so the code stays
                    // GENERIC_ERROR.
                    errorMessage = response.getAsJsonPrimitive("error").getAsString();

            }
        } else {
            // A null response is reported as NO_HTTP_RESPONSE_ERROR.
            errorCode = NO_HTTP_RESPONSE_ERROR;
            errorMessage = "No response object";
        }

    }

    // Parcelable
    // ----------------------------------------------------------------------------------------

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errorCode);
        dest.writeString(errorMessage);
    }

    public static final Creator<ECError> CREATOR = new Creator<ECError>() {
        public ECError createFromParcel(Parcel in) {
            return new ECError(in);
        }

        public ECError[] newArray(int size) {
            return new ECError[size];
        }
    };

    public ECError(String error, int code) {
        super();
        this.errorMessage = error;
        this.errorCode = code;
    }

    public ECError(String error) {
        super();
        this.errorCode = GENERIC_ERROR;
        this.errorMessage = error;
    }

    public ECError(Exception ex) {
        super();
        errorCode = GENERIC_ERROR;
        errorMessage = "There was an error";

        mException = ex;
        // A JsonSyntaxException maps to JSON_SYNTAX_ERROR, and any other exception keeps
        // GENERIC_ERROR.
        if (ex instanceof JsonSyntaxException) {
            errorCode = JSON_SYNTAX_ERROR;
        }
        // The default message is replaced by the exception's own message.
        errorMessage = ex.getMessage();
    }

    public ECError(Parcel in) {
        super();
        errorCode = GENERIC_ERROR;
        errorMessage = "There was an error";

        // The read order must match writeToParcel: code first, then message.
        errorCode = in.readInt();
        errorMessage = in.readString();
    }

}
