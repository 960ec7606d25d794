/*
 * Declares the GET call for appversion/validity, which sends the version identifier as the
 * App-Version header.
 */
package com.velrilia.ssg.appversion.internal.api

import com.velrilia.ssg.retrofit2.ExpectedSsgHttpErrors
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header

interface AppVersionService {

    @GET("appversion/validity")
    @ExpectedSsgHttpErrors(422014)
    fun getValidity(@Header("App-Version") versionIdentifier: String?): Call<ValidityResponse>

}
