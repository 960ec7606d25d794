/*
 * Runs the profile step of email sign-up as a state machine. Initialize expands into loading
 * contact URLs and prefilling suggestions, and every form edit passes through a side effect that
 * validates or formats it into an InternalAction, which SignupProfileReducer folds into state.
 * Phone edits are scanned to detect deletion, debounced only while deleting, and re-formatted with
 * the country held in state; a country change re-formats the existing input. Submit checks the
 * validations stored in state and either reports SignUpSuccess at once or, when
 * signInAfterProfileDetails is set, chains a Cognito attribute update, a user id lookup, a token
 * request and a Google Pay readiness check. Each outcome is emitted as an action and also pushed
 * to effects.
 */
package com.velrilia.mobility.app.email.signup.profile.presentation

import android.app.Application
import app.auth2.CognitoUserAttributes
import app.auth2.CognitoWrapper
import app.auth2.SocialMethod as ImmutableEmailAttribute
import app.auth2.PhoneMethod as InvalidUserPoolAttributes
import app.auth2.EmailMethod as MissingAccountSession
import app.auth2.AuthStateNone as UpdateAttributesFailed
import app.auth2.AuthStateUnknown as UpdateAttributesNetworkError
import app.auth2.AuthMethod as UpdateAttributesResult
import app.ext.currentLocale
import app.mvi.StateMachineViewModel
import app.otp.OtpVerifier
import app.payment3.PhoneNumberService
import app.profile3.DefaultProfileData
import app.res3.GooglePayApi
import app.res3.GooglePayReadiness
import app.account3.AuthToken as SignInRequest
import app.account3.AccountState as SignInResult
import app.signup.validation.EmailConfigurationToggle
import app.signup.validation.Validator
import app.signup.validation.FirstNameValidator
import app.signup.validation.LastNameValidator
import app.signup.validation.MsisdnFormatter
import app.signup.validation.MsisdnValidator
import app.signup.validation.ZipCodeValidator
import app.store.ReducerStore
import app.support.ContactInfo
import app.support.ContactInfoResolver
import com.gojuno.koptional.Optional
import com.velrilia.mobility.app.country.api.model.Country
import com.velrilia.mobility.app.email.signup.profile.presentation.SignUpProfileFeature.Action
import com.velrilia.mobility.app.email.signup.profile.presentation.SignUpProfileFeature.Action.InternalAction
import com.velrilia.mobility.app.email.signup.profile.presentation.SignUpProfileFeature.Action.OnCountryChanged
import com.velrilia.mobility.app.email.signup.profile.presentation.SignUpProfileFeature.Action.OnFirstNameChanged
import com.velrilia.mobility.app.email.signup.profile.presentation.SignUpProfileFeature.Action.OnLastNameChanged
import com.velrilia.mobility.app.email.signup.profile.presentation.SignUpProfileFeature.Action.OnPhoneNumberChanged
import com.velrilia.mobility.app.email.signup.profile.presentation.SignUpProfileFeature.Action.OnSubmitClicked
import com.velrilia.mobility.app.email.signup.profile.presentation.SignUpProfileFeature.Action.OnZipCodeChanged
import com.velrilia.mobility.app.email.signup.profile.presentation.SignUpProfileFeature.ProfileEffect
import com.velrilia.mobility.app.email.signup.profile.presentation.SignUpProfileFeature.ProfileState as State
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class SignupProfilePresenter(
  val firstNameValidator: FirstNameValidator,
  val lastNameValidator: LastNameValidator,
  val zipCodeValidator: ZipCodeValidator,
  val emailConfigurationToggle: EmailConfigurationToggle,
  val application: Application,
  val msisdnAsYouTypeFormatter: MsisdnFormatter,
  val phoneNumberUtilWrapper: PhoneNumberService,
  val contactInfoResolver: ContactInfoResolver,
  val cognitoWrapper: CognitoWrapper,
  val tokenService: OtpVerifier,
  val defaultProfileData: DefaultProfileData,
  val googlePayService: GooglePayApi,
  val signInAfterProfileDetails: Boolean,
) : StateMachineViewModel<State, Action, ProfileEffect>() {

  /**
   * Every effect has the store's (actions, state getter) shape. resetEffect already matches it;
   * the others are extension functions wrapped in lambdas that bind this presenter and pass the
   * getter on only where it is used.
   */
  private val resetEffectFn = ::resetEffect
  private val prefillEffectFn = { actions: Observable<Action>, state: () -> State ->
    prefillEffect(
      actions
    )
  }
  private val contactInfoEffectFn = { actions: Observable<Action>, state: () -> State ->
    contactInfoEffect(
      actions
    )
  }
  private val nameEffectFn = { actions: Observable<Action>, state: () -> State ->
    nameEffect(
      actions
    )
  }
  private val lastNameEffectFn = { actions: Observable<Action>, state: () -> State ->
    lastNameEffect(
      actions
    )
  }
  private val zipCodeEffectFn = { actions: Observable<Action>, state: () -> State ->
    zipCodeEffect(
      actions
    )
  }
  /**
   * The country and phone effects read the getter when each action is handled, to get the current
   * phone input, caret indices and country.
   */
  private val countryEffectFn = { actions: Observable<Action>, state: () -> State ->
    countryEffect(
      actions,
      state
    )
  }
  private val phoneNumberEffectFn = { actions: Observable<Action>, state: () -> State ->
    phoneNumberEffect(
      actions,
      state
    )
  }
  private val submitEffectFn = { actions: Observable<Action>, state: () -> State ->
    submitEffect(
      actions,
      state
    )
  }
  /**
   * resumeAction returns this, and resetEffect expands it into LoadContactInfo followed by
   * Prefill.
   */
  private val initialAction = InternalAction.Initialize

  /**
   * Builds the starting form: empty names, no zip or phone, no errors, no validation results and
   * no URLs, with the country taken from the app locale. isMsisdnValid starts as the inverse of
   * the MSISDN toggle, so with the phone field enabled, submit stays blocked until a
   * MsisdnValidity action sets it.
   */
  private fun initialState(): State {
    val isMsisdnEnabled = emailConfigurationToggle.isMsisdnEnabled
    val isZipCodeEnabled = emailConfigurationToggle.isZipCodeEnabled
    val defaultCountry: Country = Country.fromLocale(application.currentLocale(), phoneNumberUtilWrapper)
    return State.Content(
      isZipCodeEnabled = isZipCodeEnabled,
      isMsisdnEnabled = isMsisdnEnabled,
      firstNameInputError = null,
      lastNameInputError = null,
      zipCodeInputError = null,
      msisdnInputError = false,
      firstName = "",
      lastName = "",
      zipCode = null,
      phoneNumberInput = null,
      phoneNumber = null,
      phoneNumberSelectionIndex = null,
      previousPhoneNumberSelectionIndex = null,
      country = defaultCountry,
      msisdn = null,
      isMsisdnValid = !emailConfigurationToggle.isMsisdnEnabled,
      firstNameInputValidation = null,
      lastNameInputValidation = null,
      zipCodeInputValidation = null,
      termsUrl = null,
      privacyUrl = null,
      isLoading = false,
    )
  }

  companion object {
    /**
     * Each Initialize emits two actions in a fixed order: LoadContactInfo, then Prefill.
     */
    private fun resetEffect(actions: Observable<Action>, state: () -> State) =
      actions.ofType(InternalAction.Initialize::class.java).switchMap {
        Observable.just<Action>(InternalAction.LoadContactInfo, InternalAction.Prefill)
      }

    /**
     * On Prefill, merges the four suggestion sources. Each source is either empty or a fixed list
     * of the same change actions the UI sends for typed input.
     */
    private fun SignupProfilePresenter.prefillEffect(actions: Observable<Action>) =
      actions.ofType(InternalAction.Prefill::class.java).switchMap {
        Observable.merge(
          firstNameSuggestions(),
          lastNameSuggestions(),
          zipCodeSuggestions(),
          countryCodeSuggestions()
          )
      }

    /**
     * Resolves contact info for each LoadContactInfo and keeps only the terms and privacy URLs;
     * switchMapSingle disposes of a resolution that is still pending when a newer request arrives.
     */
    private fun SignupProfilePresenter.contactInfoEffect(
      actions: Observable<Action>,
    ) = actions.ofType(InternalAction.LoadContactInfo::class.java).switchMapSingle {
      contactInfoResolver.resolve().map { data: ContactInfo ->
        InternalAction.LoadUrlsSuccess(termsUrl = data.termsUrl, privacyUrl = data.privacyUrl)
      }
    }

    /**
     * Validates synchronously on every first-name change and pairs the raw text with its result,
     * so the reducer stores exactly the text that was validated.
     */
    private fun SignupProfilePresenter.nameEffect(
      actions: Observable<Action>
    ) = actions.ofType(OnFirstNameChanged::class.java).map {
      InternalAction.FirstNameValidity(it.firstName, firstNameValidator.validate(it.firstName))
    }

    private fun SignupProfilePresenter.lastNameEffect(
      actions: Observable<Action>
    ) = actions.ofType(OnLastNameChanged::class.java).map {
      InternalAction.LastNameValidity(it.lastName, lastNameValidator.validate(it.lastName))
    }

    /**
     * Runs whatever the zip toggle says; only the prefill and submit paths check it.
     */
    private fun SignupProfilePresenter.zipCodeEffect(
      actions: Observable<Action>
    ) = actions.ofType(OnZipCodeChanged::class.java).map {
      InternalAction.ZipCodeValidity(it.zipCode, zipCodeValidator.validate(it.zipCode))
    }

    // Re-formats the phone number already entered for the newly selected country.
    private fun SignupProfilePresenter.countryEffect(
      actions: Observable<Action>,
      state: () -> State
    ) = actions.ofType(OnCountryChanged::class.java).map {
      when (val current = state()) {
        is State.Content -> {
          val country = it.country
          val phoneNumberInput = current.phoneNumberInput
          // With input present, the new country's code and region re-format it. The emitted action
          // moves the current caret into the previous slot, takes the formatter's new caret, keeps
          // the raw input, and stores the formatted number with its validity.
          if (phoneNumberInput != null) {
            val formatted = msisdnAsYouTypeFormatter.format(
              country.countryCode,
              country.regionCode,
              phoneNumberInput,
              current.previousPhoneNumberSelectionIndex,
              current.phoneNumberSelectionIndex
            )
            InternalAction.MsisdnValidity(
              current.phoneNumberSelectionIndex,
              formatted.newSelectionIndex,
              phoneNumberInput,
              country,
              formatted.formattedPhoneNumber,
              formatted.validity
            )
          } else {
            // With no input yet, the carets stay as they are and the country is still recorded.
            // Validity is Invalid with the country code and a null number, which the reducer turns
            // into msisdnInputError = true and a null msisdn.
            InternalAction.MsisdnValidity(
              current.previousPhoneNumberSelectionIndex,
              current.phoneNumberSelectionIndex,
              phoneNumberInput,
              country,
              phoneNumberInput,
              MsisdnValidator.MsisdnValidity.Invalid(country.countryCode, phoneNumberInput)
            )
          }
        }
      }
    }

    // Formats phone number input as the user types; input is only debounced while the user is deleting.
    private fun SignupProfilePresenter.phoneNumberEffect(
      actions: Observable<Action>,
      state: () -> State
    ) = actions
      .ofType(OnPhoneNumberChanged::class.java)
      .distinctUntilChanged()
      .scan(UserDeletingCharDetection.default) { previous, newAction ->
        val previousInput = previous.newUserInput
        // scan emits its seed first and compares against it by identity, so only the first real
        // edit sees the seed. For that edit the previous caret comes from state, falling back to
        // the input length and then 0; later edits use the caret of the action before. Example: a
        // stored input of "123" with no stored caret gives 3.
        val previousPhoneNumberSelectionIndex = if (previous === UserDeletingCharDetection.default) {
          when (val current = state()) {
            is State.Content -> current.phoneNumberSelectionIndex ?: current.phoneNumberInput?.length ?: 0
          }
        } else {
          previousInput.selectionIndex
        }
        // Deleting means the new text is shorter than the previous text: "12345" to "1234" counts
        // as deleting, "1234" to "12345" does not. The seed has empty text, so the first edit
        // never counts as deleting.
        UserDeletingCharDetection(
          isUserDeleting = previousInput.phoneNumber.length > newAction.phoneNumber.length,
          newUserInput = newAction,
          previousPhoneNumberSelectionIndex = previousPhoneNumberSelectionIndex,
          phoneNumberSelectionIndex = newAction.selectionIndex
        )
      }
      .debounce { (isUserDeleting) ->
        if (isUserDeleting) {
          // A deletion is held for 150 ms on the main thread and replaced by any newer edit in
          // that window, so a run of quick backspaces is formatted only once, at its last value.
          Observable.timer(150, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
        } else {
          // The empty selector completes at once and releases the item immediately. This also lets
          // the seed through, which skip(1) then drops.
          Observable.empty<Long>()
        }
      }
      .skip(1)
      .map { detection ->
        val phoneNumber = detection.newUserInput.phoneNumber
        // State is read when the debounced edit is processed, so the country used is the one
        // current at that time, not when the key was pressed.
        when (val current = state()) {
          is State.Content -> {
            val country = current.country
            if (country != null) {
              // The detection's two carets feed the formatter. In the emitted action, the
              // detection's new caret becomes the previous one and the formatter's adjusted caret
              // becomes the current one.
              val formatted = msisdnAsYouTypeFormatter.format(
                country.countryCode,
                country.regionCode,
                phoneNumber,
                detection.previousPhoneNumberSelectionIndex,
                detection.phoneNumberSelectionIndex
              )
              InternalAction.MsisdnValidity(
                detection.phoneNumberSelectionIndex,
                formatted.newSelectionIndex,
                phoneNumber,
                country,
                formatted.formattedPhoneNumber,
                formatted.validity
              )
            } else {
              // Without a country, the text is kept unformatted as both input and number, the
              // carets pass through unchanged, and validity is Invalid with no country code.
              InternalAction.MsisdnValidity(
                detection.previousPhoneNumberSelectionIndex,
                detection.phoneNumberSelectionIndex,
                phoneNumber,
                country,
                phoneNumber,
                MsisdnValidator.MsisdnValidity.Invalid(null, phoneNumber)
              )
            }
          }
        }
      }

    /**
     * Each click runs submit against the state at that moment, and switchMapSingle drops the
     * result of an earlier submission that is still running. Results continue downstream as
     * actions, which clear isLoading in the reducer. Before that, doOnNext pushes the wrapped
     * ProfileEffect to effects.
     */
    private fun SignupProfilePresenter.submitEffect(
      actions: Observable<Action>,
      state: () -> State
    ) = actions.ofType(OnSubmitClicked::class.java)
      .switchMapSingle { submit(state) }
      .doOnNext { result ->
        val effect = when (result) {
          is InternalAction.EffectResult.Failure -> result.effect
          is InternalAction.EffectResult.Success -> result.effect
        }
        effects.accept(effect)
      }
  }

  /**
   * Reads state as Content and checks only the results stored by validity actions. These are null
   * until a field's effect has run, so an untouched name fails. Zip and phone are checked only
   * when their toggles are on. Example: with the zip toggle off, a null zipCodeInputValidation
   * still passes.
   */
  private fun submit(state: () -> State): Single<InternalAction.EffectResult> {
    val content = state() as State.Content
    return if (content.firstNameInputValidation is Validator.ValidationResult.Valid &&
      content.lastNameInputValidation is Validator.ValidationResult.Valid &&
      (!emailConfigurationToggle.isZipCodeEnabled || content.zipCodeInputValidation is Validator.ValidationResult.Valid) &&
      (!emailConfigurationToggle.isMsisdnEnabled || content.isMsisdnValid)
    ) {
      // Without sign-in, success carries the entered values straight to the effect and nothing is
      // sent to Cognito.
      if (signInAfterProfileDetails) {
        cognitoWrapper.getUserAttributes().flatMap { attrOptional -> updateAttributes(content, attrOptional) }
      } else {
        Single.just<InternalAction.EffectResult>(
          InternalAction.EffectResult.Success(
            ProfileEffect.SignUpSuccess(content.firstName, content.lastName, content.zipCode, content.msisdn)
          )
        )
      }
    } else {
      // Any failed check yields one Generic error rather than a per-field error; the field errors
      // are already held in state.
      Single.just<InternalAction.EffectResult>(InternalAction.EffectResult.Failure(ProfileEffect.Error.Generic))
    }
  }

  /**
   * Copies the user's current Cognito attributes, replaces only given name, family name, zip code
   * and msisdn, and writes them back. If no attributes are returned, it logs a warning and fails
   * as Generic without writing.
   */
  private fun updateAttributes(
    content: State.Content,
    attrOptional: Optional<CognitoUserAttributes>
  ): Single<InternalAction.EffectResult> {
    val attributes = attrOptional.toNullable()
    return if (attributes != null) {
      cognitoWrapper.updateUserAttributes(
        attributes.copy(
          givenName = content.firstName,
          familyName = content.lastName,
          zipCode = content.zipCode,
          msisdn = content.msisdn
        )
      ).flatMap { updateAttrResult -> onAttributesUpdated(updateAttrResult) }
    } else {
      logger.warn { "Cognito attribute is null" }
      Single.just<InternalAction.EffectResult>(InternalAction.EffectResult.Failure(ProfileEffect.Error.Generic))
    }
  }

  /**
   * Only Passwordless continues, fetching the user id and passing it to signIn.
   * UpdateAttributesFailed maps to Generic and UpdateAttributesNetworkError maps to NoConnection.
   */
  private fun onAttributesUpdated(updateAttrResult: UpdateAttributesResult): Single<InternalAction.EffectResult> =
    when (updateAttrResult) {
      UpdateAttributesResult.Passwordless ->
        cognitoWrapper.getUserId().flatMap { optionalToken -> signIn(optionalToken) }
      UpdateAttributesFailed ->
        Single.just<InternalAction.EffectResult>(InternalAction.EffectResult.Failure(ProfileEffect.Error.Generic))
      UpdateAttributesNetworkError ->
        Single.just<InternalAction.EffectResult>(InternalAction.EffectResult.Failure(ProfileEffect.Error.NoConnection))
      // These three results are logged as errors with a message for each case and shown to the
      // user as Generic.
      InvalidUserPoolAttributes, ImmutableEmailAttribute, MissingAccountSession -> {
        val message = when (updateAttrResult) {
          InvalidUserPoolAttributes ->
            "Did you (only) send the user-pool configured attributes? Written attributes must strictly match configured attributes"
          ImmutableEmailAttribute -> "The email attribute is immutable"
          MissingAccountSession -> "Missing account session when trying to update attributes"
          else -> ""
        }
        logger.error(IllegalStateException("updateAttributes result not expected: $updateAttrResult")) { message }
        Single.just<InternalAction.EffectResult>(InternalAction.EffectResult.Failure(ProfileEffect.Error.Generic))
      }
    }

  /**
   * An absent user id does not stop sign-in: the fixed string "no-access-token" is sent instead,
   * and onSignInResult decides the outcome.
   */
  private fun signIn(optionalToken: Optional<String>): Single<InternalAction.EffectResult> {
    val token = optionalToken.toNullable() ?: "no-access-token"
    return tokenService.observeToken(SignInRequest(token)).flatMap { signInResult -> onSignInResult(signInResult) }
  }

  /**
   * On success, Google Pay readiness sets the login effect's flag; only NotReady gives false, so
   * Unknown is treated like Ready. Unauthenticated maps to SignInRejected, Locked to
   * SignInBlocked, Timeout to NoConnection and Expired to Generic. The remaining three errors are
   * logged and shown as Generic.
   */
  private fun onSignInResult(signInResult: SignInResult): Single<InternalAction.EffectResult> =
    when (signInResult) {
      is SignInResult.Success ->
        googlePayService.isGooglePayAvailable(true).map<InternalAction.EffectResult> { availability ->
          val isGooglePayAvailable = when (availability) {
            GooglePayReadiness.NotReady -> false
            GooglePayReadiness.Unknown, GooglePayReadiness.Ready -> true
          }
          InternalAction.EffectResult.Success(ProfileEffect.LoginSuccess(isGooglePayAvailable))
        }
      SignInResult.ErrorState.Unauthenticated ->
        Single.just<InternalAction.EffectResult>(InternalAction.EffectResult.Failure(ProfileEffect.Error.SignInRejected))
      SignInResult.ErrorState.Locked ->
        Single.just<InternalAction.EffectResult>(InternalAction.EffectResult.Failure(ProfileEffect.Error.SignInBlocked))
      SignInResult.ErrorState.Expired ->
        Single.just<InternalAction.EffectResult>(InternalAction.EffectResult.Failure(ProfileEffect.Error.Generic))
      SignInResult.ErrorState.Timeout ->
        Single.just<InternalAction.EffectResult>(InternalAction.EffectResult.Failure(ProfileEffect.Error.NoConnection))
      SignInResult.ErrorState.NetworkError,
      SignInResult.ErrorState.ServerError,
      SignInResult.ErrorState.Unknown -> {
        logger.error(IllegalStateException("Sign in result not expected: $signInResult")) {}
        Single.just<InternalAction.EffectResult>(InternalAction.EffectResult.Failure(ProfileEffect.Error.Generic))
      }
    }

  /**
   * Suggests the default last name only when it is non-empty.
   */
  private fun lastNameSuggestions(): Observable<Action> {
    if (!defaultProfileData.lastName.isNullOrEmpty()) {
      return Observable.just(OnLastNameChanged(defaultProfileData.lastName ?: ""))
    }
    return Observable.empty()
  }

  /**
   * Prefills country and phone from the default msisdn, parsing an empty string when that is null.
   * Nothing is emitted if parsing yields null or the phone field is disabled. Otherwise the
   * country, built from "+" plus the parsed country code, the region and the locale, is emitted
   * before the national number, with the caret placed at the end of the number: a national number
   * of 301234567 gives OnPhoneNumberChanged(9, "301234567").
   */
  private fun countryCodeSuggestions(): Observable<Action> {

    val parsedPhone =
      phoneNumberUtilWrapper.parseMsisdn(defaultProfileData.msisdn ?: "")

    parsedPhone?.let {
      if (!emailConfigurationToggle.isMsisdnEnabled) {
        return Observable.empty()
      }
      val country =
        Country.fromRegion(
          "+${parsedPhone.countryCode}",
          parsedPhone.regionCode,
          application.currentLocale()
        )
      val phoneNumberFormatted = parsedPhone.nationalNumber.toString()
      return Observable.just(
        OnCountryChanged(country),
        OnPhoneNumberChanged(phoneNumberFormatted.length, phoneNumberFormatted)
      )
    }
    return Observable.empty()
  }

  private fun firstNameSuggestions(): Observable<Action> {
    if (!defaultProfileData.firstName.isNullOrEmpty()) {
      return Observable.just(OnFirstNameChanged(defaultProfileData.firstName ?: ""))
    }
    return Observable.empty()
  }

  /**
   * Unlike the name suggestions, the zip suggestion also requires the zip toggle to be on.
   */
  private fun zipCodeSuggestions(): Observable<Action> {
    when (!defaultProfileData.zipCode.isNullOrEmpty() && emailConfigurationToggle.isZipCodeEnabled) {
      true -> return Observable.just(OnZipCodeChanged(defaultProfileData.zipCode ?: ""))
      else -> return Observable.empty()
    }
  }

  override fun resumeAction(): Action = initialAction

  /**
   * Kotlin initializes properties in declaration order, so the effect lambdas above are already
   * set when this runs; declaring the store before them would put nulls into the array.
   * initialState is passed as a reference, so the store calls it rather than this initializer.
   */
  private val store: ReducerStore<State, Action> =
    SignupProfileReducer(::initialState, arrayOf<(Observable<Action>, () -> State) -> Observable<out Action>>(
      resetEffectFn,
      prefillEffectFn,
      contactInfoEffectFn,
      submitEffectFn,
      nameEffectFn,
      lastNameEffectFn,
      zipCodeEffectFn,
      countryEffectFn,
      phoneNumberEffectFn
    )).apply {
      // The store hands its state reports to DebugLogFunction, which logs them at debug level.
      stateListener = DebugLogFunction(logger)
    }

  override fun stateFlow(): ReducerStore<State, Action> = store
  /**
   * Accumulator for the phone scan: the latest edit, whether it shortened the text, and the caret
   * before and after it.
   */
  data class UserDeletingCharDetection(
    val isUserDeleting: Boolean,
    val newUserInput: OnPhoneNumberChanged,
    val previousPhoneNumberSelectionIndex: Int?,
    val phoneNumberSelectionIndex: Int?
  ){
    companion object{
      /**
       * Seed for the scan, with empty text and both carets at 0. It is matched by identity, so an
       * equal but separate instance would not count as the seed.
       */
      val default = UserDeletingCharDetection(
        isUserDeleting = false,
        newUserInput =  OnPhoneNumberChanged(0, ""),
        previousPhoneNumberSelectionIndex = 0,
        phoneNumberSelectionIndex = 0
      )
    }
  }
}
