package app.signup

import com.velrilia.mobility.app.signup.data.AccountIdentifierEntity
import com.velrilia.ssg.retrofit2.SsgResponse
import io.reactivex.Single

/** The authentication service serves as the entry to the platform API needed for provisioning the
 * users [msisdn] and validating the received [otp] code. */
interface OtpAuthenticationService {
  /**
   * The response carries no body, only success or error.
   */
  fun requestOtp(msisdn: String): Single<SsgResponse<Unit>>

  /**
   * [userData] is sent together with the code. The response holds the account identifier.
   */
  fun validateOtp(otp: String, userData: UserSignupData): Single<SsgResponse<AccountIdentifierEntity>>
}
