package com.velrilia.mobility.app.email.signup.migration.msisdn

import android.app.Application
import auth.TokenService
import app.auth2.CognitoWrapper
import com.velrilia.mobility.app.country.api.model.Country
import com.velrilia.mobility.app.email.signup.migration.msisdn.SignupMsisdnMigrationContract.Action
import com.velrilia.mobility.app.email.signup.migration.msisdn.SignupMsisdnMigrationContract.Event
import com.velrilia.mobility.app.email.signup.migration.msisdn.SignupMsisdnMigrationContract.State
import ext.currentLocale
import googlepay.GooglePayAvailability
import googlepay.GooglePayService
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.ofType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxSingle
import logging.logger
import mvi.BaseViewModel
import optional.Optional
import optional.toOptional
import otp.OtpService
import app.otp4.Msisdn
import phone.PhoneNumberUtilWrapper
import phoneformat.MsisdnAsYouTypeFormatter
import app.signup.validation.MsisdnValidator
import app.mvi.StateMachine
import token.TokenRequest
import token.TokenResult
import java.util.concurrent.TimeUnit

class SignupMsisdnMigrationViewModel(
    private val cognitoWrapper: CognitoWrapper,
    private val application: Application,
    private val msisdnAsYouTypeFormatter: MsisdnAsYouTypeFormatter,
    private val phoneNumberUtilWrapper: PhoneNumberUtilWrapper,
    private val tokenService: TokenService,
    private val otpService: OtpService,
    private val googlePayService: GooglePayService,
) : BaseViewModel<State, Action, Event>() {

    // Reformats the entered phone number for a newly selected country.
    private val countrySelectedSideEffect: (Observable<Action>, () -> State) -> Observable<out Action> =
        { actions, stateAccessor ->
            actions.ofType<Action.CountrySelected>().switchMap<Action> { action ->
                when (val state = stateAccessor()) {
                    // Country changes before the stored number has loaded are dropped, not queued.
                    State.Initial, State.Loading -> Observable.empty()
                    is State.Content -> {
                        val country = action.country
                        val phoneNumber = state.phoneNumber
                        // With no number entered there is nothing to format. The number stays null
                        // and the result is Invalid, so any msisdn in state is cleared while the
                        // country is still stored.
                        val formatted = if (phoneNumber != null) {
                            val result = msisdnAsYouTypeFormatter.format(
                                country.countryCode,
                                country.regionCode,
                                phoneNumber,
                                state.previousPhoneNumberSelectionIndex,
                                state.phoneNumberSelectionIndex,
                            )
                            // The state's current cursor becomes the previous one, and the
                            // formatter's cursor becomes the new one.
                            InternalAction.PhoneNumberFormatted(
                                state.phoneNumberSelectionIndex,
                                result.phoneNumberSelectionIndex,
                                phoneNumber,
                                country,
                                result.formattedPhoneNumber,
                                result.validationResult,
                            )
                        } else {
                            InternalAction.PhoneNumberFormatted(
                                state.previousPhoneNumberSelectionIndex,
                                state.phoneNumberSelectionIndex,
                                phoneNumber,
                                country,
                                phoneNumber,
                                MsisdnValidator.Result.Invalid(country.countryCode, phoneNumber),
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
            actions.ofType<Action.PhoneNumberChanged>()
                .distinctUntilChanged()
                .scan(UserDeletingCharDetection.INITIAL) { previous, newAction ->
                    val previousInput = previous.newUserInput
                    // On the first emission the previous entry is the seed, whose indices are
                    // placeholders. The cursor therefore comes from state: the stored selection,
                    // else the end of the stored number, else 0. It is null when state is not
                    // Content.
                    val previousIndex = if (previous === UserDeletingCharDetection.INITIAL) {
                        (stateAccessor() as? State.Content)?.let { content ->
                            content.phoneNumberSelectionIndex ?: content.phoneNumber?.length ?: 0
                        }
                    } else {
                        // After the first emission, the previous cursor is the one reported with
                        // the previous input.
                        previousInput.selectionIndex
                    }
                    // Deleting means the text got shorter. For example, "1234" followed by "123"
                    // gives true, so formatting waits 150 ms. Growing or equal-length input passes
                    // straight through.
                    UserDeletingCharDetection(
                        previousInput.text.length > newAction.text.length,
                        newAction,
                        previousIndex,
                        newAction.selectionIndex,
                    )
                }
                .debounce { (isUserDeleting) ->
                    // While the user deletes characters, reformatting waits briefly.
                    if (isUserDeleting) Observable.timer(150L, TimeUnit.MILLISECONDS) else Observable.empty<Long>()
                }
                .switchMap<Action> { userDeletingCharDetection ->
                    when (val state = stateAccessor()) {
                        is State.Initial, is State.Loading -> Observable.empty()
                        is State.Content -> {
                            val phoneNumber = userDeletingCharDetection.newUserInput.text
                            val country = state.country
                            // Without a country the input can't be formatted. It is kept as typed
                            // and marked Invalid with no country code, so Submit can't use it.
                            val formatted = if (country != null) {
                                val result = msisdnAsYouTypeFormatter.format(
                                    country.countryCode,
                                    country.regionCode,
                                    phoneNumber,
                                    userDeletingCharDetection.previousPhoneNumberSelectionIndex,
                                    userDeletingCharDetection.phoneNumberSelectionIndex,
                                )
                                InternalAction.PhoneNumberFormatted(
                                    userDeletingCharDetection.phoneNumberSelectionIndex,
                                    result.phoneNumberSelectionIndex,
                                    phoneNumber,
                                    country,
                                    result.formattedPhoneNumber,
                                    result.validationResult,
                                )
                            } else {
                                InternalAction.PhoneNumberFormatted(
                                    userDeletingCharDetection.previousPhoneNumberSelectionIndex,
                                    userDeletingCharDetection.phoneNumberSelectionIndex,
                                    phoneNumber,
                                    country,
                                    phoneNumber,
                                    MsisdnValidator.Result.Invalid(null, phoneNumber),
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
                .switchMapSingle<InternalAction.SubmitResult> { state ->
                    val msisdn = state.msisdn
                    // msisdn is only set when the last formatting validated. Otherwise Submit
                    // fails with a generic error.
                    if (msisdn != null) {
                        // A number that differs from the stored one is first written to the user
                        // attributes. The token is then refreshed, and its result tells whether
                        // the new number is verified.
                        if (msisdn != state.currentMsisdn) {
                            updatePhoneNumber(msisdn).andThen(refreshToken())
                                .flatMap<InternalAction.SubmitResult> { result ->
                                    when (result) {
                                        is TokenResult.Success -> googlePayService.checkAvailability(true)
                                            .map<InternalAction.SubmitResult> { availability ->
                                                when (availability) {
                                                    // Google Pay availability only picks which finish
                                                    // event is sent. Unknown is handled like
                                                    // NotAvailable.
                                                    GooglePayAvailability.Available ->
                                                        InternalAction.SubmitResult.DoneWithGooglePay
                                                    GooglePayAvailability.NotAvailable,
                                                    GooglePayAvailability.Unknown -> InternalAction.SubmitResult.Done
                                                }
                                            }
                                        // The number was saved but not verified, so an OTP is sent
                                        // for it, and the user is asked to verify.
                                        TokenResult.Failure.PhoneNumberNotVerified -> requestOtp(msisdn)
                                            .map<InternalAction.SubmitResult> { otpResult ->
                                                when (otpResult) {
                                                    OtpService.Result.Sent ->
                                                        InternalAction.SubmitResult.OtpRequired(msisdn)
                                                    is OtpService.Result.Error ->
                                                        InternalAction.SubmitResult.Failed(otpResult.toError())
                                                }
                                            }
                                        TokenResult.Failure.PhoneNumberTaken -> Single.just(
                                            InternalAction.SubmitResult.Failed(Event.Error.PhoneNumberTaken)
                                        )
                                        // These failures carry no detail worth showing, so they
                                        // all map to the generic error.
                                        TokenResult.Failure.Unauthorized,
                                        TokenResult.Failure.Network,
                                        TokenResult.Failure.Server,
                                        TokenResult.Failure.Timeout,
                                        TokenResult.Failure.Unknown -> Single.just(
                                            InternalAction.SubmitResult.Failed(Event.Error.Generic)
                                        )
                                    }
                                }
                        } else {
                            // The number is unchanged, so nothing is written and an OTP is
                            // requested directly.
                            requestOtp(msisdn).map<InternalAction.SubmitResult> { result ->
                                when (result) {
                                    OtpService.Result.Sent -> InternalAction.SubmitResult.OtpRequired(msisdn)
                                    is OtpService.Result.Error -> InternalAction.SubmitResult.Failed(result.toError())
                                }
                            }
                        }
                    } else {
                        Single.just(InternalAction.SubmitResult.Failed(Event.Error.Generic))
                    }
                }
                .doOnNext { result ->
                    val event: Event = when (result) {
                        is InternalAction.SubmitResult.Failed -> result.error ?: Event.Error.Generic
                        is InternalAction.SubmitResult.OtpRequired -> Event.VerifyOtp(Msisdn.from(result.msisdn), null)
                        // Results become one-off events here. The reducer only clears the loading
                        // flag for them.
                        InternalAction.SubmitResult.Done -> Event.Finished
                        InternalAction.SubmitResult.DoneWithGooglePay -> Event.FinishedWithGooglePay
                    }
                    events.accept(event)
                }
        }

    // Loads the phone number currently stored in the user attributes.
    private val loadCurrentMsisdnSideEffect: (Observable<Action>, () -> State) -> Observable<out Action> =
        { actions, stateAccessor ->
            actions.ofType<InternalAction.Start>().switchMap<Action> { action ->
                val state = stateAccessor()
                // Start only loads from Initial. A repeated Start in any other state is logged and
                // ignored.
                if (state == State.Initial) {
                    // Loading is emitted first, so the reducer moves Initial → Loading before
                    // Loaded arrives and builds Content.
                    currentMsisdn()
                        .map<InternalAction.CurrentMsisdn> { result ->
                            InternalAction.CurrentMsisdn.Loaded(result.toNullable())
                        }
                        .toObservable()
                        .startWith(InternalAction.CurrentMsisdn.Loading)
                } else {
                    logger.debug { "Action $action ignored in state: $state" }
                    Observable.empty()
                }
            }
        }

    // Splits the loaded phone number into country and national number.
    private val currentMsisdnLoadedSideEffect: (Observable<Action>, () -> State) -> Observable<out Action> =
        { actions, _ ->
            actions.ofType<InternalAction.CurrentMsisdn.Loaded>().switchMap<Action> { loaded ->
                if (loaded.msisdn == null) {
                    // With no stored number, no country or number is pre-filled, and Content keeps
                    // its empty fields.
                    Observable.empty()
                } else {
                    // A stored number that can't be parsed falls back to the country of the
                    // current locale and an empty number.
                    val parsed = phoneNumberUtilWrapper.parse(loaded.msisdn)
                    if (parsed != null) {
                        // The country code is prefixed with "+", e.g. 45 becomes "+45".
                        val country = Country.from(
                            "+" + parsed.countryCode,
                            parsed.regionCode,
                            application.currentLocale(),
                        )
                        // The cursor is put at the end of the national number, e.g. "12345678"
                        // gives index 8.
                        val nationalNumber = parsed.nationalNumber.toString()
                        // The country goes first. Formatting the number reads the country from
                        // state, and that country is only stored through the formatted action that
                        // CountrySelected produces.
                        Observable.just<Action>(
                            Action.CountrySelected(country),
                            Action.PhoneNumberChanged(nationalNumber.length, nationalNumber),
                        )
                    } else {
                        Observable.just<Action>(
                            Action.CountrySelected(
                                Country.fromLocale(application.currentLocale(), phoneNumberUtilWrapper)
                            ),
                            Action.PhoneNumberChanged(0, ""),
                        )
                    }
                }
            }
        }

    /**
     * Dispatched on start to trigger loading the stored number.
     */
    override val initialAction: Action = InternalAction.Start

    override val stateMachine: StateMachine<State, Action> = object : StateMachine<State, Action>(
        { State.Initial },
        submitSideEffect,
        countrySelectedSideEffect,
        phoneNumberChangedSideEffect,
        loadCurrentMsisdnSideEffect,
        currentMsisdnLoadedSideEffect,
    ) {
        override fun reduce(state: State, action: Action): State {
            logger.debug { ">>ACTION: $action\n::STATE: $state" }
            val newState = when (state) {
                State.Initial -> if (action is InternalAction.CurrentMsisdn.Loading) State.Loading else state
                State.Loading -> if (action is InternalAction.CurrentMsisdn.Loaded) {
                    // Content starts from the loaded number, with every other field unset and not
                    // loading.
                    State.Content(action.msisdn, false, null, null, null, null, null, null, false)
                } else {
                    state
                }
                is State.Content -> when (action) {
                    is Action.CountrySelected, is Action.PhoneNumberChanged -> state
                    // The loading flag is cleared again by any SubmitResult or by the next
                    // formatted number.
                    Action.SubmitClicked -> state.copy(isLoading = true)
                    is InternalAction.PhoneNumberFormatted -> when (val validationResult = action.validationResult) {
                        is MsisdnValidator.Result.Valid -> state.copy(
                            hasError = false,
                            phoneNumber = action.formattedPhoneNumber,
                            previousPhoneNumberSelectionIndex = action.previousPhoneNumberSelectionIndex,
                            phoneNumberSelectionIndex = action.phoneNumberSelectionIndex,
                            rawPhoneNumber = action.rawPhoneNumber,
                            country = action.country,
                            msisdn = validationResult.msisdn,
                            isLoading = false,
                        )
                        is MsisdnValidator.Result.Invalid -> state.copy(
                            hasError = false,
                            phoneNumber = action.formattedPhoneNumber,
                            previousPhoneNumberSelectionIndex = action.previousPhoneNumberSelectionIndex,
                            phoneNumberSelectionIndex = action.phoneNumberSelectionIndex,
                            rawPhoneNumber = action.rawPhoneNumber,
                            country = action.country,
                            msisdn = null,
                            isLoading = false,
                        )
                    }
                    // A Start arriving in Content changes nothing here. Its side effect also
                    // ignores it outside Initial.
                    InternalAction.Start -> state
                    // Going back to Loading is only driven by Loading actions, which the load side
                    // effect emits only from Initial.
                    InternalAction.CurrentMsisdn.Loading -> State.Loading
                    is InternalAction.CurrentMsisdn.Loaded -> state
                    is InternalAction.SubmitResult -> state.copy(isLoading = false)
                    is Action.Navigate -> {
                        // Navigation does not change state and is forwarded as a one-off event.
                        events.accept(Event.Navigate(action.destination))
                        state
                    }
                }
            }
            log(logger::debug)
            return newState
        }
    }

    /**
     * Runs the suspending OTP request on the IO dispatcher and exposes it as a Single.
     */
    fun requestOtp(msisdn: String): Single<OtpService.Result> =
        rxSingle(Dispatchers.IO) {
            otpService.requestOtp(OtpService.Request.PhoneNumber(Msisdn.from(msisdn), null))
        }

    /**
     * If no access token is available, the refresh is still attempted with a placeholder string,
     * and the token service's result decides the outcome.
     */
    fun refreshToken(): Single<TokenResult> =
        cognitoWrapper.getAccessToken().flatMap { result ->
            tokenService.refreshToken(TokenRequest(result.toNullable() ?: "no-access-token"))
        }

    fun updatePhoneNumber(msisdn: String): Completable =
        cognitoWrapper.getUserAttributes().flatMapCompletable { result ->
            val attributes = result.toNullable()?.copy(phoneNumber = msisdn)
            // Without user attributes nothing is written and the Completable completes. The caller
            // still goes on to refresh the token.
            if (attributes != null) {
                // Only success or error of the update matters, so its value is discarded.
                cognitoWrapper.updateUserAttributes(attributes).ignoreElement()
            } else {
                Completable.complete()
            }
        }

    /**
     * Empty when there are no user attributes or they hold no phone number.
     */
    fun currentMsisdn(): Single<Optional<String>> =
        cognitoWrapper.getUserAttributes().map<Optional<String>> { result ->
            result.toNullable()?.phoneNumber?.toOptional()
        }

    /**
     * Maps OTP failures to the errors shown to the user. Any unlisted error ends up generic.
     */
    fun OtpService.Result.Error.toError(): Event.Error = when (this) {
        is OtpService.Result.Error.InvalidMsisdn -> Event.Error.InvalidPhoneNumber
        OtpService.Result.Error.TooManyAttempts -> Event.Error.TooManyAttempts
        OtpService.Result.Error.MsisdnTaken -> Event.Error.PhoneNumberTaken
        is OtpService.Result.Error.Other -> Event.Error.Generic
    }

    // Tells whether the latest input removed characters, along with the cursor positions before and after.
    data class UserDeletingCharDetection(
        val isUserDeleting: Boolean,
        val newUserInput: Action.PhoneNumberChanged,
        val previousPhoneNumberSelectionIndex: Int?,
        val phoneNumberSelectionIndex: Int?,
    ) {
        companion object {
            /**
             * Seed for the scan. It is compared by identity (===), so an equal but separate
             * instance is not treated as the seed. RxJava also emits the seed itself first, and it
             * yields nothing while state is not Content.
             */
            val INITIAL = UserDeletingCharDetection(false, Action.PhoneNumberChanged(0, ""), 0, 0)
        }
    }
}
