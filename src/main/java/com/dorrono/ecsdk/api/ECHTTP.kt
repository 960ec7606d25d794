/*
 * Sends JSON or multipart media POST requests asynchronously over OkHttp and reports download
 * progress for each response. Both post and upload build the request, reset the first-update flag
 * and create a fresh client. That client's network interceptor wraps the response body in
 * ECProgressResponseBody, fed by progressCallback. The call is then enqueued through the Firebase
 * Performance wrapper, so results arrive on the Callback given to setCallback, which must be
 * called before either request method. The returned Call lets the caller cancel the request.
 */
package com.dorrono.ecsdk.api

import android.util.Log
import com.dorrono.ecsdk.api.model.event.ECMediaData
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.JsonObject
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import timber.log.Timber
import java.io.File

class ECHTTP {
    // OkHttpClient for network (HTTP) requests
    private var client: OkHttpClient = OkHttpClient()
    /**
     * Set only through setCallback; calling post or upload before that throws
     * UninitializedPropertyAccessException when callback is read.
     */
    private lateinit var callback: Callback

    private var progressCallback: ProgressCallback
    /**
     * Shared by all requests on this instance, so the content-length line is logged once per
     * request; post and upload reset it at their start.
     */
    private var firstUpdate = true

    init {
        // Default progress logger. For example, bytesRead 512 of contentLength 2048 gives
        // 100*512/2048 = 25, logged as 25% done; multiplying first keeps integer division from
        // truncating to 0. A contentLength of -1 means the length is unknown, so no percentage is
        // logged.
        this.progressCallback = ProgressCallback { bytesRead, contentLength, done ->
            if (done) {
                Timber.log(Log.DEBUG, "completed")
            } else {
                if (firstUpdate) {
                    firstUpdate = false
                    if (contentLength == -1L) {
                        Timber.log(Log.DEBUG, "content-length: unknown")
                    } else {
                        Timber.log(Log.DEBUG, "content-length: %d\n", contentLength)
                    }
                }
                Timber.log(Log.DEBUG, "Bytes Read: %d\n", bytesRead)
                if (contentLength != -1L) {
                    Timber.log(Log.DEBUG, "%d%% done\n", 100 * bytesRead / contentLength)
                }
            }
        }
    }

    fun post(url: String, jsonObject: JsonObject): Call {
        val JSON: MediaType? = "application/json; charset=utf-8".toMediaTypeOrNull()
        val reqBody = jsonObject.toString().toRequestBody(JSON)

        val httpRequest = Request.Builder()
                .url(url)
                .post(reqBody)
                .build()

        firstUpdate = true
        // A new client is built per call because the interceptor is attached at build time. The
        // interceptor reads progressCallback when the response arrives, so a later
        // setProgressCallback still applies to a pending request.
        client= OkHttpClient.Builder()
                .addNetworkInterceptor(object: Interceptor {
                    override fun intercept(chain: Interceptor.Chain): Response {
                        val originalResponse: Response = chain.proceed(chain.request())
                        return originalResponse.newBuilder()
                                .body(ECProgressResponseBody(originalResponse.body, progressCallback) )
                                .build()
                    }
                })
                .build()

        val call = client.newCall(httpRequest)
        // Enqueues asynchronously; OkHttp delivers success or failure to callback on its
        // dispatcher thread, not the caller's thread.
        FirebasePerfOkHttpClient.enqueue(call, callback)
        return call
    }

    fun upload(url: String, jsonObject: JsonObject, mediaData: ECMediaData): Call {
        val JSON: MediaType? = "application/json; charset=utf-8".toMediaTypeOrNull()

        var mediaType: MediaType? = "image/jpeg".toMediaTypeOrNull()
        var mediaParamName: String = "photo"
        var mediaFileName: String = "ImageFile.jpg"

        // Any type other than audio or video is sent as a JPEG under the photo field.
        if (mediaData.type == "audio") {
            mediaType = "audio/*".toMediaTypeOrNull()
            mediaParamName = "audio"
            mediaFileName = "AudioFile.mp3"
        } else if (mediaData.type == "video") {
            mediaType = "video/mp4".toMediaTypeOrNull()
            mediaParamName = "videofile"
            mediaFileName = "VideoFile.mp4"
        }

        // The file at mediaData.localUrl is opened as a plain path when the body is written, not
        // at this point.
        val multipartReqBodyBuilder: MultipartBody.Builder =
                MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart(mediaParamName, mediaFileName,
                                File(mediaData.localUrl).asRequestBody(mediaType))

        // Each JSON entry becomes a text field after the file part. Values must be primitives,
        // since asString throws for nested objects and for JSON null.
        for (key in jsonObject.keySet()) {
                val value: String = jsonObject.get(key).asString
                multipartReqBodyBuilder.addFormDataPart(key, value)
         }
        val multiPartReqBody: MultipartBody = multipartReqBodyBuilder.build()

        val httpRequest = Request.Builder()
                .url(url)
                .post(multiPartReqBody)
                .build()

        firstUpdate = true
        client= OkHttpClient.Builder()
                .addNetworkInterceptor(object: Interceptor {
                    override fun intercept(chain: Interceptor.Chain): Response {
                        val originalResponse: Response = chain.proceed(chain.request())
                        return originalResponse.newBuilder()
                                .body(ECProgressResponseBody(originalResponse.body, progressCallback) )
                                .build()
                    }
                })
                .build()

        val call = client.newCall(httpRequest)
        FirebasePerfOkHttpClient.enqueue(call, callback)
        return call
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    /**
     * Replaces the default logger for every later response on this instance.
     */
    fun setProgressCallback(progressCallback: ProgressCallback) {
        this.progressCallback = progressCallback
    }
}
