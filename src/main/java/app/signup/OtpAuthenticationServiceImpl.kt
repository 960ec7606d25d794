/*
 * Adapts SignupApi to OtpAuthenticationService by wrapping the inputs in request entities. The
 * returned Singles are subscribed on the RxJava io scheduler, so the network call leaves the
 * caller's thread. Responses pass through unchanged.
 */
package app.signup

import com.velrilia.mobility.app.signup.data.AccountIdentifierEntity
import com.velrilia.mobility.app.signup.data.RequestOtpEntity
import com.velrilia.mobility.app.signup.data.ValidateOtpEntity
import com.velrilia.ssg.retrofit2.SsgResponse
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import signup.SignupApi

/** The authentication service serves as the entry to the platform API needed for handling the authentication flow. */
class OtpAuthenticationServiceImpl(
    private val otpApi: SignupApi
) : OtpAuthenticationService {
  override fun requestOtp(msisdn: String): Single<SsgResponse<Unit>> {
    return otpApi.requestOtp(RequestOtpEntity.ofMsisdn(msisdn))
        .subscribeOn(Schedulers.io())
  }

  override fun validateOtp(otp: String, userData: UserSignupData): Single<SsgResponse<AccountIdentifierEntity>> {
    // Only the msisdn, the names and the zip code from userData go into the validation request,
    // together with the otp.
    return otpApi.validateOtp(ValidateOtpEntity.createSignupEntity(otp, userData.msisdn,
        userData.firstName, userData.lastName, userData.zipCode)
    ).subscribeOn(Schedulers.io())
  }
}
