/*
 * Validates an OTP through OtpAuthenticationService and turns the SsgResponse into a Result. On
 * success, the returned identifier is stored through UserIdStore before a Success carrying it is
 * emitted. An HTTP error becomes a Failure with a SignupFailure.
 */
package app.signup

import app.account4.UserIdStore
import com.velrilia.mobility.app.signup.data.AccountIdentifierEntity
import com.velrilia.mobility.app.signup.domain.SignupFailure
import com.velrilia.ssg.retrofit2.SsgResponse
import io.reactivex.Single
import retry2.Result

class OtpSignupUseCaseImpl(
  private val otpAuthenticationService: OtpAuthenticationService,
  private val manageUserAccount: UserIdStore
): SignupUseCase {

  override fun signUp(otp: String, userSignupData: UserSignupData): Single<Result<String>> {
    return otpAuthenticationService.validateOtp(otp, userSignupData)
      .flatMap(this::mapResponse)
  }

  private fun mapResponse(response: SsgResponse<AccountIdentifierEntity>): Single<Result<String>> {
    return if (response.isHttpError()) {
      val httpError = response.httpError()
      // Prefers the error code from the parsed HTTP error and falls back to the raw status code,
      // such as 404, when httpError() returns null.
      val errorText = if (httpError != null) httpError.errorCode() else response.response().code()
      Single.just(Result.Failure(SignupFailure(errorText)))
    } else {
      Single.just(response.response().body()!!.identifierValue)
        .doOnSuccess(this::provisionAccount)
        .map { it.toSuccess() }
    }
  }

  private fun provisionAccount(identifier: String) {
    manageUserAccount.storeUserId(identifier)
  }

  private fun String.toSuccess() = Result.Success(this)
}
