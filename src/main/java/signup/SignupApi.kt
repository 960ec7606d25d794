package signup

import com.velrilia.mobility.app.signup.data.AccountIdentifierEntity
import com.velrilia.mobility.app.signup.data.RequestOtpEntity
import com.velrilia.mobility.app.signup.data.ValidateOtpEntity
import com.velrilia.ssg.retrofit2.SsgResponse
import io.reactivex.Single
import iv.a_2
import iv.o_2
import st.e_2

@e_2
interface SignupApi {

    /**
     * The response body is Unit, so only success or failure is of interest.
     */
    @o_2("/api-gateway/v2/api/app/authentication/otp")
    fun requestOtp(@a_2 requestOtpEntity: RequestOtpEntity): Single<SsgResponse<Unit>>

    /**
     * Validating the OTP returns an AccountIdentifierEntity on success.
     */
    @o_2("/api-gateway/v2/appinstance/identifier")
    fun validateOtp(@a_2 validateOtpEntity: ValidateOtpEntity): Single<SsgResponse<AccountIdentifierEntity>>

}
