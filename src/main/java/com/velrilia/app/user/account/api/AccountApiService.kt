/*
 * Declares the Retrofit calls for the signed-in user's account. They read the account, request and
 * check one-time codes, reset and change the password, write attributes and the identifier, and
 * fetch barcode data. Each method returns an RxJava Single over SsgResponse, so a request is sent
 * only when that Single is subscribed.
 */
package com.velrilia.app.user.account.api

import com.velrilia.app.user.account.api.dto.AccountDTO
import com.velrilia.app.user.account.api.dto.OtpDTO
import com.velrilia.app.user.account.api.dto.PasswordDTO
import com.velrilia.app.user.account.api.dto.RequestOtpDTO
import com.velrilia.app.user.account.api.dto.SetIdentifierDTO
import com.velrilia.mobility.app.attribute.AttributeDTO
import com.velrilia.ssg.retrofit2.SsgResponse
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

interface AccountApiService {
    @GET("api-gateway/v2/api/app/account")
    fun getAccount(): Single<SsgResponse<AccountDTO>>

    /**
     * The leading slash makes Retrofit resolve this path from the host root instead of relative to
     * the base URL's path, unlike the other paths in this interface.
     */
    @POST("/api-gateway/v2/api/app/authentication/otp")
    fun requestOtp(@Body requestOtpDto: RequestOtpDTO): Single<SsgResponse<Unit>>

    @POST("api-gateway/v2/api/app/account/otp/request")
    fun requestMsisdnOtp(@Body body: Any): Single<SsgResponse<Unit>>

    @POST("api-gateway/v2/api/app/account/verify/attribute/msisdn")
    fun verifyMsisdn(@Body body: OtpDTO): Single<SsgResponse<Unit>>

    @POST("api-gateway/v2/api/app/account/passcode/reset")
    fun resetPassword(@Body body: OtpDTO): Single<SsgResponse<Unit>>

    @POST("api-gateway/v2/api/app/account/updatepassword")
    fun setPassword(@Body body: PasswordDTO): Single<SsgResponse<Unit>>

    /**
     * The array is sent as a single JSON array body.
     */
    @PUT("api-gateway/v2/api/app/account/attribute")
    fun setAccountAttributes(@Body body: Array<AttributeDTO>): Single<SsgResponse<Unit>>

    @PUT("api-gateway/v2/api/app/account/identifier")
    fun setAccountIdentifier(@Body body: SetIdentifierDTO): Single<SsgResponse<Unit>>

    /**
     * ResponseBody leaves the barcode payload unparsed, so the caller decides how to read it.
     */
    @GET("api-gateway/v2/api/app/account/barcode-data")
    fun getQrCode(): Single<SsgResponse<ResponseBody>>
}
