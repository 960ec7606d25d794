/*
 * Drives a phone number entry screen: it loads the msisdn stored in the user attributes and splits
 * it into country and national number. It reformats the number as the user types or picks a
 * country. On submit it either stores a changed number or requests an OTP. Actions flow into a
 * ReducerStore whose reducer moves state from Idle to Loading to Content, while five side-effect
 * functions watch the same action stream, read current state through the accessor and emit new
 * actions back. Formatting results return as MsisdnValidity actions that the reducer copies into
 * Content, and submit outcomes return as events that clear isSubmitting and are also pushed to
 * effects. Loading runs in a fixed order: InitialState, then EmptyResult, then Result, then the
 * country and number actions.
 */
package com.velrilia.mobility.app.email.signup.migration.msisdn

import android.app.Application
import app.otp.OtpVerifier as TokenService
import app.auth2.CognitoWrapper
import com.velrilia.mobility.app.country.api.model.Country
import com.velrilia.mobility.app.email.signup.migration.msisdn.MsisdnContract.MsisdnIntent as Action
import com.velrilia.mobility.app.email.signup.migration.msisdn.MsisdnContract.MsisdnEffect as Event
import com.velrilia.mobility.app.email.signup.migration.msisdn.MsisdnContract.MsisdnState as State
import app.ext.currentLocale
import app.res3.GooglePayReadiness as GooglePayAvailability
import app.res3.GooglePayApi as GooglePayService
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.ofType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxSingle
import migration.sharedValue as logger
import app.mvi.StateMachineViewModel
import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import app.otp4.OtpRepository as OtpService
import phone.PhoneNumber
import app.payment3.PhoneNumberService as PhoneNumberUtilWrapper
import app.signup.validation.MsisdnFormatter as MsisdnAsYouTypeFormatter
import app.signup.validation.MsisdnValidator
import app.store.ReducerStore
import app.account3.AuthToken as TokenRequest
import app.account3.AccountState as TokenResult
import java.util.concurrent.TimeUnit

class SignupMsisdnMigrationViewModel(
    private val cognitoWrapper: CognitoWrapper,
    private val application: Application,
    private val msisdnAsYouTypeFormatter: MsisdnAsYouTypeFormatter,
    private val phoneNumberUtilWrapper: PhoneNumberUtilWrapper,
    private val tokenService: TokenService,
    private val otpService: OtpService,
    private val googlePayService: GooglePayService,
) : StateMachineViewModel<State, Action, Event>() {

    // Reformats the entered phone number for a newly selected country.
    private val countrySelectedSideEffect: (Observable<Action>, () -> State) -> Observable<out Action> =
        { actions, stateAccessor ->
            actions.ofType<Action.OnCountryChanged>().switchMap<Action> { action ->
                when (val state = stateAccessor()) {
                    // Outside Content there is no number or country to update, so the change is
                    // dropped and produces no action.
                    State.Idle, State.Loading -> Observable.empty()
                    is State.Content -> {
                        val country = action.country
                        val phoneNumber = state.phoneNumber
                        // Only a number already in state is reformatted, and the cursor positions
                        // from state let the formatter place the caret correctly under the new
                        // country's grouping.
                        val formatted = if (phoneNumber != null) {
                            val result = msisdnAsYouTypeFormatter.format(
                                country.countryCode,
                                country.regionCode,
                                phoneNumber,
                                state.previousPhoneNumberSelectionIndex,
                                state.phoneNumberSelectionIndex,
                            )
                            // The state's current selection becomes the previous one and the
                            // formatter's new index becomes current, so the next edit starts from
                            // where the caret ended.
                            SignupMsisdnState.MsisdnValidity(
                                state.phoneNumberSelectionIndex,
                                result.newSelectionIndex,
                                phoneNumber,
                                country,
                                result.formattedPhoneNumber,
                                result.validity,
                            )
                        } else {
                            // With no number yet, the action still carries the country so the
                            // reducer stores it, and the validity is Invalid, which leaves msisdn
                            // null in state.
                            SignupMsisdnState.MsisdnValidity(
                                state.previousPhoneNumberSelectionIndex,
                                state.phoneNumberSelectionIndex,
                                phoneNumber,
                                country,
                                phoneNumber,
                                MsisdnValidator.MsisdnValidity.Invalid(country.countryCode, phoneNumber),
                            )
                        }
                        Observable.just(formatted)
                    }
                }
            }
        }

    // Formats the phone number as the user types it.
    private val phoneNumberChangedSideEffect: (Observable<Action>, () -> State) -> Observable<out Action> =
        { actions, stateAccessor ->
            actions.ofType<Action.OnPhoneNumberChanged>()
                .distinctUntilChanged()
                .scan(UserDeletingCharDetection.INITIAL) { previous, newAction ->
                    val previousInput = previous.newUserInput
                    // On the first real input the previous cursor comes from state: its selection
                    // index, else the end of the stored number, else 0, and null when state is not
                    // Content. Later inputs reuse the prior action's own index. INITIAL is
                    // compared by identity, so an equal-looking value is not mistaken for the
                    // seed.
                    val previousIndex = if (previous === UserDeletingCharDetection.INITIAL) {
                        (stateAccessor() as? State.Content)?.let { content ->
                            content.phoneNumberSelectionIndex ?: content.phoneNumber?.length ?: 0
                        }
                    } else {
                        previousInput.currentSelectionIndex
                    }
                    // Deletion means the new text is shorter than the last one. For example,
                    // "0612" at index 4 followed by "061" at index 3 gives isUserDeleting true,
                    // previous index 4 and current index 3.
                    UserDeletingCharDetection(
                        previousInput.phoneNumber.length > newAction.phoneNumber.length,
                        newAction,
                        previousIndex,
                        newAction.currentSelectionIndex,
                    )
                }
                .debounce { (isUserDeleting) ->
                    // While the user deletes characters, reformatting waits briefly.
                    if (isUserDeleting) Observable.timer(150L, TimeUnit.MILLISECONDS) else Observable.empty<Long>()
                }
                .switchMap<Action> { userDeletingCharDetection ->
                    when (val state = stateAccessor()) {
                        is State.Idle, is State.Loading -> Observable.empty()
                        is State.Content -> {
                            // This may be the INITIAL seed that scan emits first on subscription,
                            // with an empty number and indices 0, and it only gets this far if
                            // state is already Content.
                            val phoneNumber = userDeletingCharDetection.newUserInput.phoneNumber
                            val country = state.country
                            // Without a country the number cannot be formatted, so the raw input
                            // passes through with its indices unchanged, and Invalid(null, ...)
                            // leaves msisdn null.
                            val formatted = if (country != null) {
                                val result = msisdnAsYouTypeFormatter.format(
                                    country.countryCode,
                                    country.regionCode,
                                    phoneNumber,
                                    userDeletingCharDetection.previousPhoneNumberSelectionIndex,
                                    userDeletingCharDetection.phoneNumberSelectionIndex,
                                )
                                // Same index shift as the country path: the incoming cursor
                                // becomes previous and the formatter's result becomes current.
                                SignupMsisdnState.MsisdnValidity(
                                    userDeletingCharDetection.phoneNumberSelectionIndex,
                                    result.newSelectionIndex,
                                    phoneNumber,
                                    country,
                                    result.formattedPhoneNumber,
                                    result.validity,
                                )
                            } else {
                                SignupMsisdnState.MsisdnValidity(
                                    userDeletingCharDetection.previousPhoneNumberSelectionIndex,
                                    userDeletingCharDetection.phoneNumberSelectionIndex,
                                    phoneNumber,
                                    country,
                                    phoneNumber,
                                    MsisdnValidator.MsisdnValidity.Invalid(null, phoneNumber),
                                )
                            }
                            Observable.just(formatted)
                        }
                    }
                }
        }

    // Stores a changed phone number or requests an OTP for the current one.
    private val submitSideEffect: (Observable<Action>, () -> State) -> Observable<out Action> =
        { actions, stateAccessor ->
            actions.ofType<Action.SubmitClicked>()
                .map { stateAccessor() }
                .ofType<State.Content>()
                .switchMapSingle<SignupMsisdnState.Event> { state ->
                    val msisdn = state.msisdn
                    // Because of switchMapSingle, a new submit while one is running disposes the
                    // earlier chain. A null msisdn means the last input did not validate, since
                    // the reducer only stores msisdn from a Valid result, and the submit ends in
                    // the generic error.
                    if (msisdn != null) {
                        // A number that differs from initialMsisdn is first written to the user
                        // attributes and then the token is refreshed, and the token result decides
                        // whether an OTP is needed.
                        if (msisdn != state.initialMsisdn) {
                            updatePhoneNumber(msisdn).andThen(refreshToken())
                                .flatMap<SignupMsisdnState.Event> { result ->
                                    when (result) {
                                        is TokenResult.Success -> googlePayService.isGooglePayAvailable(true)
                                            .map<SignupMsisdnState.Event> { availability ->
                                                when (availability) {
                                                    // Google Pay readiness, asked with true, decides the
                                                    // outcome only after a successful token refresh:
                                                    // Ready gives LoadingEvent, and NotReady or Unknown
                                                    // gives RetryEvent.
                                                    GooglePayAvailability.Ready ->
                                                        SignupMsisdnState.Event.LoadingEvent
                                                    GooglePayAvailability.NotReady,
                                                    GooglePayAvailability.Unknown -> SignupMsisdnState.Event.RetryEvent
                                                }
                                            }
                                        // An expired token sends an OTP to the new number instead,
                                        // using the same result mapping as the unchanged-number
                                        // path.
                                        TokenResult.ErrorState.Expired -> requestOtp(msisdn)
                                            .map<SignupMsisdnState.Event> { otpResult ->
                                                when (otpResult) {
                                                    OtpService.OtpResult.Success ->
                                                        SignupMsisdnState.Event.OtpRequested(msisdn)
                                                    is OtpService.OtpResult.Failure ->
                                                        SignupMsisdnState.Event.Error(otpResult.toError())
                                                }
                                            }
                                        // A locked token maps to the same effect as an OTP Blocked
                                        // failure.
                                        TokenResult.ErrorState.Locked -> Single.just(
                                            SignupMsisdnState.Event.Error(Event.SimpleEffect.ThirdSimpleEffect)
                                        )
                                        // Every remaining token error shares the generic effect,
                                        // as does a null msisdn.
                                        TokenResult.ErrorState.Unauthenticated,
                                        TokenResult.ErrorState.NetworkError,
                                        TokenResult.ErrorState.ServerError,
                                        TokenResult.ErrorState.Timeout,
                                        TokenResult.ErrorState.Unknown -> Single.just(
                                            SignupMsisdnState.Event.Error(Event.SimpleEffect.FourthSimpleEffect)
                                        )
                                    }
                                }
                        } else {
                            // An unchanged number skips the attribute update and the token refresh
                            // and goes straight to the OTP request.
                            requestOtp(msisdn).map<SignupMsisdnState.Event> { result ->
                                when (result) {
                                    OtpService.OtpResult.Success -> SignupMsisdnState.Event.OtpRequested(msisdn)
                                    is OtpService.OtpResult.Failure -> SignupMsisdnState.Event.Error(result.toError())
                                }
                            }
                        }
                    } else {
                        Single.just(SignupMsisdnState.Event.Error(Event.SimpleEffect.FourthSimpleEffect))
                    }
                }
                .doOnNext { result ->
                    val event: Event = when (result) {
                        is SignupMsisdnState.Event.Error -> result.effect ?: Event.SimpleEffect.FourthSimpleEffect
                        is SignupMsisdnState.Event.OtpRequested -> Event.OtpRequested(result.msisdn)
                        // RetryEvent reaches the UI as CloseEffect and LoadingEvent as
                        // DismissEffect, and an Error without its own effect falls back to the
                        // generic one.
                        SignupMsisdnState.Event.RetryEvent -> Event.CloseEffect
                        SignupMsisdnState.Event.LoadingEvent -> Event.DismissEffect
                    }
                    // The event is also passed downstream, so the reducer receives it and clears
                    // isSubmitting, while effects carries the one-off UI signal.
                    effects.accept(event)
                }
        }

    // Loads the phone number currently stored in the user attributes.
    private val loadCurrentMsisdnSideEffect: (Observable<Action>, () -> State) -> Observable<out Action> =
        { actions, stateAccessor ->
            actions.ofType<SignupMsisdnState.InitialState>().switchMap<Action> { action ->
                val state = stateAccessor()
                // Loading starts only from Idle, so an InitialState arriving later is logged and
                // ignored and the stored number is read once.
                if (state == State.Idle) {
                    // EmptyResult is emitted before the lookup so the reducer moves from Idle to
                    // Loading, and the Result that follows moves Loading to Content. An absent
                    // attribute gives Result(null).
                    currentMsisdn()
                        .map<SignupMsisdnState.Results> { result ->
                            SignupMsisdnState.Results.Result(result.toNullable())
                        }
                        .toObservable()
                        .startWith(SignupMsisdnState.Results.EmptyResult)
                } else {
                    logger.debug { "Action $action ignored in state: $state" }
                    Observable.empty()
                }
            }
        }

    // Splits the loaded phone number into country and national number.
    private val currentMsisdnLoadedSideEffect: (Observable<Action>, () -> State) -> Observable<out Action> =
        { actions, _ ->
            actions.ofType<SignupMsisdnState.Results.Result>().switchMap<Action> { loaded ->
                if (loaded.msisdn == null) {
                    // With no stored number nothing is emitted, so Content keeps a null country
                    // and a null number until the user acts. Typing then yields Invalid(null,
                    // ...).
                    Observable.empty()
                } else {
                    // The parsed number supplies a dial code, prefixed with "+", and a region for
                    // Country.fromRegion, plus a national number for the field.
                    val parsed = phoneNumberUtilWrapper.parseMsisdn(loaded.msisdn)
                    if (parsed != null) {
                        val country = Country.fromRegion(
                            "+" + parsed.countryCode,
                            parsed.regionCode,
                            application.currentLocale(),
                        )
                        // The length is passed as the selection index, so the cursor sits after
                        // the last digit. For example, a 9-digit national number becomes
                        // OnPhoneNumberChanged(9, digits).
                        val nationalNumber = parsed.nationalNumber.toString()
                        // The country goes first. Formatting the number reads the country from
                        // state, and that country is only stored through the formatted action that
                        // OnCountryChanged produces.
                        Observable.just<Action>(
                            Action.OnCountryChanged(country),
                            Action.OnPhoneNumberChanged(nationalNumber.length, nationalNumber),
                        )
                    } else {
                        // If the stored value cannot be parsed, the country falls back to the one
                        // for the device locale and the number field is cleared with the cursor at
                        // 0.
                        Observable.just<Action>(
                            Action.OnCountryChanged(
                                Country.fromLocale(application.currentLocale(), phoneNumberUtilWrapper)
                            ),
                            Action.OnPhoneNumberChanged(0, ""),
                        )
                    }
                }
            }
        }

    /**
     * InitialState starts the load chain that loadCurrentMsisdnSideEffect handles.
     */
    override fun initialAction(): Action = SignupMsisdnState.InitialState

    override fun stateFlow(): ReducerStore<State, Action> = store

    /**
     * The store starts in Idle. Each side effect gets the action stream and a state accessor, and
     * the actions they return feed back into reducer.
     */
    private val store: ReducerStore<State, Action> = object : ReducerStore<State, Action>(
        { State.Idle },
        submitSideEffect,
        countrySelectedSideEffect,
        phoneNumberChangedSideEffect,
        loadCurrentMsisdnSideEffect,
        currentMsisdnLoadedSideEffect,
    ) {
        // Each action maps to a new state with no other output, except RequestChangeCountry, which
        // pushes an effect from inside the reducer.
        override fun reducer(state: State, action: Action): State {
            logger.debug { ">>ACTION: $action\n::STATE: $state" }
            val newState = when (state) {
                // Idle and Loading ignore every action except the one that advances them.
                State.Idle -> if (action is SignupMsisdnState.Results.EmptyResult) State.Loading else state
                State.Loading -> if (action is SignupMsisdnState.Results.Result) {
                    // Content starts from the loaded number, passed as the first argument, with
                    // both flags false and every other field null.
                    State.Content(action.msisdn, false, null, null, null, null, null, null, false)
                } else {
                    state
                }
                is State.Content -> when (action) {
                    is Action.OnCountryChanged, is Action.OnPhoneNumberChanged -> state
                    // isSubmitting stays true until an event from submitSideEffect or a new
                    // MsisdnValidity resets it. The two validity branches below differ only in
                    // msisdn: Valid stores the validator's msisdn and Invalid clears it, which
                    // makes a later submit end in the generic error.
                    Action.SubmitClicked -> state.copy(isSubmitting = true)
                    is SignupMsisdnState.MsisdnValidity -> when (val validationResult = action.validity) {
                        is MsisdnValidator.MsisdnValidity.Valid -> state.copy(
                            shouldShowMsisdnError = false,
                            phoneNumber = action.phoneNumber,
                            previousPhoneNumberSelectionIndex = action.previousPhoneNumberSelectionIndex,
                            phoneNumberSelectionIndex = action.phoneNumberSelectionIndex,
                            userTypedPhoneNumber = action.userTypedPhoneNumber,
                            country = action.country,
                            msisdn = validationResult.msisdn,
                            isSubmitting = false,
                        )
                        is MsisdnValidator.MsisdnValidity.Invalid -> state.copy(
                            shouldShowMsisdnError = false,
                            phoneNumber = action.phoneNumber,
                            previousPhoneNumberSelectionIndex = action.previousPhoneNumberSelectionIndex,
                            phoneNumberSelectionIndex = action.phoneNumberSelectionIndex,
                            userTypedPhoneNumber = action.userTypedPhoneNumber,
                            country = action.country,
                            msisdn = null,
                            isSubmitting = false,
                        )
                    }
                    SignupMsisdnState.InitialState -> state
                    // EmptyResult would drop Content back to Loading, but
                    // loadCurrentMsisdnSideEffect emits it only while state is Idle.
                    SignupMsisdnState.Results.EmptyResult -> State.Loading
                    is SignupMsisdnState.Results.Result -> state
                    is SignupMsisdnState.Event -> state.copy(isSubmitting = false)
                    is Action.RequestChangeCountry -> {
                        // The country picker is asked for with the current country, and the state
                        // is left unchanged.
                        effects.accept(Event.PickCountryCode(action.current))
                        state
                    }
                }
            }
            logger.debug { "<<STATE: $newState" }
            return newState
        }
    }

    /**
     * Runs the suspending OTP request on the IO dispatcher and exposes it as a Single for the
     * submit chain.
     */
    fun requestOtp(msisdn: String): Single<OtpService.OtpResult> =
        rxSingle(Dispatchers.IO) {
            otpService.requestOtp(OtpService.Identifier.Msisdn(PhoneNumber(msisdn)))
        }

    /**
     * Looks up the user id and observes the token for it, and the TokenResult it emits picks the
     * branch in submitSideEffect.
     */
    fun refreshToken(): Single<TokenResult> =
        cognitoWrapper.getUserId().flatMap { result ->
            tokenService.observeToken(TokenRequest(result.toNullable() ?: "no-access-token"))
        }

    /**
     * Replaces only msisdn in the current user attributes. If none are returned it completes
     * without writing, and the submit still goes on to refreshToken.
     */
    fun updatePhoneNumber(msisdn: String): Completable =
        cognitoWrapper.getUserAttributes().flatMapCompletable { result ->
            val attributes = result.toNullable()?.copy(msisdn = msisdn)
            if (attributes != null) {
                cognitoWrapper.updateUserAttributes(attributes).ignoreElement()
            } else {
                Completable.complete()
            }
        }

    /**
     * Gives an empty Optional when either the attributes or their msisdn is missing.
     */
    fun currentMsisdn(): Single<Optional<String>> =
        cognitoWrapper.getUserAttributes().map<Optional<String>> { result ->
            result.toNullable()?.msisdn.toOptional()
        }

    /**
     * Maps each OTP failure kind to a UI effect. Blocked shares ThirdSimpleEffect with a locked
     * token, and an unknown failure shares FourthSimpleEffect with the generic errors.
     */
    fun OtpService.OtpResult.Failure.toError(): Event.SimpleEffect = when (this) {
        is OtpService.OtpResult.Failure.InvalidIdentifier -> Event.SimpleEffect.FirstSimpleEffect
        OtpService.OtpResult.Failure.Throttled -> Event.SimpleEffect.SecondSimpleEffect
        OtpService.OtpResult.Failure.Blocked -> Event.SimpleEffect.ThirdSimpleEffect
        is OtpService.OtpResult.Failure.UnknownFailure -> Event.SimpleEffect.FourthSimpleEffect
    }

    // Tells whether the latest input removed characters, along with the cursor positions before and after.
    data class UserDeletingCharDetection(
        val isUserDeleting: Boolean,
        val newUserInput: Action.OnPhoneNumberChanged,
        val previousPhoneNumberSelectionIndex: Int?,
        val phoneNumberSelectionIndex: Int?,
    ) {
        companion object {
            /**
             * Seed for scan: no deletion, empty input and indices 0. phoneNumberChangedSideEffect
             * detects it by identity.
             */
            val INITIAL = UserDeletingCharDetection(false, Action.OnPhoneNumberChanged(0, ""), 0, 0)
        }
    }
}
