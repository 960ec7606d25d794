package com.dorrono.ecsdk.api;

import broadcast.PoiApi;

import json.CheckoutState3;
import json.SearchView2;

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

import http.BookingAdapter;
import http.JourneyNotifier;
import http.Response;
import http.SearchRouteAction;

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

    private void broadcastState(CheckoutState3 json) {
        // Nothing is broadcast until sendMedia or sendRequest has stored a context. Before that,
        // responses are still parsed but not announced.
        if (mContext != null) {
            Intent intent = new Intent("api-state");
            intent.putExtra("states", json.C("states").l().size());
            PoiApi.b(mContext).d(intent);
        }
    }

    private void broadcastPrompt(CheckoutState3 json) {
        if (mContext != null) {
            CheckoutState3 prompt = json.G("prompt");
            // A prompt with neither a title nor a message sends no intent.
            if (prompt.I("title") || prompt.I("message")) {
                Intent intent = new Intent("api-prompt");
                intent.putExtra("message", prompt.C("message").toString());
                intent.putExtra("title", prompt.C("title").toString());
                PoiApi.b(mContext).d(intent);
            }
        }
    }

    private void broadcastTestMode(CheckoutState3 json) {
        if (mContext != null) {
            Intent intent = new Intent("api-test-mode");
            intent.putExtra("test_mode", json.C("test_mode").b());
            PoiApi.b(mContext).d(intent);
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
    public static ECError checkForError(CheckoutState3 json) {
        // A null response also counts as an error, so callers get an ECError in both cases.
        // ECError is built from null then.
        if (json == null || json.I("error")) {
            return new ECError(json);
        }
        return null;
    }

    /**
     * Process JSON response for checks.
     */
    private CheckoutState3 processResponse(String response) {
        CheckoutState3 json = null;

        // A null body returns null without logging anything.
        if (response != null) {
            try {
                // Malformed text, or a top-level value that is not a CheckoutState3, throws and
                // lands in the catch below.
                json = (CheckoutState3) SearchView2.d(response);
                // An exception from any of these broadcasts also reaches the catch, so the whole
                // parsed response is discarded.
                if (json.I("prompt")) {
                    broadcastPrompt(json);
                }
                if (json.I("test_mode")) {
                    broadcastTestMode(json);
                }
                if (json.I("states")) {
                    broadcastState(json);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.k(Log.ERROR, "HTTP REQUEST: " + e.getMessage());
                if (ECSDKConfig.getIsDebug()) {
                    Logger2.h(e);
                }
                // A partly processed response becomes null, which checkForError then reports as an
                // error.
                json = null;
            }
        }
        return json;
    }

    /**
     * Set default HTTP QUERY parameter fields.
     */
    private CheckoutState3 setDefaultParams(Context context, ECClientData clientData, final CheckoutState3 params) {
        // This writes into the caller's params object and returns that same object. The retry in
        // sendRequest passes it back here, and the defaults are overwritten, so "token" picks up a
        // refreshed value.
        PackageInfo pInfo = null;
        String version = "";

        // If the package lookup fails, productVersion is sent empty rather than aborting the
        // request.
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }

        // Without client data, the request carries no token.
        if (clientData != null) {
            params.A("token", clientData.token);
        }

        params.A("locale", Locale.getDefault().toString());
        params.A("sdkVersion", "2.2.5");
        params.A("apiVersion", "2.0");
        params.A("apiKey", ECSDKConfig.getApiKey());
        params.A("productVersion", version);
        params.A("gmtOffset", ECUtils.getGMTOffset());

        return params;
    }

    /**
     * -----------------------------------------------------
     * PUBLIC METHODS
     * -----------------------------------------------------
     */
    public SearchRouteAction sendMedia(
            final String url,
            final ECClientData clientData,
            CheckoutState3 params,
            final Context context,
            ECMediaData mediaData,
            final ECAPIListener<Object> listener)
    {
        // Overwritten on every call. Broadcasts and token re-registration use the context of the
        // most recent call on this instance.
        mContext = context;
        final CheckoutState3 requestParams = setDefaultParams(context, clientData, params);

        // Parameters carry the token and API key, so only the URL is logged
        Logger2.k(Log.DEBUG, "ACME API Media Request: " + url);

        final ECHTTP http = new ECHTTP();
        http.setProgressCallback((totalBytesWritten, totalBytesToWrite, done) -> {
            // Every listener callback in this class is posted to the main looper. The null check
            // runs at delivery time.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    // Multiplying before dividing keeps integer precision. For 512 of 2048 bytes,
                    // 100*512/2048 = 25, logged as "25% done".
                    Logger2.k(Log.DEBUG, "%d%% done\n", (100 * totalBytesWritten / totalBytesToWrite));
                    listener.onAPIProgress(totalBytesWritten, totalBytesToWrite);
                }
            });
        });
        http.setCallback(new BookingAdapter() {
            @Override
            public void onFailure(SearchRouteAction call, final IOException e) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (listener != null) {
                        // Error codes: 1 means the request itself failed, -1 means no body or a
                        // false O0(), and 2 means reading the body failed.
                        final ECError error = new ECError(e.getMessage(), 1);
                        Logger2.k(Log.ERROR, "Media API Error: " + e.getMessage());
                        listener.onAPIError(error);
                    }
                });
            }

            @Override
            public void onResponse(SearchRouteAction call, JourneyNotifier response) {
                // try-with-resources closes the response on every path, including the error
                // branches.
                try (Response res = response.h()) {
                    if (res == null || !response.O0()) {
                        if (listener != null) {
                            final ECError error = new ECError("Unexpected code " + response, -1);
                            Logger2.k(Log.ERROR, "API Success Error: Unexpected code " + response);
                            new Handler(Looper.getMainLooper()).post(() -> listener.onAPIError(error));
                        }
                    } else {
                        Logger2.k(Log.DEBUG, "ACME API Media RESPONSE: " + response);
                        // A body that cannot be parsed yields null, which is passed to
                        // onAPICompleted as a result, not reported as an error.
                        final CheckoutState3 jsonResult = processResponse(res.string());
                        if (listener != null) {
                            new Handler(Looper.getMainLooper()).post(() -> listener.onAPICompleted(jsonResult));
                        }
                    }
                } catch (IOException e) {
                    if (listener != null) {
                        final ECError error = new ECError(e.getMessage(), 2);
                        Logger2.k(Log.ERROR, "API Process Error: Unexpected code " + e.getMessage());
                        new Handler(Looper.getMainLooper()).post(() -> listener.onAPIError(error));
                    }
                }
            }
        });
        SearchRouteAction call = http.upload(ECURIBuilder.buildURL(url), requestParams, mediaData);
        return call;
    }

    /**
     * Posts a request; on an invalid token the device is registered again and the request retried.
     */
    public SearchRouteAction sendRequest(
            final String url,
            final ECClientData clientData,
            CheckoutState3 params,
            final Context context,
            final ECAPIListener<Object> listener)
    {
        mContext = context;
        final CheckoutState3 requestParams = setDefaultParams(context, clientData, params);
        // Parameters carry the token and API key, so only the URL is logged
        Logger2.k(Log.DEBUG, "ACME API Request: " + url);

        final ECHTTP http = new ECHTTP();
        http.setProgressCallback((totalBytesWritten, totalBytesToWrite, done) -> {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.onAPIProgress(totalBytesWritten, totalBytesToWrite);
                }
            });
        });
        http.setCallback(new BookingAdapter() {
            @Override
            public void onFailure(SearchRouteAction call, final IOException e) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (listener != null) {
                        final ECError error = new ECError(e.getMessage(), 1);
                        Logger2.k(Log.ERROR, "API Error: " + e.getMessage());
                        listener.onAPIError(error);
                    }
                });
            }

            @Override
            public void onResponse(SearchRouteAction call, JourneyNotifier response) {
                try (Response res = response.h()) {
                    if (res == null || !response.O0()) {
                        if (listener != null) {
                            final ECError error = new ECError("Unexpected code " + response, -1);
                            Logger2.k(Log.ERROR, "API Success Error: Unexpected code " + response);
                            new Handler(Looper.getMainLooper()).post(() -> listener.onAPIError(error));
                        }
                    } else {
                        Logger2.k(Log.DEBUG, "ACME API Success RESPONSE: " + response);
                        final CheckoutState3 jsonResult = processResponse(res.string());
                        Logger2.k(Log.DEBUG, "ACME API Success RESPONSE Data: " + jsonResult);
                        // Only invalid-token errors, with a hyphen or underscore in any case,
                        // trigger re-registration. Other error bodies go to onAPICompleted, and
                        // the listener must inspect them with checkForError.
                        if (jsonResult != null && jsonResult.I("error")) {
                            final String errorCode = jsonResult.H("error").o();
                            if (errorCode != null && (errorCode.equalsIgnoreCase("invalid-token") || errorCode.equalsIgnoreCase("invalid_token"))) {
                                // The caller's ECClientData object is updated in place, so the
                                // caller also sees the new token.
                                final ECClientData finalFailedClientData = clientData;
                                ECUserData userData = new ECUserData();
                                userData.deviceId = ECUtils.getDeviceId(mContext);
                                // mContext may already belong to a later call on this instance.
                                ECSDK.register(mContext, new ECAPIListener<ECClientData>() {
                                    @Override
                                    public void onAPIProgress(long current, long max) {
                                        // Do nothing...
                                    }

                                    @Override
                                    public void onAPICompleted(ECClientData response) {
                                        // A null registration result still retries, with the
                                        // unchanged token.
                                        if (response != null) {
                                            ECPreferenceManager.putString(mContext, PREF_API_TOKEN, response.token);
                                            finalFailedClientData.token = response.token;
                                        }
                                        // The retry goes through sendRequest again, so another
                                        // invalid-token reply starts another registration.
                                        sendRequest(url, finalFailedClientData, requestParams, context, listener);
                                    }

                                    @Override
                                    public void onAPIError(ECError error) {
                                        // If registration fails, the listener receives the
                                        // original invalid-token response as a completed result.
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
                        Logger2.k(Log.ERROR, "API Process Error: Unexpected code " + e.getMessage());
                        new Handler(Looper.getMainLooper()).post(() -> listener.onAPIError(error));
                    }
                }
            }
        });

        SearchRouteAction call = http.post(ECURIBuilder.buildURL(url), requestParams);
        return call;
    }
}
