package app.signup

import io.reactivex.Single
import retry2.Result

/**
 * Implementations can be stacked: the push decorator wraps another SignupUseCase.
 */
interface SignupUseCase {
  /** Validates the provided [otp] and signs up the user described by [userSignupData]. */
  fun signUp(otp: String, userSignupData: UserSignupData): Single<Result<String>>
}
