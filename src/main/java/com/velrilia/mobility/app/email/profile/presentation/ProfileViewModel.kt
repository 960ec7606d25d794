/*
 * Drives a profile-editing screen with a reducer store, and all screen state lives in one
 * BookingAdapter.Content value. Effect functions turn the user's change events for first name,
 * last name, zip code, country and phone number into validation results, and the reducer folds
 * those results into the state. Account data arrives through OnContinue and Idle, and both start
 * an account fetch. A LoadSuccess fills the stored values and reformats the stored msisdn, and it
 * is re-emitted as name and zip change events so the same validators run on loaded data. OnRetry
 * checks the enabled fields, saves them and answers with OnContinue; OnStart requests a one-time
 * code, and other outcomes leave through emitEffect as SearchRouteAction values.
 */
package com.velrilia.mobility.app.email.profile.presentation

import app.account2.Identifier
import app.account4.AccountRepository
import app.coroutines.DispatcherSet
import app.mvi.StateMachineViewModel
import app.otp4.OtpRepository
import app.payment3.LocaleSource
import app.payment3.PhoneNumberService
import app.payment3.VelriliaMsisdn
import app.signup.validation.EmailConfigurationToggle
import app.signup.validation.EmptyInput
import app.signup.validation.FirstNameValidator
import app.signup.validation.Validator
import app.signup.validation.Invalid
import app.signup.validation.LastNameValidator
import app.signup.validation.MinLengthNotMet
import app.signup.validation.MsisdnFormatter
import app.signup.validation.ZipCodeValidator
import app.store.ReducerStore
import com.velrilia.mobility.app.country.api.model.Country
import app.signup.validation.MsisdnValidator
import phone.PhoneNumber
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.ofType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx2.rxSingle
import unnamed.toProfileItems
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Wires the injected validators, repositories and phone helpers into one store. The configuration
 * toggle is read when the initial state is built and again for each OnRetry check.
 */
open class ProfileViewModel(
    private val firstNameValidator: FirstNameValidator,
    private val lastNameValidator: LastNameValidator,
    private val zipCodeValidator: ZipCodeValidator,
    private val emailConfigurationToggle: EmailConfigurationToggle,
    private val accountService: AccountRepository,
    private val localeObserver: LocaleSource,
    private val msisdnAsYouTypeFormatter: MsisdnFormatter,
    private val phoneNumberUtilWrapper: PhoneNumberService,
    private val otpService: OtpRepository,
    private val dispatcherProvider: DispatcherSet
) : StateMachineViewModel<BookingAdapter, ProfileEvent, SearchRouteAction>() {

    /**
     * Runs for each OnContinue, including the one returned by initialAction. switchMapSingle drops
     * a pending fetch when a newer OnContinue arrives, so only the latest fetch's result is
     * emitted. A Loaded account yields LoadSuccess only when both names are present. Every other
     * outcome emits an effect and yields Reset, which clears isLoading.
     */
    private val accountFetchEffect: (Observable<ProfileEvent>, () -> BookingAdapter) -> Observable<out ProfileEvent> =
        { actions, _ ->
            actions.ofType<ProfileEvent.OnContinue>()
                .switchMapSingle { action ->
                    accountService.fetchAccount()
                        .map { state ->
                            when (state) {
                                is AccountRepository.AccountState.Loaded -> {
                                    // Both names are nullable here, and a missing one takes the
                                    // else branch, so LoadSuccess only ever carries non-null
                                    // names.
                                    val firstName: String? = state.account.getFirstName()
                                    val lastName: String? = state.account.getLastName()
                                    if (firstName != null && lastName != null) {
                                        val zipCode = state.account.getZipCode()
                                        val msisdn = state.account.getMsisdn()
                                        val passengerType = state.account.passengerType
                                        val msisdnAttribute = state.account.getMsisdnAttribute()
                                        // Only Email, WorkEmail and MsisdnIdentifier entries are
                                        // kept. The reducer later takes the first MsisdnIdentifier
                                        // from this list to fill the identifiers phone fields.
                                        val attributes = state.account.identifiers.filter {
                                            it is Identifier.Email || it is Identifier.WorkEmail || it is Identifier.MsisdnIdentifier
                                        }
                                        // The msisdn attribute travels with the result so the
                                        // reducer can compare it with the formatted stored number
                                        // when it sets shouldShowVerifyState.
                                        ProfileEvent.ProfileResult.LoadSuccess(
                                            firstName = firstName,
                                            lastName = lastName,
                                            zipCode = zipCode,
                                            msisdn = msisdn,
                                            passengerType = passengerType,
                                            identifiers = attributes,
                                            msisdnAttribute = msisdnAttribute
                                        )
                                    } else {
                                        // The effect is emitted inside map, as soon as the fetch
                                        // result arrives and before Reset reaches the reducer.
                                        emitEffect(SearchRouteAction.SearchAction.Error)
                                        ProfileEvent.ProfileResult.Reset
                                    }
                                }

                                is AccountRepository.AccountState.Failure -> {
                                    // Timeout and NetworkError both map to NetworkDown, while
                                    // ServerError and Unknown map to Error.
                                    emitEffect(
                                        when (state) {
                                            AccountRepository.AccountState.Failure.ServerError -> {
                                                SearchRouteAction.SearchAction.Error
                                            }

                                            AccountRepository.AccountState.Failure.Timeout -> {
                                                SearchRouteAction.SearchAction.NetworkDown
                                            }

                                            AccountRepository.AccountState.Failure.NetworkError -> {
                                                SearchRouteAction.SearchAction.NetworkDown
                                            }

                                            AccountRepository.AccountState.Failure.Unknown -> {
                                                SearchRouteAction.SearchAction.Error
                                            }
                                        }
                                    )
                                    ProfileEvent.ProfileResult.Reset
                                }
                            }
                        }
                }
        }

    /**
     * Runs for each Idle, the action returned by resumeAction, and fetches the account again
     * without touching names, zip or phone fields. A Loaded account only refreshes the identifiers
     * list and the msisdn attribute, through AccountDetailsLoaded. switchMapSingle keeps only the
     * latest fetch.
     */
    private val submitEffect: (Observable<ProfileEvent>, () -> BookingAdapter) -> Observable<out ProfileEvent> =
        { actions, state ->
            actions.ofType<ProfileEvent.ProfileResult.Idle>()
                .switchMapSingle { action ->
                    accountService.fetchAccount()
                        .map { state ->
                            when (state) {
                                is AccountRepository.AccountState.Loaded -> {
                                    // Unlike LoadSuccess, this passes the identifiers unfiltered,
                                    // so every identifier type the account holds reaches the
                                    // state.
                                    ProfileEvent.ProfileResult.AccountDetailsLoaded(
                                        identifiers = state.account.identifiers,
                                        msisdnAttribute = state.account.getMsisdnAttribute()
                                    )
                                }

                                is AccountRepository.AccountState.Failure -> {
                                    // Uses the same mapping as the OnContinue fetch: Unknown and
                                    // ServerError give Error, and Timeout and NetworkError give
                                    // NetworkDown.
                                    emitEffect(
                                        when (state) {
                                            AccountRepository.AccountState.Failure.Unknown,
                                            AccountRepository.AccountState.Failure.ServerError -> {
                                                SearchRouteAction.SearchAction.Error
                                            }

                                            AccountRepository.AccountState.Failure.Timeout -> {
                                                SearchRouteAction.SearchAction.NetworkDown
                                            }

                                            AccountRepository.AccountState.Failure.NetworkError -> {
                                                SearchRouteAction.SearchAction.NetworkDown
                                            }
                                        }
                                    )
                                    ProfileEvent.ProfileResult.Reset
                                }
                            }
                        }
                }
        }

    /**
     * Validates each OnFirstNameChanged synchronously with map and no delay. It pairs the raw text
     * with the result so the reducer can store both. These events come from typing and also from
     * clearErrorEffect after each LoadSuccess.
     */
    private val formatPhoneEffect: (Observable<ProfileEvent>, () -> BookingAdapter) -> Observable<out ProfileEvent> =
        { allEvents, _ ->
            allEvents.ofType<ProfileEvent.OnFirstNameChanged>()
                .map { action ->
                    ProfileEvent.ProfileResult.FirstNameValidity(
                        action.firstName,
                        firstNameValidator.validate(action.firstName)
                    )
                }
        }

    /**
     * Has the same shape for last names; OnLastNameChanged also arrives from navigateEffect after
     * a load.
     */
    private val lastNameEffect: (Observable<ProfileEvent>, () -> BookingAdapter) -> Observable<out ProfileEvent> =
        { allEvents, _ ->
            allEvents.ofType<ProfileEvent.OnLastNameChanged>()
                .map { action ->
                    ProfileEvent.ProfileResult.LastNameValidity(
                        action.lastName,
                        lastNameValidator.validate(action.lastName)
                    )
                }
        }

    /**
     * Has the same shape for zip codes. When zip codes are disabled, the reducer's zipCode stays
     * null and the result changes nothing.
     */
    private val zipCodeEffect: (Observable<ProfileEvent>, () -> BookingAdapter) -> Observable<out ProfileEvent> =
        { allEvents, _ ->
            allEvents.ofType<ProfileEvent.OnZipCodeChanged>()
                .map { action ->
                    ProfileEvent.ProfileResult.ZipCodeValidity(
                        action.zipCode,
                        zipCodeValidator.validate(action.zipCode)
                    )
                }
        }

    /**
     * On each LoadSuccess, re-emits the loaded first name as an OnFirstNameChanged. The loaded
     * value is then validated and written into value and textInputError just like typed input.
     */
    private val clearErrorEffect: (Observable<ProfileEvent>, () -> BookingAdapter) -> Observable<out ProfileEvent> =
        { allEvents, state ->
            allEvents.ofType<ProfileEvent.ProfileResult.LoadSuccess>()
                .switchMapSingle { action ->
                    clearErrorRequest(state, action)
                }
        }

    /**
     * The when has a single Content branch, so the emitted event depends only on the action. The
     * state getter is called when the LoadSuccess is handled.
     */
    private fun clearErrorRequest(
        state: () -> BookingAdapter,
        action: ProfileEvent.ProfileResult.LoadSuccess
    ): Single<ProfileEvent> {
        return when (state()) {
            is BookingAdapter.Content -> {
                Single.just(
                    ProfileEvent.OnFirstNameChanged(action.firstName)
                )
            }
        }
    }

    /**
     * Follows the same pattern for the last name: each LoadSuccess becomes an OnLastNameChanged
     * carrying the loaded last name.
     */
    private val navigateEffect: (Observable<ProfileEvent>, () -> BookingAdapter) -> Observable<out ProfileEvent> =
        { allEvents, state ->
            allEvents.ofType<ProfileEvent.ProfileResult.LoadSuccess>()
                .switchMapSingle { action ->
                    navigateRequest(state, action)
                }
        }

    /**
     * Reads the state only to match the Content case, and emits one event built from the loaded
     * last name.
     */
    private fun navigateRequest(
        state: () -> BookingAdapter,
        action: ProfileEvent.ProfileResult.LoadSuccess
    ): Single<ProfileEvent> {
        return when (state()) {
            is BookingAdapter.Content -> {
                Single.just(ProfileEvent.OnLastNameChanged(action.lastName))
            }
        }
    }

    /**
     * Re-emits the loaded zip code as OnZipCodeChanged when the account has one.
     */
    private val validateEffect: (Observable<ProfileEvent>, () -> BookingAdapter) -> Observable<out ProfileEvent> =
        { allEvents, state ->
            allEvents.ofType<ProfileEvent.ProfileResult.LoadSuccess>()
                .switchMapSingle { action ->
                    when (state()) {
                        is BookingAdapter.Content -> {
                            // With no zip code, Single.never() emits nothing. Under
                            // switchMapSingle it stays subscribed until the next LoadSuccess
                            // replaces it, so no zip validation runs and the zip field keeps its
                            // earlier value.
                            action.zipCode?.let {
                                Single.just(
                                    ProfileEvent.OnZipCodeChanged(it)
                                )
                            } ?: Single.never()
                        }
                    }
                }
        }

    /**
     * On a country change, reformats the number already in state under the new country and carries
     * the cursor indexes forward.
     */
    private val msisdnParseEffect: (Observable<ProfileEvent>, () -> BookingAdapter) -> Observable<out ProfileEvent> =
        { allEvents, state ->
            allEvents.ofType<ProfileEvent.OnCountryChanged>()
                .map { action ->
                    when (val st = state()) {
                        is BookingAdapter.Content -> {
                            val country = action.country
                            // phoneAttribute is null when the msisdn toggle was off at start. The
                            // else branch then builds an Invalid result, but the reducer's
                            // phoneAttribute?.copy leaves the null field untouched.
                            val phone = st.phoneAttribute
                            val phoneNumber = phone?.phoneNumber
                            if (phone != null && phoneNumber != null) {
                                // The formatter receives the number as last formatted, plus the
                                // stored previous and current selection indexes. It returns the
                                // new text, the cursor index and the validity.
                                val result = msisdnAsYouTypeFormatter.format(
                                    country.countryCode,
                                    country.regionCode,
                                    phoneNumber,
                                    phone.previousPhoneNumberSelectionIndex,
                                    phone.phoneNumberSelectionIndex
                                )
                                // The current index becomes the previous one, and the formatter's
                                // index becomes the new current. A stored previous 2 and current 3
                                // with a returned 5 give previous 3 and current 5.
                                ProfileEvent.ProfileResult.MsisdnValidity(
                                    previousPhoneNumberSelectionIndex = phone.phoneNumberSelectionIndex,
                                    phoneNumberSelectionIndex = result.newSelectionIndex,
                                    userTypedPhoneNumber = phoneNumber,
                                    country = country,
                                    phoneNumber = result.formattedPhoneNumber,
                                    validity = result.validity
                                )
                            } else {
                                // With no number, the validity is Invalid for the chosen country
                                // code and the number passed in is null. The reducer then sets
                                // shouldShowError and clears msisdn.
                                ProfileEvent.ProfileResult.MsisdnValidity(
                                    previousPhoneNumberSelectionIndex = st.phoneAttribute?.previousPhoneNumberSelectionIndex,
                                    phoneNumberSelectionIndex = st.phoneAttribute?.phoneNumberSelectionIndex,
                                    userTypedPhoneNumber = phoneNumber,
                                    country = country,
                                    phoneNumber = phoneNumber,
                                    validity = MsisdnValidator.MsisdnValidity.Invalid(
                                        country.countryCode,
                                        phoneNumber
                                    )
                                )
                            }
                        }
                    }
                }
        }

    /**
     * Handles typed phone input in four steps. Identical consecutive events, by equals, are
     * dropped. scan pairs each event with the one before it to detect deletions and carry the
     * selection indexes. debounce holds deletions briefly, and the latest state's country then
     * formats the result.
     */
    private val userInputEffect: (Observable<ProfileEvent>, () -> BookingAdapter) -> Observable<out ProfileEvent> =
        { allEvents, state ->
            allEvents.ofType<ProfileEvent.OnPhoneNumberChanged>()
                .distinctUntilChanged()
                .scan(UserDeletingCharDetection.INITIAL) { previous, newUserInput ->
                    val previousUserInput = previous.newUserInput
                    // The initial seed carries no selection index yet, so it is read from the state.
                    val previousPhoneNumberSelectionIndex: Int =
                        if (previous === UserDeletingCharDetection.INITIAL) {
                            // This branch is used only for the first event after the seed. The
                            // stored selection index wins, then the stored number's length, then
                            // 0; a stored "5551234" with no index gives 7.
                            when (val st = state()) {
                                is BookingAdapter.Content -> {
                                    st
                                        .phoneAttribute
                                        ?.phoneNumberSelectionIndex
                                        ?: st
                                            .phoneAttribute
                                            ?.phoneNumber
                                            ?.length
                                        ?: 0
                                }
                            }
                        } else {
                            // Later events take the previous event's currentSelectionIndex, so the
                            // two indexes describe the cursor before and after this edit.
                            previousUserInput.currentSelectionIndex
                        }
                    // A number shorter than the previous event's counts as a deletion, so going
                    // from "1234" to "123" sets isUserDeleting. RxJava's seeded scan first emits
                    // the INITIAL seed itself. As a result, one result for an empty number, never
                    // marked as deleting, also passes downstream when the effect subscribes.
                    UserDeletingCharDetection(
                        isUserDeleting = previousUserInput.phoneNumber.length >
                            newUserInput.phoneNumber.length,
                        newUserInput = newUserInput,
                        previousPhoneNumberSelectionIndex = previousPhoneNumberSelectionIndex,
                        phoneNumberSelectionIndex = newUserInput.currentSelectionIndex
                    )
                }
                // Deletions are delayed by 150 ms, other input passes through at once.
                .debounce {
                    // A newer item arriving within the 150 ms window replaces a pending deletion,
                    // so a run of quick backspaces yields one formatted result. The timer runs on
                    // the Android main thread.
                    if (it.isUserDeleting) {
                        Observable.timer(
                            150,
                            TimeUnit.MILLISECONDS,
                            AndroidSchedulers.mainThread()
                        )
                    } else {
                        Observable.empty<Long>()
                    }
                }
                .map { current ->
                    val phoneNumber = current.newUserInput.phoneNumber
                    // The country is read from the state at emission time, after any delay, so a
                    // country chosen in the meantime is the one used.
                    when (val st = state()) {
                        is BookingAdapter.Content -> {
                            val country = st.phoneAttribute?.country
                            if (country != null) {
                                // Passes this event's previous and current indexes to
                                // formatPhoneNumberOf. Its result then carries the current index
                                // as the new previous one.
                                formatPhoneNumberOf(
                                    CountryAndPhone(
                                        country,
                                        phoneNumber
                                    ),
                                    current.previousPhoneNumberSelectionIndex,
                                    current.phoneNumberSelectionIndex
                                )
                            } else {
                                // With no country yet, the number is kept as typed and marked
                                // Invalid with a null country code, and the reducer shows the
                                // error state.
                                ProfileEvent.ProfileResult.MsisdnValidity(
                                    previousPhoneNumberSelectionIndex = current.previousPhoneNumberSelectionIndex,
                                    phoneNumberSelectionIndex = current.phoneNumberSelectionIndex,
                                    userTypedPhoneNumber = phoneNumber,
                                    country = country,
                                    phoneNumber = phoneNumber,
                                    validity = MsisdnValidator.MsisdnValidity.Invalid(
                                        null,
                                        phoneNumber
                                    )
                                )
                            }
                        }
                    }
                }
        }

    /**
     * On OnStart, requests a one-time code for the msisdn attribute held in state; the reducer
     * sets isLoading for the same event. The outcome is turned into a SearchRouteAction and
     * wrapped in AttemptToSendOtpToMsisdnDone. doOnNext below emits that action, and the reducer
     * clears isLoading.
     */
    private val verifyEffect: (Observable<ProfileEvent>, () -> BookingAdapter) -> Observable<out ProfileEvent> =
        { allEvents, state ->
            allEvents.ofType<ProfileEvent.OnStart>()
                .switchMapSingle { action ->
                    val msisdnAttr = (state() as BookingAdapter.Content).msisdndAttribute
                    // rxSingle runs the suspend call on the unconfined dispatcher. Under
                    // switchMapSingle, a newer OnStart disposes a pending request, which cancels
                    // its coroutine.
                    rxSingle(dispatcherProvider.unconfined) {
                        val effect = if (msisdnAttr == null) {
                            // A missing attribute is logged and reported as Error without calling
                            // the service.
                            logger.warn {
                                "VerifyPhoneClicked received but msisdnAttr is null"
                            }
                            SearchRouteAction.SearchAction.Error
                        } else {
                            // Success routes onward with the raw attribute value, and Blocked is
                            // reported as NetworkDown. Throttled and InvalidIdentifier keep their
                            // own actions, and UnknownFailure gives Error.
                            when (otpService.requestOtp(
                                OtpRepository.Identifier.Msisdn(
                                    PhoneNumber(msisdnAttr.value)
                                )
                            )) {
                                OtpRepository.OtpResult.Success -> {
                                    SearchRouteAction.RouteSelectAction(msisdnAttr.value)
                                }

                                is OtpRepository.OtpResult.Failure.InvalidIdentifier -> {
                                    SearchRouteAction.SearchAction.InvalidIdentifier
                                }

                                OtpRepository.OtpResult.Failure.Blocked -> {
                                    SearchRouteAction.SearchAction.NetworkDown
                                }

                                OtpRepository.OtpResult.Failure.Throttled -> {
                                    SearchRouteAction.SearchAction.Throttled
                                }

                                is OtpRepository.OtpResult.Failure.UnknownFailure -> {
                                    SearchRouteAction.SearchAction.Error
                                }
                            }
                        }
                        ProfileEvent.ProfileResult.AttemptToSendOtpToMsisdnDone(effect)
                    }
                }
                .doOnNext {
                    // Runs once per result, after switchMapSingle, so each finished request emits
                    // exactly one effect while the result still reaches the reducer.
                    emitEffect(it.effect)
                }
        }

    /**
     * On OnRetry, checks the fields in state before saving; the reducer has set isLoading for the
     * same event. Invalid names end at Cleared, which resets isLoading. So does an invalid or
     * missing zip when zip codes are on, or an invalid or missing phone when msisdn is on. Fields
     * that pass go to fetchAttributes as the state's profile items.
     */
    private val verifyOtpEffect: (Observable<ProfileEvent>, () -> BookingAdapter) -> Observable<out ProfileEvent> =
        { allEvents, state ->
            allEvents
                .ofType<ProfileEvent.OnRetry>()
                .switchMapSingle<ProfileEvent> { action ->
                    when (val st = state()) {
                        is BookingAdapter.Content -> {
                            // The isValid flags come from the validation results the reducer
                            // stored. A field never edited or loaded keeps its initial false.
                            if (st.firstName.isValid && st.lastName.isValid) {
                                // The toggle is read here on each retry, not from the state's
                                // isZipCodeEnabled captured when the state was created.
                                if (emailConfigurationToggle.isZipCodeEnabled) {
                                    val zipCode = st.zipCode
                                    if (zipCode == null || !zipCode.isValid) {
                                        return@switchMapSingle Single.just(ProfileEvent.ProfileResult.Cleared)
                                    }
                                }
                                if (emailConfigurationToggle.isMsisdnEnabled) {
                                    val phone = st.phoneAttribute
                                    if (phone == null || !phone.isValid) {
                                        return@switchMapSingle Single.just(ProfileEvent.ProfileResult.Cleared)
                                    }
                                }
                                // Success yields OnContinue, the event that triggers
                                // accountFetchEffect, so a saved profile is fetched again and its
                                // LoadSuccess clears isLoading.
                                accountService.fetchAttributes(st.toProfileItems())
                                    .map<ProfileEvent> { result ->
                                        when (result) {
                                            AccountRepository.AttributeState.Success -> {
                                                ProfileEvent.OnContinue
                                            }

                                            is AccountRepository.AttributeState.Failure -> {
                                                // Rejected maps to Unauthorized, NetworkError to
                                                // NetworkDown, and ServerError and Unknown to Error.
                                                // Each failure ends at Cleared.
                                                emitEffect(
                                                    when (result) {
                                                        AccountRepository.AttributeState.Failure.ServerError -> {
                                                            SearchRouteAction.SearchAction.Error
                                                        }

                                                        AccountRepository.AttributeState.Failure.Rejected -> {
                                                            SearchRouteAction.SearchAction.Unauthorized
                                                        }

                                                        AccountRepository.AttributeState.Failure.NetworkError -> {
                                                            SearchRouteAction.SearchAction.NetworkDown
                                                        }

                                                        AccountRepository.AttributeState.Failure.Unknown -> {
                                                            SearchRouteAction.SearchAction.Error
                                                        }
                                                    }
                                                )
                                                ProfileEvent.ProfileResult.Cleared
                                            }
                                        }
                                    }
                                    .onErrorReturn { err ->
                                        emitEffect(
                                            if (err is IOException) {
                                                // An IOException from the save call is treated as a
                                                // network failure, and any other error is reported
                                                // as Error. onErrorReturn keeps the effect stream
                                                // alive by answering with Cleared.
                                                SearchRouteAction.SearchAction.NetworkDown
                                            } else {
                                                SearchRouteAction.SearchAction.Error
                                            }
                                        )
                                        ProfileEvent.ProfileResult.Cleared
                                    }
                            } else {
                                // If either name is invalid, the save is skipped entirely and only
                                // isLoading is reset.
                                Single.just(ProfileEvent.ProfileResult.Cleared)
                            }
                        }
                    }
                }
        }

    /**
     * Returned by initialAction, so the first action starts an account fetch. idleAction, returned
     * by resumeAction, starts the identifier refresh in submitEffect.
     */
    private val defaultAction: ProfileEvent = ProfileEvent.OnContinue
    private val idleAction: ProfileEvent = ProfileEvent.ProfileResult.Idle

    /**
     * The store receives a lambda that builds the initial state, plus the twelve effects. The
     * reducer maps each event to a new state. For LoadSuccess it also parses and formats phone
     * numbers, and that step blocks on the locale.
     */
    private val store: ReducerStore<BookingAdapter, ProfileEvent> =
        object : ReducerStore<BookingAdapter, ProfileEvent>(
            { createInitialState() },
            accountFetchEffect,
            submitEffect,
            verifyOtpEffect,
            clearErrorEffect,
            navigateEffect,
            validateEffect,
            formatPhoneEffect,
            lastNameEffect,
            zipCodeEffect,
            msisdnParseEffect,
            userInputEffect,
            verifyEffect
        ) {
            override fun reducer(state: BookingAdapter, action: ProfileEvent): BookingAdapter {
                // Change events leave state as it is; their effects produce the Validity results
                // that carry the new values. An MsisdnValidity writes the phone fields. Valid
                // hides the error and shows the verify state only when the digits match the msisdn
                // attribute. Invalid clears msisdn and shows the error.
                return when (action) {
                    is ProfileEvent.OnPhoneNumberChanged,
                    is ProfileEvent.OnCountryChanged,
                    is ProfileEvent.OnZipCodeChanged,
                    is ProfileEvent.OnLastNameChanged,
                    is ProfileEvent.OnFirstNameChanged -> state

                    // OnRetry only sets isLoading; verifyOtpEffect runs the checks and the save.
                    ProfileEvent.OnRetry -> when (state) {
                        is BookingAdapter.Content -> state.copy(
                            isLoading = true
                        )
                    }

                    is ProfileEvent.ProfileResult.FirstNameValidity -> when (state) {
                        is BookingAdapter.Content -> state.copy(
                            firstName = state.firstName.copy(
                                textInputError = when (action.isValid) {
                                    // EmptyInput and MinLengthNotMet both show the Empty error.
                                    // Invalid shows MaxLengthExceeded with the length the
                                    // validator reports, and Valid clears the error.
                                    EmptyInput -> {
                                        BookingAdapter.Content.FieldState.Text.TextInputError.Empty
                                    }

                                    is Invalid -> {
                                        BookingAdapter.Content.FieldState.Text.TextInputError.MaxLengthExceeded(
                                            action.isValid.length
                                        )
                                    }

                                    is MinLengthNotMet -> {
                                        BookingAdapter.Content.FieldState.Text.TextInputError.Empty
                                    }

                                    Validator.ValidationResult.Valid -> null
                                },
                                value = action.firstName,
                                isValid = action.isValid is Validator.ValidationResult.Valid
                            )
                        )
                    }

                    is ProfileEvent.ProfileResult.LastNameValidity -> when (state) {
                        is BookingAdapter.Content -> state.copy(
                            lastName = state.lastName.copy(
                                textInputError = when (action.isValid) {
                                    EmptyInput -> {
                                        BookingAdapter.Content.FieldState.Text.TextInputError.Empty
                                    }

                                    is Invalid -> {
                                        BookingAdapter.Content.FieldState.Text.TextInputError.MaxLengthExceeded(
                                            action.isValid.length
                                        )
                                    }

                                    is MinLengthNotMet -> {
                                        BookingAdapter.Content.FieldState.Text.TextInputError.Empty
                                    }

                                    Validator.ValidationResult.Valid -> null
                                },
                                value = action.lastName,
                                isValid = action.isValid is Validator.ValidationResult.Valid
                            )
                        )
                    }

                    is ProfileEvent.ProfileResult.ZipCodeValidity -> when (state) {
                        is BookingAdapter.Content -> {
                            // Only EmptyInput, MinLengthNotMet and Valid are matched for zip
                            // results, and the first two share the Empty error.
                            val helpText = when (action.isValid) {
                                EmptyInput -> {
                                    BookingAdapter.Content.FieldState.Text.TextInputError.Empty
                                }

                                is MinLengthNotMet -> {
                                    BookingAdapter.Content.FieldState.Text.TextInputError.Empty
                                }

                                Validator.ValidationResult.Valid -> null
                            }
                            // zipCode?.copy leaves a disabled zip field null, so the validation
                            // result is dropped in that case.
                            state.copy(
                                zipCode = state.zipCode?.copy(
                                    textInputError = helpText,
                                    value = action.zipCode,
                                    isValid = action.isValid is Validator.ValidationResult.Valid
                                )
                            )
                        }
                    }

                    is ProfileEvent.ProfileResult.MsisdnValidity -> when (state) {
                        is BookingAdapter.Content -> when (val validity = action.validity) {
                            is MsisdnValidator.MsisdnValidity.Valid -> state.copy(
                                phoneAttribute = state.phoneAttribute?.copy(
                                    phoneNumber = action.phoneNumber,
                                    previousPhoneNumberSelectionIndex = action.previousPhoneNumberSelectionIndex,
                                    phoneNumberSelectionIndex = action.phoneNumberSelectionIndex,
                                    userTypedPhoneNumber = action.userTypedPhoneNumber,
                                    country = action.country,
                                    msisdn = validity.msisdn,
                                    isMsisdnValid = action.isValid,
                                    shouldShowError = false,
                                    shouldShowVerifyState = isMsisdnUnchanged(
                                        action.userTypedPhoneNumber ?: "",
                                        action.country?.countryCode ?: "",
                                        state.msisdndAttribute?.value ?: ""
                                    )
                                )
                            )

                            is MsisdnValidator.MsisdnValidity.Invalid -> state.copy(
                                phoneAttribute = state.phoneAttribute?.copy(
                                    phoneNumber = action.phoneNumber,
                                    previousPhoneNumberSelectionIndex = action.previousPhoneNumberSelectionIndex,
                                    phoneNumberSelectionIndex = action.phoneNumberSelectionIndex,
                                    userTypedPhoneNumber = action.userTypedPhoneNumber,
                                    country = action.country,
                                    msisdn = null,
                                    isMsisdnValid = action.isValid,
                                    shouldShowError = true,
                                    shouldShowVerifyState = false
                                )
                            )
                        }
                    }

                    is ProfileEvent.ProfileResult.Cleared -> when (state) {
                        is BookingAdapter.Content -> state.copy(
                            isLoading = false
                        )
                    }

                    // Idle and OnContinue only start fetches in their effects and leave state
                    // unchanged.
                    ProfileEvent.ProfileResult.Idle,
                    ProfileEvent.OnContinue -> state

                    // Ends a failed or incomplete account fetch by clearing isLoading while
                    // keeping all field values.
                    ProfileEvent.ProfileResult.Reset -> when (state) {
                        is BookingAdapter.Content -> state.copy(
                            isLoading = false
                        )
                    }

                    is ProfileEvent.ProfileResult.AccountDetailsLoaded -> (state as BookingAdapter.Content).copy(
                        identifiers = state.identifiers.copy(
                            identifiers = action.identifiers
                        ),
                        msisdndAttribute = action.msisdnAttribute
                    )

                    is ProfileEvent.ProfileResult.LoadSuccess -> when (state) {
                        is BookingAdapter.Content -> {
                            // The stored msisdn is parsed into a country and a national number,
                            // then formatted with no selection indexes. A number that does not
                            // parse leaves the number, country and cursor fields null and
                            // isMsisdnValid false.
                            val accountMsisdn = parseMsisdnAction(action.msisdn)?.let {
                                formatPhoneNumberOf(it, null, null)
                            }
                            // Only the first MsisdnIdentifier is used. If there is none, the
                            // identifier phone fields are left null.
                            val msisdnIdentifier = action.identifiers.firstOrNull {
                                it is Identifier.MsisdnIdentifier
                            } as Identifier.MsisdnIdentifier?
                            val identifierMsisdn = parseMsisdnAction(msisdnIdentifier?.msisdn)?.let {
                                formatPhoneNumberOf(it, null, null)
                            }
                            // Only stored values are set for the names and zip. The visible value
                            // and validity come from the change events that three effects re-emit
                            // for this LoadSuccess. A null zip keeps the current zip field.
                            state.copy(
                                firstName = state.firstName.copy(
                                    storedValue = action.firstName
                                ),
                                lastName = state.lastName.copy(
                                    storedValue = action.lastName
                                ),
                                zipCode = action.zipCode?.let { zipCode ->
                                    state.zipCode?.copy(storedValue = zipCode)
                                } ?: state.zipCode,
                                phoneAttribute = state.phoneAttribute?.copy(
                                    phoneNumber = accountMsisdn?.phoneNumber,
                                    previousPhoneNumberSelectionIndex = accountMsisdn?.previousPhoneNumberSelectionIndex,
                                    phoneNumberSelectionIndex = accountMsisdn?.phoneNumberSelectionIndex,
                                    userTypedPhoneNumber = accountMsisdn?.userTypedPhoneNumber,
                                    country = accountMsisdn?.country,
                                    msisdn = when (val validity = accountMsisdn?.validity) {
                                        is MsisdnValidator.MsisdnValidity.Valid -> validity.msisdn
                                        is MsisdnValidator.MsisdnValidity.Invalid, null -> null
                                    },
                                    isMsisdnValid = accountMsisdn?.isValid ?: false,
                                    storedMsisdn = action.msisdn,
                                    shouldShowVerifyState = isMsisdnUnchanged(
                                        accountMsisdn?.phoneNumber ?: "",
                                        accountMsisdn?.country?.countryCode ?: "",
                                        action.msisdnAttribute?.value ?: ""
                                    )
                                ),
                                identifiers = state.identifiers.copy(
                                    phoneNumber = identifierMsisdn?.phoneNumber,
                                    country = identifierMsisdn?.country,
                                    isMsisdnValid = identifierMsisdn?.isValid ?: false,
                                    identifiers = action.identifiers
                                ),
                                passengerType = action.passengerType,
                                isLoading = false,
                                msisdndAttribute = action.msisdnAttribute
                            )
                        }
                    }

                    // OnStart sets isLoading, and verifyEffect clears it again through
                    // AttemptToSendOtpToMsisdnDone.
                    ProfileEvent.OnStart -> (state as BookingAdapter.Content).copy(isLoading = true)

                    is ProfileEvent.ProfileResult.AttemptToSendOtpToMsisdnDone -> (state as BookingAdapter.Content).copy(
                        isLoading = false
                    )
                }
            }
        }.apply {
            // Passes each state to the logger at debug level.
            stateListener = logger::debug
        }

    override fun initialAction(): ProfileEvent {
        return defaultAction
    }

    override fun resumeAction(): ProfileEvent {
        return idleAction
    }

    /**
     * Returns the same store instance on every call.
     */
    override fun stateFlow(): ReducerStore<BookingAdapter, ProfileEvent> {
        return store
    }

    /**
     * Content is the only shape built. isLoading starts true until the first account fetch ends,
     * and disabled zip or phone fields are null rather than empty. identifiers.isMsisdnValid
     * starts as the negation of the msisdn toggle, so with msisdn off it counts as valid.
     */
    private fun createInitialState(): BookingAdapter {
        return BookingAdapter.Content(
            isMsisdnEnabled = emailConfigurationToggle.isMsisdnEnabled,
            isZipCodeEnabled = emailConfigurationToggle.isZipCodeEnabled,
            firstName = BookingAdapter.Content.FieldState.Text(
                textInputError = null,
                value = "",
                isValid = false,
                storedValue = ""
            ),
            lastName = BookingAdapter.Content.FieldState.Text(
                textInputError = null,
                value = "",
                isValid = false,
                storedValue = ""
            ),
            zipCode = if (emailConfigurationToggle.isZipCodeEnabled) {
                BookingAdapter.Content.FieldState.Text(
                    textInputError = null,
                    value = "",
                    isValid = false,
                    storedValue = ""
                )
            } else null,
            phoneAttribute = if (emailConfigurationToggle.isMsisdnEnabled) {
                // The phone field starts with every value null and both display flags false.
                BookingAdapter.Content.FieldState.Phone(
                    phoneNumber = null,
                    previousPhoneNumberSelectionIndex = null,
                    phoneNumberSelectionIndex = null,
                    userTypedPhoneNumber = null,
                    country = null,
                    msisdn = null,
                    isMsisdnValid = false,
                    storedMsisdn = null,
                    shouldShowError = false,
                    shouldShowVerifyState = false
                )
            } else null,
            identifiers = BookingAdapter.Content.Identifiers(
                shouldShowMsisdnError = false,
                phoneNumber = null,
                country = null,
                isMsisdnValid = !emailConfigurationToggle.isMsisdnEnabled,
                identifiers = listOf()
            ),
            passengerType = null,
            isLoading = true,
            msisdndAttribute = null
        )
    }

    /**
     * Turns a stored msisdn into a country and a national number. It returns null when the input
     * is null, cannot be parsed, or no country is found for it.
     */
    private fun parseMsisdnAction(msisdn: String?): CountryAndPhone? {
        if (msisdn == null) {
            return null
        }
        var country: Country? = null
        val parsed = phoneNumberUtilWrapper.parseMsisdn(msisdn)
        val phoneNumber: String?
        if (parsed != null) {
            // The parsed numeric code gets a plus prefix, so 44 becomes "+44". That form is
            // compared with "+1" and passed to Country.fromRegion.
            val countryCode = "+${parsed.countryCode}"
            // Numbers with country code +1 are always mapped to the US
            val countryIso = if (countryCode == "+1") "US" else parsed.regionCode
            // runBlocking blocks the calling thread, here the reducer's, until the locale flow
            // yields its first value.
            runBlocking {
                country = Country.fromRegion(
                    countryCode,
                    countryIso,
                    localeObserver.getLocale().first()
                )
            }
            // The national number is turned into plain digits with toString, without the country
            // code.
            phoneNumber = parsed.nationalNumber.toString()
        } else {
            phoneNumber = null
        }
        val parsedCountry = country
        // Both parts must be present. A parsed number whose region gives no country also returns
        // null.
        return if (parsedCountry != null && phoneNumber != null) {
            CountryAndPhone(
                parsedCountry,
                phoneNumber
            )
        } else {
            null
        }
    }

    /**
     * Formats a number for a country with the as-you-type formatter and packages the result as an
     * MsisdnValidity. The output's previous index is the incoming current index, and its current
     * index is the formatter's. Inputs 3 and 4 with a returned 5 give 4 and 5. Loaded numbers are
     * formatted with null indexes.
     */
    private fun formatPhoneNumberOf(
        countryAndPhone: CountryAndPhone,
        previousPhoneNumberSelectionIndex: Int?,
        phoneNumberSelectionIndex: Int?,
    ): ProfileEvent.ProfileResult.MsisdnValidity = msisdnAsYouTypeFormatter
        .format(
            countryAndPhone.country.countryCode,
            countryAndPhone.country.regionCode,
            countryAndPhone.phoneNumber,
            previousPhoneNumberSelectionIndex,
            phoneNumberSelectionIndex
        )
        .let {
            // Only a Valid result is changed, and substring(1) requires its msisdn to hold at
            // least one character.
            if (it.validity is MsisdnValidator.MsisdnValidity.Valid) {
                val validity = it.validity as MsisdnValidator.MsisdnValidity.Valid
                // Drop the first character of the validated number.
                it.copy(
                    validity = validity.copy(
                        msisdn = validity
                            .msisdn
                            .substring(1)
                    )
                )
            } else {
                it
            }
        }
        .let { result ->
            ProfileEvent.ProfileResult.MsisdnValidity(
                previousPhoneNumberSelectionIndex = phoneNumberSelectionIndex,
                phoneNumberSelectionIndex = result.newSelectionIndex,
                userTypedPhoneNumber = countryAndPhone.phoneNumber,
                country = countryAndPhone.country,
                phoneNumber = result.formattedPhoneNumber,
                validity = result.validity
            )
        }

    /**
     * Compares digits only: true when the country code and typed number, without the
     * original msisdn, leave nothing behind.
     */
    fun isMsisdnUnchanged(typePhoneNumber: String, countryCode: String, originalMsisdn: String): Boolean {
        // Country "+45", typed "12 34" and original "+45 1234" give "451234" with "451234"
        // removed, which leaves nothing, so the result is true. Typed "12 345" would leave "5", so
        // the result is false. Because replace removes every occurrence, "4545" against an
        // original of "45" is also true.
        val nonDigits = Regex("[^0-9]")
        return (nonDigits.replace(countryCode, "") + nonDigits.replace(typePhoneNumber, ""))
            .replace(nonDigits.replace(originalMsisdn, ""), "")
            .length == 0
    }

    /**
     * Pairs a parsed or chosen country with a national number, as the input to
     * formatPhoneNumberOf.
     */
    data class CountryAndPhone(
        val country: Country,
        val phoneNumber: String
    )

    /**
     * Holds the scan state for typed phone input: the latest event, whether it shortened the
     * number, and the cursor before and after it.
     */
    data class UserDeletingCharDetection(
        val isUserDeleting: Boolean,
        val newUserInput: ProfileEvent.OnPhoneNumberChanged,
        val previousPhoneNumberSelectionIndex: Int?,
        val phoneNumberSelectionIndex: Int?
    ) {

        companion object {

            /**
             * The seed for scan. The scan compares against it with ===, so only this exact
             * instance, not an equal copy, makes the first event read its previous index from
             * state.
             */
            val INITIAL = UserDeletingCharDetection(
                isUserDeleting = false,
                newUserInput = ProfileEvent.OnPhoneNumberChanged(0, ""),
                previousPhoneNumberSelectionIndex = 0,
                phoneNumberSelectionIndex = 0
            )
        }
    }
}
