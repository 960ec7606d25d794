/*
 * Asks a server whether the configured app version is still accepted and reports the answer as a
 * VersionInfo. Builder checks the OkHttpClient and base URL, then joins Retrofit, Moshi and an
 * error-body converter into an AppVersion. Both checkVersion and checkVersionSync fetch the
 * validity endpoint and pass the Response to resolveVersionInfo. That method first gets a
 * VersionStatus from resolveVersionStatus, then adds the Validity body when the call succeeded.
 */
package com.velrilia.ssg.appversion

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.velrilia.ssg.appversion.internal.api.AppVersionService
import com.velrilia.ssg.appversion.internal.api.ValidityResponse
import com.velrilia.ssg.retrofit2.SsgHttpError
import com.velrilia.ssg.retrofit2.SsgHttpException
import com.velrilia.ssg.retrofit2.SsgResponse
import com.velrilia.ssg.signer.okhttp.OkHttpSigner
import java.io.IOException
import java.util.Date
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Fixed once built. versionIdentifier is null when the builder never set one, and Retrofit then
 * leaves out the App-Version header.
 */
class AppVersion private constructor(
        private val versionIdentifier: String?,
        private val appVersionService: AppVersionService,
        private val errorConverter: Converter<ResponseBody, SsgHttpError>
) {

    @Throws(SsgHttpException::class, IOException::class)
    private fun resolveVersionStatus(response: Response<ValidityResponse>): VersionInfo.VersionStatus {
        // A failed HTTP status is decoded as an SsgHttpError. Only error code 422014 becomes a
        // status (INVALID); any other code is rethrown as SsgHttpException carrying the response
        // and the parsed error.
        if (!response.isSuccessful) {
            return errorConverter
                    .convert(response.errorBody()!!)!!
                    .let { error ->
                        if (error.errorCode() == 422014) {
                            VersionInfo.VersionStatus.INVALID
                        } else {
                            throw SsgHttpException(SsgResponse.create(response, error))
                        }
                    }
        }

        // On success the warning flag alone decides the status: true gives DEPRECATED, false gives
        // ACTIVE.
        return response
                .body()!!
                .let { body ->
                    if (body.validity.warning) {
                        VersionInfo.VersionStatus.DEPRECATED
                    } else {
                        VersionInfo.VersionStatus.ACTIVE
                    }
                }
    }

    @Throws(SsgHttpException::class, IOException::class)
    internal fun resolveVersionInfo(response: Response<ValidityResponse>): VersionInfo {
        // Runs first, so an error response either throws here or yields INVALID. In the INVALID
        // case there is no body, and null is passed for the validity.
        val status = resolveVersionStatus(response)

        return if (response.isSuccessful) {
            val validity = response.body()!!.validity
            VersionInfo.create(status, validity)
        } else {
            VersionInfo.create(status, null)
        }
    }

    /**
     * Runs asynchronously through enqueue. Transport failures, SsgHttpException and IOException
     * from resolveVersionInfo all reach callback.onFailure.
     */
    fun checkVersion(callback: Callback) {
        appVersionService
                .getValidity(versionIdentifier)
                .enqueue(object : retrofit2.Callback<ValidityResponse> {
                    override fun onFailure(call: Call<ValidityResponse>, t: Throwable) {
                        callback.onFailure(t)
                    }

                    override fun onResponse(call: Call<ValidityResponse>, response: Response<ValidityResponse>) {
                        try {
                            callback.onSuccess(resolveVersionInfo(response))
                        } catch (error: SsgHttpException) {
                            callback.onFailure(error)
                        } catch (error: IOException) {
                            callback.onFailure(error)
                        }

                    }
                })
    }

    /**
     * Blocks the calling thread until the response arrives and lets both checked exception types
     * propagate.
     */
    @Throws(SsgHttpException::class, IOException::class)
    fun checkVersionSync() =
            resolveVersionInfo(appVersionService.getValidity(versionIdentifier).execute())

    interface Callback {
        fun onSuccess(versionInfo: VersionInfo)
        fun onFailure(t: Throwable)
    }

    /**
     * The constructor fails fast with IllegalArgumentException when no application interceptor is
     * an OkHttpSigner or when baseUrl lacks a trailing slash.
     */
    class Builder(private val okHttpClient: OkHttpClient, private val baseUrl: String) {
        private var debug: Boolean = false
        private var version: String? = null

        init {
            // Ensure that there is an instance of OkHttpSigner present
            var containsSigner: Boolean? = null
            for (i in okHttpClient.interceptors.indices) {
                if (okHttpClient.interceptors[i] is OkHttpSigner) {
                    containsSigner = true
                    break
                }
            }

            requireNotNull(containsSigner, { "Provided OkHttpClient does not assign an SSG Signer" })
            checkBaseUrl(baseUrl)
        }

        /**
         * The relative path appversion/validity is resolved against this base, so a base ending in
         * api/ yields api/appversion/validity.
         */
        private fun checkBaseUrl(baseUrl: String) =
            require(baseUrl.endsWith("/")) { throw IllegalArgumentException("Base URL must end with a /") }

        fun build(): AppVersion {
            // The RFC 3339 adapter lets Validity.validTo be parsed from timestamp strings.
            val moshi = Moshi.Builder()
                    .add(Date::class.java, Rfc3339DateJsonAdapter())
                    .build()

            val retrofit = Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(baseUrl)
                    .addConverterFactory(MoshiConverterFactory.create(moshi))
                    .build()

            // Taken from the same Retrofit instance, so error bodies are read with the same Moshi
            // setup as success bodies.
            val errorConverter = retrofit
                    .responseBodyConverter<SsgHttpError>(SsgHttpError::class.java, arrayOf<Annotation>())

            return AppVersion(
                    version,
                    retrofit.create(AppVersionService::class.java),
                    errorConverter
            )
        }

        fun debug(debug: Boolean): Builder {
            this.debug = debug
            return this
        }

        fun versionIdentifier(version: String): Builder {
            // Strips leading and trailing characters at or below space, so "  2.4.1\n" becomes
            // "2.4.1".
            this.version = version.trim { it <= ' ' }
            return this
        }
    }
}
