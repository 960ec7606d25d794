/*
 * Declares the account endpoints of the app gateway for Retrofit. Each returns an RxJava Single
 * that emits one SsgResponse or an error. The reads fetch the account and the barcode data. The
 * writes send a DTO body to change the password, identifier or attributes, or an OTP to verify the
 * phone number or reset the passcode, and these carry Unit as their payload.
 */
package account3

import com.velrilia.app.user.account.api.dto.AccountDTO
import com.velrilia.app.user.account.api.dto.OtpDTO
import com.velrilia.app.user.account.api.dto.PasswordDTO
import com.velrilia.app.user.account.api.dto.SetIdentifierDTO
import com.velrilia.mobility.app.attribute.AttributeDTO
import com.velrilia.ssg.retrofit2.SsgResponse
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

interface AccountApi {
    @GET("api-gateway/v2/api/app/account")
    fun getAccount(): Single<SsgResponse<AccountDTO>>

    /**
     * Returns the raw OkHttp body, which the caller must read and close.
     */
    @GET("api-gateway/v2/api/app/account/barcode-data")
    fun getBarcodeData(): Single<SsgResponse<ResponseBody>>

    @POST("api-gateway/v2/api/app/account/updatepassword")
    fun updatePassword(@Body data: PasswordDTO): Single<SsgResponse<Unit>>

    @PUT("api-gateway/v2/api/app/account/identifier")
    fun setIdentifier(@Body data: SetIdentifierDTO): Single<SsgResponse<Unit>>

    @PUT("api-gateway/v2/api/app/account/attribute")
    fun updateAttributes(@Body data: Array<AttributeDTO>): Single<SsgResponse<Unit>>

    @POST("api-gateway/v2/api/app/account/verify/attribute/msisdn")
    fun verifyMsisdn(@Body data: OtpDTO): Single<SsgResponse<Unit>>

    @POST("api-gateway/v2/api/app/account/passcode/reset")
    fun resetPasscode(@Body data: OtpDTO): Single<SsgResponse<Unit>>
}
