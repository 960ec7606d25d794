/*
 * Adapts the Amplify Auth category, through its RxJava 3 bindings, to the RxJava 2 Single API of
 * CognitoWrapper, turning each Amplify result or error into one of the app's own sealed result
 * types. Each call bridges the RxAmplify stream with RxJavaBridge and maps the success value by
 * its next step or signed-in flag. Errors from the Amplify call are sorted by mapError() into
 * AuthFailure cases and replaced with values through onErrorReturn. The one piece of shared state
 * is cachedPassword: signUp stores it while confirmation is pending, and a sign-in rejected as
 * unconfirmed stores it too. confirmSignUp reads it to sign the user in once the code is accepted.
 * clear() signs out and wipes it, and signIn and signInWithSso run clear() first, waiting 1.5
 * seconds after a partial sign-out.
 */
package app.auth2

import hu.akarnokd.rxjava3.bridge.RxJavaBridge

import android.app.Activity

import com.amplifyframework.auth.AuthCategory
import com.amplifyframework.auth.AuthCodeDeliveryDetails
import com.amplifyframework.auth.AuthProvider
import com.amplifyframework.auth.AuthUserAttribute
import com.amplifyframework.auth.AuthUserAttributeKey
import com.amplifyframework.auth.cognito.AWSCognitoAuthSession
import com.amplifyframework.auth.cognito.exceptions.service.CodeValidationException
import com.amplifyframework.auth.cognito.exceptions.service.UserCancelledException
import com.amplifyframework.auth.cognito.result.AWSCognitoAuthSignOutResult
import com.amplifyframework.auth.options.AuthSignUpOptions
import com.amplifyframework.auth.result.AuthResetPasswordResult
import com.amplifyframework.auth.result.AuthSignInResult
import com.amplifyframework.auth.result.AuthSignUpResult
import com.amplifyframework.auth.result.step.AuthResetPasswordStep
import com.amplifyframework.auth.result.step.AuthSignInStep
import com.amplifyframework.auth.result.step.AuthSignUpStep
import com.amplifyframework.rx.RxAmplify
import com.amplifyframework.rx.RxAuthCategoryBehavior

import io.reactivex.Single
import io.reactivex.rxjava3.functions.Function
import io.reactivex.schedulers.Schedulers

import com.gojuno.koptional.None
import com.gojuno.koptional.Optional
import com.gojuno.koptional.Some
import optional.toOptional

import java.util.concurrent.TimeUnit

/**
 * Instances hold the mutable cachedPassword, so confirmSignUp only finds a password stored by
 * signUp or signIn on the same instance.
 */
class CognitoAuthWrapper(awsMobileClient: AuthCategory) : CognitoWrapper {

    val auth: AuthCategory = awsMobileClient

    /**
     * Password kept to sign in after confirmSignUp.
     * Not thread safe.
     */
    private var cachedPassword: String? = null

    /**
     * Ignores the delivery details, so every successful resend becomes SessionEvent.Started. It
     * implements the RxJava 3 Function because it is applied before the Single is bridged to
     * RxJava 2.
     */
    private object ResendCodeMapper : Function<AuthCodeDeliveryDetails, SessionEvent> {
      override fun apply(details: AuthCodeDeliveryDetails): SessionEvent = SessionEvent.Started
    }

    /**
     * Maps the next reset step. DONE with isPasswordReset true gives Started, and DONE without it
     * is logged and gives Finished.Confirmed. The code-confirmation step gives Reset, the case
     * where the emailed code has to be sent back through confirmResetPassword.
     */
    private object ResetPasswordResultMapper : Function<AuthResetPasswordResult, SignUpEvent> {
      override fun apply(result: AuthResetPasswordResult): SignUpEvent {
        return when (result.nextStep.resetPasswordStep) {
          AuthResetPasswordStep.DONE ->
            if (result.isPasswordReset) SignUpEvent.Started
            else {
              logger.warn { "CognitoWrapper resetPassword don't know what to do with result=$result" }
              SignUpEvent.Finished.Confirmed
            }
          AuthResetPasswordStep.CONFIRM_RESET_PASSWORD_WITH_CODE -> SignUpEvent.Reset
        }
      }
    }

    fun normalizeEmail(email: String): String {
        return email
    }

  /**
   * Asks Amplify to send the sign-up code again. Failures map as Network2 to Stopped.Expired,
   * LimitReached to Stopped.Logout and every other listed AuthFailure case to Stopped.Timeout, so
   * a failed resend still emits a SessionEvent.
   */
  override fun resendSignUpCode(email: String): Single<SessionEvent> =
      RxJavaBridge.toV2Single(
          RxAmplify.Auth.resendSignUpCode(normalizeEmail(email))
              .map(ResendCodeMapper)
              .onErrorReturn { cx ->
                when (cx.mapError()) {
                  is AuthFailure.Network2 -> SessionEvent.Stopped.Expired
                  is AuthFailure.LimitReached -> SessionEvent.Stopped.Logout
                  is AuthFailure.Other,
                  is AuthFailure.OtpMismatch,
                  is AuthFailure.OtpExpired,
                  is AuthFailure.UserNotFound,
                  is AuthFailure.NotAuthorized,
                  is AuthFailure.UserNotConfirmed,
                  is AuthFailure.UserExists,
                  is AuthFailure.InvalidParameter -> SessionEvent.Stopped.Timeout
                }
              }
      )

  /**
   * Starts the reset flow for the account. Network2 gives Finished.Failed and LimitReached gives
   * Finished.Pending. The remaining cases give Finished.Confirmed, the same value an unexpected
   * DONE result yields in ResetPasswordResultMapper.
   */
  override fun resetPassword(email: String): Single<SignUpEvent> =
      RxJavaBridge.toV2Single(
          RxAmplify.Auth.resetPassword(normalizeEmail(email))
              .map(ResetPasswordResultMapper)
              .onErrorReturn { cx ->
                when (cx.mapError()) {
                  is AuthFailure.Network2 -> SignUpEvent.Finished.Failed
                  is AuthFailure.LimitReached -> SignUpEvent.Finished.Pending
                  is AuthFailure.Other,
                  is AuthFailure.OtpMismatch,
                  is AuthFailure.OtpExpired,
                  is AuthFailure.UserNotFound,
                  is AuthFailure.NotAuthorized,
                  is AuthFailure.UserNotConfirmed,
                  is AuthFailure.UserExists,
                  is AuthFailure.InvalidParameter -> SignUpEvent.Finished.Confirmed
                }
              }
      )

  /**
   * Shared by signUp and confirmSignUp. It returns only Pending, Verified or Rejected.Invalid; any
   * step other than the two named is logged and treated as invalid.
   */
  fun mapSignUpStep(authSignupResult: AuthSignUpResult): VerifyResult {
    return when (authSignupResult.nextStep.signUpStep) {
      AuthSignUpStep.CONFIRM_SIGN_UP_STEP -> VerifyResult.Pending
      AuthSignUpStep.DONE -> VerifyResult.Verified
      else -> {
        logger.warn { "CognitoWrapper signUp don't know what to do with nextStep result=$authSignupResult" }
        VerifyResult.Rejected.Invalid
      }
    }
  }

  /**
   * Converts our user attributes to Amplify user attributes. The email is not included.
   */
  fun toAuthUserAttributes(attributes: CognitoUserAttributes): List<AuthUserAttribute> =
      ArrayList<AuthUserAttribute>().let {
        // Null fields are skipped, so the list holds only the attributes that are set. For
        // example, a value with only familyName and msisdn gives two entries: family name, then
        // phone number.
        if (attributes.givenName != null) {
          it.add(AuthUserAttribute(AuthUserAttributeKey.givenName(), attributes.givenName))
        }
        attributes.familyName?.let {fn ->
          it.add(AuthUserAttribute(AuthUserAttributeKey.familyName(), fn))
        }
        // The zip code goes under the custom key custom:zip_code. fromAuthUserAttributes and
        // signUp use the same key string, and all three must stay equal for the value to
        // round-trip.
        attributes.zipCode?.let {zip ->
          it.add(AuthUserAttribute(AuthUserAttributeKey.custom("custom:zip_code"), zip))
        }
        attributes.msisdn?.let {msisdn ->
          it.add(AuthUserAttribute(AuthUserAttributeKey.phoneNumber(), msisdn))
        }
        it
      }

  /**
   * Reads our user attributes back from Amplify user attributes. The email is required.
   */
  fun fromAuthUserAttributes(attributes: List<AuthUserAttribute>): CognitoUserAttributes {
    // If a key appears more than once, associate keeps the last value. Keys absent from the list
    // read back as null below.
    val map = attributes.associate { it.key to it.value }
    // Throws IllegalArgumentException when the email is missing. In getUserAttributes() that error
    // becomes None.
    val email = requireNotNull(map[AuthUserAttributeKey.email()])
    val givenName = map[AuthUserAttributeKey.givenName()]
    val familyName = map[AuthUserAttributeKey.familyName()]
    val zipCode = map[AuthUserAttributeKey.custom("custom:zip_code")]
    val msisdn = map[AuthUserAttributeKey.phoneNumber()]
    return CognitoUserAttributes(email, givenName, familyName, zipCode, msisdn)
  }

  /**
   * Signs out first, then signs in.
   */
  override fun signIn(email: String, password: String): Single<PasswordChangeResult> {
    // clear() runs here at call time, so cachedPassword is wiped even before the returned Single
    // is subscribed. Only the sign-in stage has error mapping; an error from the sign-out stage
    // reaches the subscriber as an error.
    return clear()
        .flatMap {
            result ->
            logger.debug { "Result from clear() $result" }
            // clear() reports a PartialSignOut as Failed. The delay runs on RxJava's default
            // computation scheduler, while Confirmed and Resent go on at once.
            if (result is ConfirmResult.Failed) {
                // Wait a moment after a partial sign-out.
                Single.just(Unit).delay(1500, TimeUnit.MILLISECONDS)
            } else {
                Single.just(Unit)
            }
        }.flatMap {
            // The password given here is also the one mapSignInStepResult caches if the account
            // turns out to be unconfirmed.
            val rxSignIn = RxJavaBridge.toV2Single(RxAmplify.Auth.signIn(email, password))
            rxSignIn.mapSignInStepResult(password)
        }
  }

  /**
   * Shared by signIn and confirmSignIn. A signed-in result gives Unchanged, and a pending
   * new-password challenge gives Changed. Any other pending step is logged as an error and
   * reported as Rejected.Mismatch.
   */
  fun Single<AuthSignInResult>.mapSignInStepResult(cacheablePassword: String): Single<PasswordChangeResult> =
      this.map<PasswordChangeResult> {
            authSigninResult ->
            logger.debug { "CognitoImpl.signin() authSigninResult=$authSigninResult" }
            if (authSigninResult.isSignedIn) {
              PasswordChangeResult.Unchanged
            } else {
              when (authSigninResult.nextStep.signInStep) {
                AuthSignInStep.CONFIRM_SIGN_IN_WITH_NEW_PASSWORD -> PasswordChangeResult.Changed
                else -> {
                  val message = "CognitoWrapper signIn don't know what to do with nextStep result=$authSigninResult"
                  logger.error(IllegalStateException(message)) { message }
                  PasswordChangeResult.Rejected.Mismatch
                }
              }
            }
          }
          .onErrorReturn {
            // NotAuthorized carries Cognito's errorCode into IncorrectUsernameOrPassword.
            // UserNotConfirmed caches the password and gives NotAllowed, Network2 gives Locked,
            // and the remaining cases give Mismatch.
            val mappedCognitoError = it.mapError()
            when (mappedCognitoError) {
              is AuthFailure.NotAuthorized ->
                PasswordChangeResult.Rejected.IncorrectUsernameOrPassword(
                    mappedCognitoError.errorCode
                )
              is AuthFailure.UserNotConfirmed -> {
                // Keep the password to sign in once the account is confirmed.
                cachedPassword = cacheablePassword
                PasswordChangeResult.Rejected.NotAllowed
              }
              is AuthFailure.Network2 -> PasswordChangeResult.Rejected.Locked
              is AuthFailure.Other,
              is AuthFailure.OtpExpired,
              is AuthFailure.LimitReached,
              is AuthFailure.OtpMismatch,
              is AuthFailure.UserExists,
              is AuthFailure.UserNotFound,
              is AuthFailure.InvalidParameter -> PasswordChangeResult.Rejected.Mismatch
            }
          }

  /**
   * Answers a pending sign-in challenge with this password and maps the outcome exactly like
   * signIn. If Amplify reports the user as not confirmed, this password is the one cached.
   */
  override fun confirmSignIn(password: String): Single<PasswordChangeResult> {
    val confirmSignIn = RxJavaBridge.toV2Single(RxAmplify.Auth.confirmSignIn(password))
    return confirmSignIn.mapSignInStepResult(password)
  }

  /**
   * Sends only the non-email attributes, because toAuthUserAttributes leaves the email out.
   * Success gives Passwordless. NotAuthorized, UserNotFound and UserNotConfirmed are logged and
   * give EmailMethod, Network2 gives AuthStateUnknown, and any other failure gives AuthStateNone.
   */
  override fun updateUserAttributes(attrs: CognitoUserAttributes): Single<AuthMethod> =
      RxJavaBridge.toV2Single(RxAmplify.Auth.updateUserAttributes(toAuthUserAttributes(attrs)))
          .map<AuthMethod> {
            AuthMethod.Passwordless
          }
          .onErrorReturn { cx ->
            when (cx.mapError()) {
              is AuthFailure.NotAuthorized,
              is AuthFailure.UserNotFound,
              is AuthFailure.UserNotConfirmed -> {
                logger.error(cx) {}
                EmailMethod
              }
              is AuthFailure.Network2 -> AuthStateUnknown
              else -> AuthStateNone
            }
          }

  /**
   * Registers the account with the email as username and also as an email attribute, plus each
   * optional attribute that is non-null.
   */
  override fun signUp(
      email: String,
      password: String,
      givenName: String?,
      familyName: String?,
      zipCode: String?,
      msisdn: String?
  ): Single<VerifyResult> {

    // Builds the same attributes as toAuthUserAttributes, from separate arguments, and then
    // appends the email, which that helper omits.
    val attributes = ArrayList<AuthUserAttribute>()
    givenName?.let {
      attributes.add(AuthUserAttribute(AuthUserAttributeKey.givenName(), it))
    }
    familyName?.let {
      attributes.add(AuthUserAttribute(AuthUserAttributeKey.familyName(), it))
    }
    zipCode?.let {
      attributes.add(AuthUserAttribute(AuthUserAttributeKey.custom("custom:zip_code"), it))
    }
    msisdn?.let {
      attributes.add(AuthUserAttribute(AuthUserAttributeKey.phoneNumber(), it))
    }

    attributes.add(
        AuthUserAttribute(
            AuthUserAttributeKey.email(), email
        ))
    val options =
        AuthSignUpOptions.builder()
            .userAttributes(attributes)
            .build()
    // The password is masked in this log line; the other fields and the built options are written
    // as they are.
    logger.debug { "CognitoWrapper Cognito impl signup with email=${email}, password=***, email=$email, givenName=$givenName, familyName=$familyName, zipCode=$zipCode, attributes=$options"
    }
    return RxJavaBridge.toV2Single(
        RxAmplify.Auth.signUp(normalizeEmail(email), password, options)
            .map(
                object : Function<AuthSignUpResult, VerifyResult> {
                  // Runs on the success path only, so a failing sign-up leaves cachedPassword as
                  // it was.
                  override fun apply(result: AuthSignUpResult): VerifyResult {
                    val verifyResult = mapSignUpStep(result)
                    // The password is only needed while the sign up still waits for confirmation.
                    cachedPassword = if (verifyResult == VerifyResult.Pending) password else null
                    return verifyResult
                  }
                })
            .onErrorReturn {
              // InvalidParameter maps to Rejected.Expired, UserExists to Rejected.Blocked and
              // Network2 to Rejected.TooMany. Every other case maps to Rejected.Invalid.
              val mappedCognitoError: AuthFailure = it.mapError()
              when (mappedCognitoError) {
                is AuthFailure.InvalidParameter -> VerifyResult.Rejected.Expired
                is AuthFailure.UserExists -> VerifyResult.Rejected.Blocked
                is AuthFailure.Network2 -> VerifyResult.Rejected.TooMany
                is AuthFailure.Other,
                is AuthFailure.OtpExpired,
                is AuthFailure.LimitReached,
                is AuthFailure.OtpMismatch,
                is AuthFailure.UserNotFound,
                is AuthFailure.NotAuthorized,
                is AuthFailure.UserNotConfirmed -> VerifyResult.Rejected.Invalid
              }
            }
    )
  }

  /**
   * Access token of the current session, empty on error.
   */
  override fun getUserId(): Single<Optional<String>> {
    // A session that is not an AWSCognitoAuthSession, or one without user pool tokens, also yields
    // None.
    val userId = RxJavaBridge.toV2Single(RxAmplify.Auth.fetchAuthSession())
        .map { authSession ->
          (authSession as? AWSCognitoAuthSession)?.userPoolTokensResult
              ?.value?.accessToken.toOptional()
        }
        .onErrorReturn { None }
        .subscribeOn(Schedulers.io())
    // The Single is subscribed on the io scheduler. signInWithPassword maps the token from here,
    // and any fetch failure ends as None rather than an error.
    return userId
  }

  /**
   * Also serves as the sign-out step of signIn, signInWithSso and changePassword.
   */
  override fun clear(): Single<ConfirmResult> {
    // Runs when clear() is called, not when its Single is subscribed, so the cached password is
    // gone even if the sign-out never runs or fails.
    cachedPassword = null
    val rxSignOut = RxJavaBridge.toV2Single(RxAmplify.Auth.signOut())
    return rxSignOut.map {
        // The cast expects the Cognito plugin's result type; a sign-out result of another type
        // fails the Single with ClassCastException.
        val authSignOutResult = it as AWSCognitoAuthSignOutResult
      // CompleteSignOut gives Confirmed, FailedSignOut gives Resent and PartialSignOut gives
      // Failed. Callers depend on this mapping: signIn delays after Failed, and changePassword
      // treats Resent as an unknown failure.
      when (authSignOutResult) {
        AWSCognitoAuthSignOutResult.CompleteSignOut -> ConfirmResult.Confirmed
        is AWSCognitoAuthSignOutResult.FailedSignOut -> ConfirmResult.Resent
        is AWSCognitoAuthSignOutResult.PartialSignOut -> ConfirmResult.Failed
      }
    }
  }


  /**
   * Sets the new password using the emailed code.
   */
  override fun confirmResetPassword(email: String, newPassword: String, otp: String): Single<ConfirmResetPasswordResult> {
    // The Completable becomes a Single of Complete. The cast widens its type to
    // ConfirmResetPasswordResult so onErrorReturn can return Failure values. Five AuthFailure
    // cases keep a Failure of their own, and the rest become Generic.
    return RxJavaBridge.toV2Completable(RxAmplify.Auth.confirmResetPassword(normalizeEmail(email), newPassword, otp))
        .toSingle { ConfirmResetPasswordResult.Complete as ConfirmResetPasswordResult }
        .onErrorReturn { cx ->
          when (cx.mapError()) {
            is AuthFailure.Network2 -> ConfirmResetPasswordResult.Failure.Network2
            is AuthFailure.OtpMismatch -> ConfirmResetPasswordResult.Failure.OtpMismatch
            is AuthFailure.OtpExpired -> ConfirmResetPasswordResult.Failure.OtpExpired
            is AuthFailure.InvalidParameter -> ConfirmResetPasswordResult.Failure.InvalidParameter
            is AuthFailure.LimitReached -> ConfirmResetPasswordResult.Failure.LimitReached
            is AuthFailure.Other,
            is AuthFailure.UserExists,
            is AuthFailure.UserNotFound,
            is AuthFailure.NotAuthorized,
            is AuthFailure.UserNotConfirmed -> ConfirmResetPasswordResult.Failure.Generic
          }
        }
  }

  /**
   * After a confirmation (or a NotAuthorized failure) signs in with the password cached at sign up.
   */
  override fun confirmSignUp(email: String, otp: String): Single<ConfirmSignUpResult> {
    // A successful confirmation can only map to Done or SignUpGeneric here, because mapSignUpStep
    // returns only Pending, Verified or Rejected.Invalid.
    return RxJavaBridge.toV2Single(RxAmplify.Auth.confirmSignUp(normalizeEmail(email), otp))
        .map<ConfirmSignUpResult> {
          when (mapSignUpStep(it)) {
            VerifyResult.Verified -> ConfirmSignUpResult.Done
            VerifyResult.Rejected.Invalid,
            VerifyResult.Rejected.Blocked,
            VerifyResult.Pending,
            VerifyResult.Rejected.Expired -> ConfirmSignUpResult.SignUpFailure.SignUpGeneric
            VerifyResult.Rejected.TooMany -> ConfirmSignUpResult.SignUpFailure.SignUpLimitReached
          }
        }
        .onErrorReturn {cx ->
          val mappedCognitoError : AuthFailure = cx.mapError()
          // NotAuthorized becomes SignUpNetwork. Besides Done, that is the only result the flatMap
          // below follows with a sign-in.
          when (mappedCognitoError) {
            is AuthFailure.Network2 -> ConfirmSignUpResult.SignUpFailure.SignUpLimitReached
            is AuthFailure.OtpMismatch -> ConfirmSignUpResult.SignUpFailure.SignUpOtpMismatch
            is AuthFailure.OtpExpired -> ConfirmSignUpResult.SignUpFailure.SignUpOtpExpired
            is AuthFailure.UserExists -> ConfirmSignUpResult.SignUpFailure.UserNotFound
            is AuthFailure.NotAuthorized -> ConfirmSignUpResult.SignUpFailure.SignUpNetwork
            is AuthFailure.Other,
            is AuthFailure.LimitReached,
            is AuthFailure.UserNotFound,
            is AuthFailure.UserNotConfirmed,
            is AuthFailure.InvalidParameter -> ConfirmSignUpResult.SignUpFailure.SignUpGeneric
          }
        }
        .flatMap<ConfirmSignUpResult> { cognitoResult ->
          if (cognitoResult !is ConfirmSignUpResult.Done &&
              cognitoResult !is ConfirmSignUpResult.SignUpFailure.SignUpNetwork) {
            Single.just(cognitoResult)
          } else {
            // The password is copied into a local first. signIn calls clear(), which sets
            // cachedPassword to null before the sign-in runs.
            var passwordRef: String? = cachedPassword
            if (passwordRef != null) {
              // Example: the confirmation fails with NotAuthorized, giving SignUpNetwork. If
              // signIn with the cached password then returns Unchanged, the result becomes Done,
              // while a rejection keeps SignUpNetwork. A Done confirmation followed by a rejected
              // sign-in becomes SignUpGeneric.
              signIn(email, passwordRef)
                  .map<ConfirmSignUpResult> {
                    // If the sign-in ends in NotAllowed, mapSignInStepResult has just cached the
                    // password again. The reset to null here runs after that, so the field is
                    // empty after every value signIn emits.
                    awsResult ->
                      cachedPassword = null
                      passwordRef = null
                      when (awsResult) {
                          PasswordChangeResult.Unchanged -> ConfirmSignUpResult.Done
                          PasswordChangeResult.Changed -> {
                            logger.warn { "Cognito requests new password after signup and attempted login. Makes no sense." }
                            ConfirmSignUpResult.SignUpFailure.SignUpGeneric
                          }
                          PasswordChangeResult.Rejected.TooWeak -> ConfirmSignUpResult.SignUpFailure.SignUpInvalidParameter
                          PasswordChangeResult.Rejected.Mismatch,
                          is PasswordChangeResult.Rejected.IncorrectUsernameOrPassword,
                          PasswordChangeResult.Rejected.NotAllowed,
                          PasswordChangeResult.Rejected.Expired,
                          PasswordChangeResult.Rejected.Locked -> {
                            if (cognitoResult is ConfirmSignUpResult.SignUpFailure.SignUpNetwork) cognitoResult
                            else ConfirmSignUpResult.SignUpFailure.SignUpGeneric
                          }
                      }
                  }
            } else {
              // This happens after clear(), or when signUp did not end in Pending. Even a Done
              // confirmation is then reported as SignUpGeneric.
              logger.warn { "confirmSignUp no password cached - cannot signin/login." }
              Single.just(ConfirmSignUpResult.SignUpFailure.SignUpGeneric)
            }
          }
        }
  }

  /**
   * Signs out and in again with the old password, updates the password and signs out afterwards.
   */
  override fun changePassword(email: String, oldPassword: String, newPassword: String): Single<PasswordUpdateResult> {
    val rxAuth: RxAuthCategoryBehavior = RxAmplify.Auth
    // Signs out directly rather than through clear(), so cachedPassword stays set and there is no
    // delay. ignoreElement drops the sign-out result, so a failed or partial sign-out still goes
    // on to the sign-in.
    return RxJavaBridge.toV2Completable(rxAuth.signOut().ignoreElement())
        .andThen(RxJavaBridge.toV2Single(rxAuth.signIn(normalizeEmail(email), oldPassword)))
        .flatMap<PasswordUpdateResult> { authSigninResult ->
          logger.debug { "CognitoImpl.updatePassword.signin() authSigninResult=$authSigninResult" }
          if (authSigninResult.isSignedIn) {
            // Errors from updatePassword and from the closing clear() are handled by the inner
            // onErrorReturn below, so the outer handler sees only sign-out and sign-in errors. As
            // a result, InvalidParameter gives Throttled here but Unauthorized outside.
            RxJavaBridge.toV2Completable(RxAmplify.Auth.updatePassword(oldPassword, newPassword))
                .andThen(
                    clear()
                )
                .map<PasswordUpdateResult> {
                  // A complete or partial sign-out after the update counts as Updated. Only a
                  // FailedSignOut (Resent) gives Unknown, even though updatePassword has already
                  // completed by then.
                  when (it) {
                    ConfirmResult.Confirmed,
                    ConfirmResult.Failed -> {
                      PasswordUpdateResult.Updated
                    }
                    ConfirmResult.Resent -> {
                      PasswordUpdateResult.Failed.Unknown
                    }
                  }
                }
                .onErrorReturn { throwable ->
                  val mappedCognitoError = throwable.mapError()
                  when (mappedCognitoError) {
                    is AuthFailure.InvalidParameter -> PasswordUpdateResult.Failed.Throttled
                    is AuthFailure.NotAuthorized ->
                      PasswordUpdateResult.Failed.InvalidCurrentPassword(mappedCognitoError.errorCode)
                    is AuthFailure.Network2 -> PasswordUpdateResult.Failed.Unknown
                    is AuthFailure.Other,
                    is AuthFailure.OtpMismatch,
                    is AuthFailure.OtpExpired,
                    is AuthFailure.LimitReached,
                    is AuthFailure.UserExists,
                    is AuthFailure.UserNotFound,
                    is AuthFailure.UserNotConfirmed -> PasswordUpdateResult.Failed.Unauthorized
                  }
                }
          } else {
            // A sign-in that stops at another step, such as a new-password challenge, never
            // reaches updatePassword.
            val message = "CognitoWrapper updatePassword.signIn don't know what to do with result=$authSigninResult"
            logger.error(IllegalStateException(message)) { message }
            Single.just(PasswordUpdateResult.Failed.Unauthorized)
          }
        }
        .onErrorReturn { throwable ->
          val mappedCognitoError = throwable.mapError()
          when (mappedCognitoError) {
            is AuthFailure.NotAuthorized ->
              PasswordUpdateResult.Failed.InvalidCurrentPassword(mappedCognitoError.errorCode)
            is AuthFailure.Network2 -> PasswordUpdateResult.Failed.Unknown
            is AuthFailure.Other,
            is AuthFailure.InvalidParameter,
            is AuthFailure.OtpMismatch,
            is AuthFailure.OtpExpired,
            is AuthFailure.LimitReached,
            is AuthFailure.UserExists,
            is AuthFailure.UserNotFound,
            is AuthFailure.UserNotConfirmed -> PasswordUpdateResult.Failed.Unauthorized
          }
        }
  }

  /**
   * Signs out and in again, then reads the access token of the new session.
   */
  override fun signInWithPassword(email: String, password: String): Single<LoginResult> {
    // Uses the same sign-out-then-sign-in sequence as changePassword, without clear(), so
    // cachedPassword is left untouched.
    val rxAuth: RxAuthCategoryBehavior = RxAmplify.Auth
    return RxJavaBridge.toV2Completable(rxAuth.signOut().ignoreElement())
        .andThen(RxJavaBridge.toV2Single(rxAuth.signIn(normalizeEmail(email), password)))
        .flatMap<LoginResult> { authSigninResult ->
          logger.debug { "CognitoImpl.signin() retrieveToken authSigninResult=$authSigninResult" }
          if (authSigninResult.isSignedIn) {
            // On success the LoginResult carries the access token that getUserId reads from the
            // fresh session. A missing token gives Failure.Unspecified.
            getUserId().map<LoginResult> { token ->
              when (token) {
                is Some -> LoginResult.Success(token.value)
                is None -> LoginResult.Failure.Unspecified
              }
            }
          } else {
            val message = "CognitoWrapper retrieveToken signIn don't know what to do with nextStep result=$authSigninResult"
            logger.error(IllegalStateException(message)) { message }
            Single.just(LoginResult.Failure.Unspecified)
          }
        }
        .onErrorReturn { throwable ->
          val mappedCognitoError = throwable.mapError()
          // NotAuthorized keeps its errorCode and Network2 gives Blocked. Every other case,
          // including an unconfirmed user, gives Unspecified. getUserId never fails into this
          // handler because it emits None instead.
          when (mappedCognitoError) {
            is AuthFailure.NotAuthorized -> LoginResult.Failure.IncorrectUsernameOrPassword(mappedCognitoError.errorCode)
            is AuthFailure.Network2 -> LoginResult.Failure.Blocked
            is AuthFailure.UserNotConfirmed,
            is AuthFailure.Other,
            is AuthFailure.OtpExpired,
            is AuthFailure.LimitReached,
            is AuthFailure.OtpMismatch,
            is AuthFailure.UserExists,
            is AuthFailure.UserNotFound,
            is AuthFailure.InvalidParameter -> LoginResult.Failure.Unspecified
          }
        }
  }

    /**
     * Runs clear() and the same partial-sign-out delay as signIn, then opens the hosted social
     * sign-in in the given activity.
     */
    override fun signInWithSso(ssoProvider: MfaChoice, activity: Activity): Single<ChallengeStep> = clear()
            .flatMap {
                logger.debug { "Result from clear() $it" }
                if (it is ConfirmResult.Failed) {
                    // Wait a moment after a partial sign-out.
                    Single.just(Unit).delay(1500, TimeUnit.MILLISECONDS)
                } else {
                    Single.just(Unit)
                }
            }.flatMap {
                val provider =
                        when (ssoProvider) {
                            // The MfaChoice value picks the provider: Sms selects Apple,
                            // Authenticator selects Facebook and Recovery selects Google.
                            MfaChoice.Sms -> AuthProvider.apple()
                            MfaChoice.Authenticator -> AuthProvider.facebook()
                            MfaChoice.Recovery -> AuthProvider.google()
                        }
                val rxSignIn = RxJavaBridge.toV2Single(RxAmplify.Auth.signInWithSocialWebUI(provider, activity))

                rxSignIn.map<ChallengeStep> { socialSignInResult ->
                    logger.debug { "signInWithSocialWebUI result: $socialSignInResult" }
                    // Signed in gives ChallengeStep.Password. A result that is not signed in gives
                    // SmsCode, the same value used for unexpected errors below.
                    if (socialSignInResult.isSignedIn) {
                        ChallengeStep.Password
                    } else {
                        ChallengeStep.SmsCode
                    }
                }.onErrorReturn { throwable ->
                    if (throwable is UserCancelledException) {
                        // A user who closes the web sign-in gets ChallengeStep.Email. A
                        // CodeValidationException yields Totp only when Sms (Apple) was chosen,
                        // and any other error is logged and gives SmsCode.
                        ChallengeStep.Email
                    } else if (throwable is CodeValidationException && ssoProvider == MfaChoice.Sms) {
                        ChallengeStep.Totp
                    } else {
                        logger.error(throwable) { "SSO error with provider: $ssoProvider" }
                        ChallengeStep.SmsCode
                    }

                }
            }

    /**
     * A failed fetch yields None just as a list without an email does, so callers cannot tell the
     * two apart.
     */
    override fun getUserAttributes(): Single<Optional<CognitoUserAttributes>> {
        return RxJavaBridge.toV2Single(RxAmplify.Auth.fetchUserAttributes())
                .map { attributes -> fromAuthUserAttributes(attributes).toOptional() }
                .onErrorReturn { None }
    }
}
