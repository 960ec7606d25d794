/*
 * Wraps another SignupUseCase. After a successful signup it clears the existing push provisioning
 * and provisions push for the returned identifier. Failures pass through untouched.
 */
package app.signup

import push.PushProvisioning
import io.reactivex.Single
import retry2.Result

class PushProvisioningSignupDecorator(
    private val accountProvisioning: SignupUseCase,
    private val pushProvisioning: PushProvisioning
): SignupUseCase {

  override fun signUp(otp: String, userSignupData: UserSignupData): Single<Result<String>> {
    return accountProvisioning.signUp(otp, userSignupData).flatMap(this::mapSignupResult)
  }

  private fun mapSignupResult(signupResult: Result<String>): Single<Result<String>> {
    return when(signupResult) {
      is Result.Failure -> Single.just(signupResult)
      is Result.Success -> {
        // Errors from provisionPush are swallowed so the Success still arrives. An error from
        // clearProvisioning fails the Single.
        pushProvisioning.clearProvisioning().ignoreElement()
            .andThen(
                pushProvisioning.provisionPush(signupResult.value)
                    .map<Result<String>> { signupResult }
                    .onErrorReturn { signupResult }
            )
      }
    }
  }
}
