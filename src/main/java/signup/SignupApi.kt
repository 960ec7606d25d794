/*
 * Retrofit interface for the signup one-time-password calls, each returned as an RxJava Single.
 * requestOtp posts a request body and gets a response with no payload. validateOtp posts a
 * validation body and gets an account identifier back.
 */
package signup

import com.velrilia.mobility.app.signup.data.AccountIdentifierEntity
import com.velrilia.mobility.app.signup.data.RequestOtpEntity
import com.velrilia.mobility.app.signup.data.ValidateOtpEntity
import com.velrilia.ssg.retrofit2.SsgResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST
import st.e_2

@e_2
interface SignupApi {

    @POST("/api-gateway/v2/api/app/authentication/otp")
    fun requestOtp(@Body requestOtpEntity: RequestOtpEntity): Single<SsgResponse<Unit>>

    /**
     * Validation posts to an app-instance identifier path, not the otp path.
     */
    @POST("/api-gateway/v2/appinstance/identifier")
    fun validateOtp(@Body validateOtpEntity: ValidateOtpEntity): Single<SsgResponse<AccountIdentifierEntity>>

}
