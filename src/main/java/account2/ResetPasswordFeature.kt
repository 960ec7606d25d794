/*
 * Runs a password-change screen as a reducer store. User events go to a reducer and to six epics,
 * and the reducer also handles the Result events those epics emit. Field edits become validity
 * results, which store each password, its error and a valid flag in Content. Submit sets isLoading
 * and, when both flags hold, fetches the account and calls changePassword with the stored
 * passwords. Back fetches the account email and runs resetPassword, while Retry and Cancel replay
 * the stored passwords through validation; outcomes also go out as PasswordEffect values through
 * effects.
 */
package account2

import app.account4.AccountRepository
import app.auth2.CognitoWrapper
import app.auth2.PasswordUpdateResult
import app.auth2.SignUpEvent
import app.mvi.StateMachineViewModel
import app.signup.validation.PasswordValidator
import app.store.ReducerStore
import io.reactivex.Single
import io.reactivex.Observable

/**
 * User input events and epic results share the PasswordEvent type, so one reducer handles both.
 */
internal class ResetPasswordFeature(
  private val cognitoWrapper: CognitoWrapper,
  private val passwordValidator: PasswordValidator,
  private val accountService: AccountRepository
) : StateMachineViewModel<

  // feature state
  PasswordChangeState,

  // messages in
  PasswordEvent,

  // messages out
  PasswordEffect
  >() {


  // Blank text, whitespace-only included, is the only error here, so any other value such as "abc"
  // gives a null error and the reducer sets isCurrentPasswordValid to true.
  private val emailChangedEpic = { actions: Observable<PasswordEvent>, _: () -> PasswordChangeState ->
    actions.ofType(PasswordEvent.OnCurrentPasswordChanged::class.java).map { (password) ->
      PasswordEvent.Result.CurrentPasswordValidity(
        password = password,
        validationError = if (password.isBlank()) ValidationError.Empty else null
      )
    }
  }

  private val validateEmailEpic = { actions: Observable<PasswordEvent>, _: () -> PasswordChangeState ->
    actions.ofType(PasswordEvent.OnNewPasswordChanged::class.java).map {

      PasswordEvent.Result.NewPasswordValidity(
        password = it.password,
        validationError = when {
          // The blank check runs first, so an empty entry reports Empty rather than TooShort. Any
          // other text that passwordValidator rejects is reported as TooShort.
          it.password.isBlank() -> ValidationError.Empty
          !passwordValidator.isValid(password = it.password) -> ValidationError.TooShort
          else -> null
        }
      )
    }
  }

  // switchMap drops the chain of an earlier Back when a new one arrives, so only the latest reset
  // request reaches the reducer.
  private val resetEpic = { actions: Observable<PasswordEvent>, _: () -> PasswordChangeState ->
    actions.ofType(PasswordEvent.Back::class.java)
      .switchMap {
        // A Failure account state fails the cast, and a null emailIdentifier throws at the !!.
        // Both errors end in onErrorReturn as SendingOTPFailed with NetworkError. OtpRequest is
        // emitted before the reset call's result, and the reducer turns it into isLoading true.
        accountService.fetchAccount()
          .cast(AccountRepository.AccountState.Loaded::class.java)
          .map { it.account.emailIdentifier!!.email }
          .flatMapObservable { email ->
            cognitoWrapper.resetPassword(username = email)
              .map {
                // Only Reset counts as success and yields OTPSent carrying the fetched email.
                // Started yields OtpSending, and each Finished case yields SendingOTPFailed with
                // its own failure effect.
                when (it) {
                  SignUpEvent.Started -> PasswordEvent.Result.OtpResult.OtpSending
                  SignUpEvent.Finished.Confirmed -> PasswordEvent.Result.OtpResult.SendingOTPFailed(PasswordEffect.Failure.NetworkError)
                  SignUpEvent.Finished.Pending -> PasswordEvent.Result.OtpResult.SendingOTPFailed(PasswordEffect.Failure.UnknownError)
                  SignUpEvent.Finished.Failed -> PasswordEvent.Result.OtpResult.SendingOTPFailed(PasswordEffect.Failure.ServerError)
                  SignUpEvent.Finished.Cancelled -> PasswordEvent.Result.OtpResult.SendingOTPFailed(PasswordEffect.Failure.Offline)
                  SignUpEvent.Reset -> PasswordEvent.Result.OtpResult.OTPSent(email = email)
                }
              }
              .toObservable()
              .startWith(PasswordEvent.Result.OtpResult.OtpRequest)
          }
          .onErrorReturn { PasswordEvent.Result.OtpResult.SendingOTPFailed(PasswordEffect.Failure.NetworkError) }
          .doOnNext {
            // Each result is also sent as an effect: OtpSending sends Completed, OTPSent sends the
            // email, and failures send the effect they carry. OtpRequest sends nothing.
            when (it) {
              PasswordEvent.Result.OtpResult.OtpSending -> effects.accept(PasswordEffect.Completed)
              PasswordEvent.Result.OtpResult.OtpRequest -> Unit
              is PasswordEvent.Result.OtpResult.OTPSent -> effects.accept(PasswordEffect.OTPSent(email = it.email))
              is PasswordEvent.Result.OtpResult.SendingOTPFailed -> effects.accept(it.effect)
            }
          }
      }
  }


  // Both fields start empty and both valid flags start false, so a Submit before any edit gets
  // SubmitFailed without a network call.
  private fun initialState(): PasswordChangeState = PasswordChangeState.Content(
    currentPassword = "",
    newPassword = "",
    currentPasswordValidationError = null,
    newPasswordValidationError = null,
    isCurrentPasswordValid = false,
    isNewPasswordValid = false,
    isLoading = false
  )


  // switchMapSingle drops an in-flight submit when another Submit arrives, and only the newest
  // submit's result reaches the reducer.
  private val submitEpic = { actions: Observable<PasswordEvent>, state: () -> PasswordChangeState ->
    actions.ofType(PasswordEvent.Submit::class.java).switchMapSingle {
      // The passwords are read once here, so edits made while the request runs do not change what
      // this submit sends.
      val currentState = state()
      when (currentState) {
        is PasswordChangeState.Content -> {
          // Both flags come from the validity results. If either is false, no account fetch or
          // password call happens and both fields are marked TooShort.
          if (currentState.isCurrentPasswordValid && currentState.isNewPasswordValid) {
            accountService.fetchAccount().flatMap {
              accountLogger.debug { "accountService.accountState returned result=$it" }
              val login = when (it) {
                is AccountRepository.AccountState.Loaded -> it.account.emailIdentifier
                is AccountRepository.AccountState.Failure -> null
              }
              // A Failure account state or a missing email identifier sends NetworkError and
              // returns SubmitFailed without calling changePassword.
              if (login != null) {
                cognitoWrapper.changePassword(
                  username = login.email,
                  oldPassword = currentState.currentPassword,
                  newPassword = currentState.newPassword
                ).flatMap {
                  accountLogger.debug { "updatePassword returned result=$it" }
                  // Updated is the only success. Each Failed case maps to its own failure effect,
                  // and InvalidCurrentPassword passes its errorReason through.
                  val effect = when (it) {
                    PasswordUpdateResult.Updated -> PasswordEffect.Completed
                    is PasswordUpdateResult.Failed -> when (it) {
                      PasswordUpdateResult.Failed.Unauthorized -> PasswordEffect.Failure.NetworkError
                      PasswordUpdateResult.Failed.Unknown -> PasswordEffect.Failure.ServerError
                      is PasswordUpdateResult.Failed.InvalidCurrentPassword -> PasswordEffect.Failure.InvalidCurrentPassword(it.errorReason)
                      PasswordUpdateResult.Failed.Throttled -> PasswordEffect.Failure.Unauthorized
                    }
                  }

                  // Any effect other than Completed gives SubmitFailed with both errors TooShort.
                  // That result also clears both valid flags, so both fields must be edited again
                  // before another Submit passes the validity check.
                  val result = if (effect == PasswordEffect.Completed) Single.just(PasswordEvent.Result.Submitted) else Single.just(
                    PasswordEvent.Result.SubmitFailed(
                      currentPasswordValidationError = ValidationError.TooShort,
                      newPasswordValidationError = ValidationError.TooShort
                    )
                  )
                  // The effect is accepted before the result Single is returned, so it goes out
                  // before the store receives Submitted or SubmitFailed.
                  effects.accept(effect)
                  result
                }

              } else {
                effects.accept(PasswordEffect.Failure.NetworkError)
                Single.just(
                  PasswordEvent.Result.SubmitFailed(
                    currentPasswordValidationError = ValidationError.TooShort,
                    newPasswordValidationError = ValidationError.TooShort
                  )
                )
              }

            }
          } else {
            Single.just(
              PasswordEvent.Result.SubmitFailed(
                currentPasswordValidationError = ValidationError.TooShort,
                newPasswordValidationError = ValidationError.TooShort
              )
            )
          }

        }
      }
    }
  }

  // Retry re-emits CurrentPasswordChanged with the stored current password. States other than
  // Content are filtered out before the cast, so the cast cannot fail.
  private val passwordChangedEpic = { actions: Observable<PasswordEvent>, state: () -> PasswordChangeState ->
    actions.ofType(PasswordEvent.Retry::class.java).map {
      state()
    }
      .filter {
        it is PasswordChangeState.Content
      }
      .map {
        PasswordEvent.OnCurrentPasswordChanged(password =
        (it as PasswordChangeState.Content).currentPassword)
      }
  }

  // Cancel re-emits NewPasswordChanged with the stored new password. Only Content states pass the
  // filter.
  private val verifyEpic = { actions: Observable<PasswordEvent>, state: () -> PasswordChangeState ->
    actions.ofType(PasswordEvent.Cancel::class.java).map {
      state()
    }
      .filter {
        it is PasswordChangeState.Content
      }
      .map {
        PasswordEvent.OnNewPasswordChanged(password =
        (it as PasswordChangeState.Content).newPassword)
      }
  }



  // Each epic gets the action stream and a state getter. The reducer below handles the Result
  // events they emit and ignores the replayed edit events.
  private val store = ResetPasswordReducer(
    { initialState() },
    arrayOf(submitEpic,
      emailChangedEpic,
      validateEmailEpic,
      resetEpic,
      verifyEpic,
      passwordChangedEpic)
  )

  // No state listener: the logged states and actions would carry both typed passwords.

  override fun stateFlow(): ReducerStore<PasswordChangeState, PasswordEvent> =
    store

  private class ResetPasswordReducer(
    initialState: () -> PasswordChangeState,
    sideEffects: Array<(Observable<PasswordEvent>, () -> PasswordChangeState) -> Observable<out PasswordEvent>>
  ) : ReducerStore<PasswordChangeState, PasswordEvent>(
    initialState, *sideEffects
  ) {
    /**
     * Each inner when matches only the Content state.
     */
    override fun reducer(state: PasswordChangeState, action: PasswordEvent): PasswordChangeState =
      when (action) {
        is PasswordEvent.Back -> state
        // Back, Retry, Cancel and the two edit events leave state unchanged. The typed text is
        // stored only when the matching validity result arrives from an epic.
        PasswordEvent.Retry -> state
        is PasswordEvent.Result.CurrentPasswordValidity -> when (state) {
          is PasswordChangeState.Content -> state.copy(
            currentPassword = action.password,
            currentPasswordValidationError = action.validationError,
            isCurrentPasswordValid = action.validationError == null
          )
        }
        is PasswordEvent.Result.NewPasswordValidity -> when (state) {
          is PasswordChangeState.Content -> state.copy(
            newPassword = action.password,
            newPasswordValidationError = action.validationError,
            isNewPasswordValid = action.validationError == null
          )
        }
        // Submitted clears isLoading but keeps both passwords and their valid flags.
        PasswordEvent.Result.Submitted -> when (state) {
          is PasswordChangeState.Content -> state.copy(isLoading = false)
        }
        is PasswordEvent.Result.SubmitFailed -> when (state) {
          is PasswordChangeState.Content -> state.copy(
            currentPasswordValidationError = action.currentPasswordValidationError,
            newPasswordValidationError = action.newPasswordValidationError,
            isCurrentPasswordValid = false,
            isNewPasswordValid = false,
            isLoading = false
          )
        }
        is PasswordEvent.Result.OtpResult -> when (action) {
          // OtpSending leaves isLoading as OtpRequest set it. OTPSent and SendingOTPFailed both
          // clear it.
          PasswordEvent.Result.OtpResult.OtpSending -> state
          PasswordEvent.Result.OtpResult.OtpRequest -> when (state) {
            is PasswordChangeState.Content -> state.copy(isLoading = true)
          }
          is PasswordEvent.Result.OtpResult.OTPSent -> when (state) {
            is PasswordChangeState.Content -> state.copy(isLoading = false)
          }
          is PasswordEvent.Result.OtpResult.SendingOTPFailed -> when (state) {
            is PasswordChangeState.Content -> state.copy(isLoading = false)
          }
        }
        PasswordEvent.Cancel -> state
        // Submit sets isLoading here, and it is cleared again only by Submitted or SubmitFailed.
        PasswordEvent.Submit -> when (state) {
          is PasswordChangeState.Content -> state.copy(isLoading = true)
        }
        is PasswordEvent.OnNewPasswordChanged -> state
        is PasswordEvent.OnCurrentPasswordChanged -> state
      }
  }
}
