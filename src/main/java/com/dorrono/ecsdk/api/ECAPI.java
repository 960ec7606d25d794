/*
 * Sends SDK requests and media uploads through ECHTTP and passes each outcome to an ECAPIListener
 * on the main thread. Each call first merges shared defaults (token, locale, SDK and API versions,
 * API key, app version, GMT offset) into the caller's params. A successful body then goes through
 * processResponse, which parses it and sends local broadcasts for prompt, test-mode and state
 * fields before the listener sees the object. The last context passed to sendMedia or sendRequest
 * is kept in mContext and used by those broadcasts. sendRequest answers an invalid-token error by
 * registering the device again and retrying once.
 */
package com.dorrono.ecsdk.api;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dorrono.ecsdk.ECSDK;
import com.dorrono.ecsdk.ECSDKConfig;
import com.dorrono.ecsdk.api.model.ECClientData;
import com.dorrono.ecsdk.api.model.ECError;
import com.dorrono.ecsdk.api.model.ECUserData;
import com.dorrono.ecsdk.api.model.event.ECMediaData;
import com.dorrono.ecsdk.utils.ECPreferenceManager;
import com.dorrono.ecsdk.utils.ECURIBuilder;
import com.dorrono.ecsdk.utils.ECUtils;

import java.io.IOException;
import java.util.Locale;

import logging.Logger2;

import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Call;

/**
 * ECAPI
 * <p/>
 * API communication class. Responsible for building requests
 * and processing responses for alert data.
 *
 */
public class ECAPI {

    /**
     * Constants
     */
    public static final String PREF_API_TOKEN = "token";

    /**
     * Members
     */
    private Context mContext;

    /**
     * ---------------------------------------------------
     * BROADCAST METHODS
     * --------------------------------------------------
     */

    private void broadcastState(JsonObject json) {
        // mContext holds whichever context the most recent sendMedia or sendRequest call set;
        // while none has been set, the broadcast is skipped.
        if (mContext != null) {
            Intent intent = new Intent("api-state");
            // Only the size of the states array is broadcast, so three entries gives 3; a states
            // value that is not an array throws, and processResponse then returns null for the
            // whole response.
            intent.putExtra("states", json.get("states").getAsJsonArray().size());
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }

    private void broadcastPrompt(JsonObject json) {
        if (mContext != null) {
            // getAsJsonObject throws if prompt is not an object, which makes processResponse
            // discard the response; a prompt with neither title nor message sends nothing.
            JsonObject prompt = json.getAsJsonObject("prompt");
            if (prompt.has("title") || prompt.has("message")) {
                Intent intent = new Intent("api-prompt");
                // Either extra may be null when its key is absent or holds JSON null.
                intent.putExtra("message", promptText(prompt, "message"));
                intent.putExtra("title", promptText(prompt, "title"));
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        }
    }

    /**
     * Returns null for a missing key or JSON null, the plain string for a primitive (the number 5
     * becomes "5"), and the JSON text for an object or array.
     */
    private static String promptText(JsonObject prompt, String key) {
        JsonElement value = prompt.get(key);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private void broadcastTestMode(JsonObject json) {
        if (mContext != null) {
            Intent intent = new Intent("api-test-mode");
            // getAsBoolean throws for a non-primitive test_mode, which again makes processResponse
            // return null.
            intent.putExtra("test_mode", json.get("test_mode").getAsBoolean());
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }

    /**
     * ---------------------------------------------------
     * HELPER METHODS
     * --------------------------------------------------
     */

    /**
     * Returns an error for a missing or error-bearing response, else null.
     */
    public static ECError checkForError(JsonObject json) {
        // A null json, which processResponse returns for unparseable text, counts as an error, so
        // the caller gets a non-null ECError; any error key also counts, whatever its value.
        if (json == null || json.has("error")) {
            return new ECError(json);
        }
        return null;
    }

    /**
     * Process JSON response for checks.
     */
    private JsonObject processResponse(String response) {
        JsonObject json = null;

        if (response != null) {
            try {
                // Malformed text, or a top-level value that is not a JsonObject, throws and
                // lands in the catch below.
                json = (JsonObject) JsonParser.parseString(response);
                // Broadcasts go out in the order prompt, test mode, states; if a later one throws,
                // the earlier ones have already been sent even though null is returned.
                if (json.has("prompt")) {
                    broadcastPrompt(json);
                }
                if (json.has("test_mode")) {
                    broadcastTestMode(json);
                }
                if (json.has("states")) {
                    broadcastState(json);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.log(Log.ERROR, "HTTP REQUEST: " + e.getMessage());
                if (ECSDKConfig.getIsDebug()) {
                    Logger2.e(e);
                }
                // The reset is needed because parsing may have succeeded before a broadcast threw;
                // callers then see null exactly as they would for bad text.
                json = null;
            }
        }
        return json;
    }

    /**
     * Set default HTTP QUERY parameter fields.
     */
    private JsonObject setDefaultParams(Context context, ECClientData clientData, final JsonObject params) {
        PackageInfo pInfo = null;
        String version = "";

        try {
            // If the package lookup fails, productVersion is sent as an empty string.
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }

        // Without client data, any token already present in params is left as it is.
        if (clientData != null) {
            params.addProperty("token", clientData.token);
        }

        // addProperty replaces same-named keys, so these defaults override caller-supplied values;
        // params itself is modified and returned.
        params.addProperty("locale", Locale.getDefault().toString());
        params.addProperty("sdkVersion", "2.2.5");
        params.addProperty("apiVersion", "2.0");
        params.addProperty("apiKey", ECSDKConfig.getApiKey());
        params.addProperty("productVersion", version);
        params.addProperty("gmtOffset", ECUtils.getGMTOffset());

        return params;
    }

    /**
     * -----------------------------------------------------
     * PUBLIC METHODS
     * -----------------------------------------------------
     */
    public Call sendMedia(
            final String url,
            final ECClientData clientData,
            JsonObject params,
            final Context context,
            ECMediaData mediaData,
            final ECAPIListener<Object> listener)
    {
        // Each call overwrites the shared context used by the broadcast helpers, so overlapping
        // calls with different contexts all broadcast through the last one.
        mContext = context;
        final JsonObject requestParams = setDefaultParams(context, clientData, params);

        // Parameters carry the token and API key, so only the URL is logged
        Logger2.log(Log.DEBUG, "ACME API Media Request: " + url);

        final ECHTTP http = new ECHTTP();
        // Progress is reposted to the main looper, so listener methods run on the UI thread.
        http.setProgressCallback((totalBytesWritten, totalBytesToWrite, done) -> {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    // Integer percentage: 512 of 2048 bytes written logs 25%.
                    Logger2.log(Log.DEBUG, "%d%% done\n", (100 * totalBytesWritten / totalBytesToWrite));
                    listener.onAPIProgress(totalBytesWritten, totalBytesToWrite);
                }
            });
        });
        http.setCallback(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Transport failures reach the listener as error code 1.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (listener != null) {
                        final ECError error = new ECError(e.getMessage(), 1);
                        Logger2.log(Log.ERROR, "Media API Error: " + e.getMessage());
                        listener.onAPIError(error);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path; a missing body or a
                // non-success status is reported as code -1, and an IOException while reading the
                // body as code 2.
                try (ResponseBody res = response.body()) {
                    if (res == null || !response.isSuccessful()) {
                        if (listener != null) {
                            final ECError error = new ECError("Unexpected code " + response, -1);
                            Logger2.log(Log.ERROR, "API Success Error: Unexpected code " + response);
                            new Handler(Looper.getMainLooper()).post(() -> listener.onAPIError(error));
                        }
                    } else {
                        Logger2.log(Log.DEBUG, "ACME API Media RESPONSE: " + response);
                        // No error field is inspected here; the parsed object, or null when it
                        // could not be parsed, goes straight to onAPICompleted.
                        final JsonObject jsonResult = processResponse(res.string());
                        if (listener != null) {
                            new Handler(Looper.getMainLooper()).post(() -> listener.onAPICompleted(jsonResult));
                        }
                    }
                } catch (IOException e) {
                    if (listener != null) {
                        final ECError error = new ECError(e.getMessage(), 2);
                        Logger2.log(Log.ERROR, "API Process Error: Unexpected code " + e.getMessage());
                        new Handler(Looper.getMainLooper()).post(() -> listener.onAPIError(error));
                    }
                }
            }
        });
        return http.upload(ECURIBuilder.buildURL(url), requestParams, mediaData);
    }

    /**
     * Posts a request; on an invalid token the device is registered again and the request retried.
     */
    public Call sendRequest(
            final String url,
            final ECClientData clientData,
            JsonObject params,
            final Context context,
            final ECAPIListener<Object> listener)
    {
        // The public entry point permits one token refresh.
        return sendRequest(url, clientData, params, context, listener, true);
    }

    /**
     * allowRetry is true only on the first attempt; the retry passes false, which limits each
     * request to a single re-registration.
     */
    private Call sendRequest(
            final String url,
            final ECClientData clientData,
            JsonObject params,
            final Context context,
            final ECAPIListener<Object> listener,
            final boolean allowRetry)
    {
        mContext = context;
        // On a retry, requestParams is the object already defaulted by the first attempt, so the
        // defaults are simply written again.
        final JsonObject requestParams = setDefaultParams(context, clientData, params);
        // Parameters carry the token and API key, so only the URL is logged
        Logger2.log(Log.DEBUG, "ACME API Request: " + url);

        final ECHTTP http = new ECHTTP();
        http.setProgressCallback((totalBytesWritten, totalBytesToWrite, done) -> {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.onAPIProgress(totalBytesWritten, totalBytesToWrite);
                }
            });
        });
        http.setCallback(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Error codes match sendMedia: 1 for a transport failure, -1 for an empty body or
                // non-success status, 2 for a body read failure.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (listener != null) {
                        final ECError error = new ECError(e.getMessage(), 1);
                        Logger2.log(Log.ERROR, "API Error: " + e.getMessage());
                        listener.onAPIError(error);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody res = response.body()) {
                    if (res == null || !response.isSuccessful()) {
                        if (listener != null) {
                            final ECError error = new ECError("Unexpected code " + response, -1);
                            Logger2.log(Log.ERROR, "API Success Error: Unexpected code " + response);
                            new Handler(Looper.getMainLooper()).post(() -> listener.onAPIError(error));
                        }
                    } else {
                        Logger2.log(Log.DEBUG, "ACME API Success RESPONSE: " + response);
                        final JsonObject jsonResult = processResponse(res.string());
                        Logger2.log(Log.DEBUG, "ACME API Success RESPONSE Data: " + jsonResult);
                        // Only a primitive error value is checked for a token problem; an object
                        // or array error, like any other reply, goes to onAPICompleted unchanged.
                        if (jsonResult != null && jsonResult.has("error") && jsonResult.get("error").isJsonPrimitive()) {
                            final String errorCode = jsonResult.getAsJsonPrimitive("error").getAsString();
                            // Both spellings match case-insensitively, so "INVALID-TOKEN" triggers
                            // the refresh while "expired-token" does not.
                            if (allowRetry && errorCode != null && (errorCode.equalsIgnoreCase("invalid-token") || errorCode.equalsIgnoreCase("invalid_token"))) {
                                final ECClientData finalFailedClientData = clientData;
                                // Registration is keyed on the device id obtained for this
                                // context.
                                ECUserData userData = new ECUserData();
                                userData.deviceId = ECUtils.getDeviceId(context);
                                // The context of this call is used, not the shared mContext.
                                ECSDK.register(context, new ECAPIListener<ECClientData>() {
                                    @Override
                                    public void onAPIProgress(long current, long max) {
                                        // Do nothing...
                                    }

                                    @Override
                                    public void onAPICompleted(ECClientData response) {
                                        // A null registration result still leads to the retry,
                                        // with the old token unchanged.
                                        if (response != null) {
                                            // The new token is persisted under PREF_API_TOKEN as
                                            // well as placed in the pending request.
                                            ECPreferenceManager.putString(context, PREF_API_TOKEN, response.token);
                                            requestParams.addProperty("token", response.token);
                                            // Updating clientData matters because setDefaultParams
                                            // writes clientData.token into the params again on the
                                            // retry and would otherwise restore the rejected
                                            // token; with null clientData, the token set just
                                            // above is kept.
                                            if (finalFailedClientData != null) {
                                                finalFailedClientData.token = response.token;
                                            }
                                        }
                                        // The retry goes through sendRequest once more, and a
                                        // further invalid-token reply is passed to the listener.
                                        sendRequest(url, finalFailedClientData, requestParams, context, listener, false);
                                    }

                                    @Override
                                    public void onAPIError(ECError error) {
                                        // If registering again fails, the listener gets the
                                        // original invalid-token reply through onAPICompleted, not
                                        // onAPIError.
                                        if (listener != null) {
                                            new Handler(Looper.getMainLooper()).post(() -> listener.onAPICompleted(jsonResult));
                                        }
                                    }
                                }, userData);
                            } else {
                                if (listener != null) {
                                    new Handler(Looper.getMainLooper()).post(() -> listener.onAPICompleted(jsonResult));
                                }
                            }
                        } else {
                            if (listener != null) {
                                new Handler(Looper.getMainLooper()).post(() -> listener.onAPICompleted(jsonResult));
                            }
                        }
                    }
                } catch (IOException e) {
                    if (listener != null) {
                        final ECError error = new ECError(e.getMessage(), 2);
                        Logger2.log(Log.ERROR, "API Process Error: Unexpected code " + e.getMessage());
                        new Handler(Looper.getMainLooper()).post(() -> listener.onAPIError(error));
                    }
                }
            }
        });

        return http.post(ECURIBuilder.buildURL(url), requestParams);
    }
}
