package app.msisdn

import android.app.Application
import app.country.Country as Country2
import mu.KLogger
import msisdn.MsisdnUiModel
import msisdn.MsisdnUiModel.Status.Rejected as CancelledState
import msisdn.MsisdnUiModel.Status.ServerError as EmptyState
import msisdn.MsisdnUiModel.Status.Invalid as ErrorState
import msisdn.MsisdnUiModel.Status.Loading as ExpiredState
import msisdn.MsisdnUiModel.Status.InputDisabled as FailureState
import msisdn.MsisdnUiModel.Status.GenericError as IdleState
import msisdn.MsisdnUiModel.Status.Editing as InvalidState
import msisdn.MsisdnUiModel.Status.Success as SuccessState
import app.mvp.ViewPresenter
import app.payment3.DelayedModelTransformer
import app.payment3.PhoneNumberService
import app.mvi.applyUi
import app.signup.OtpAuthenticationService
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.Phonenumber
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.concurrent.TimeUnit

class PhoneNumberInputPresenter constructor(
                private val otpAuthenticationService: OtpAuthenticationService,
                private val phoneNumberUtilWrapper: PhoneNumberService,
                application: Application)
        : ViewPresenter<MsisdnUiModel, MsisdnView>() {

    /**
     * Determines what country code is applicable to be displayed in
     * the view.
     */
    private val country = Country2.fromDeviceLocale(application, phoneNumberUtilWrapper)
    /**
     * As you type formatter that is updated as the user enters input.
     */
    private val asYouTypeFormatter = phoneNumberUtilWrapper.getAsYouTypeFormatter2(country.regionCode)

    /**
     * Primes the formatter with the country code digits so it starts in that country's format.
     */
    init {
        reformatDigits()
    }

    override fun bindView(view: MsisdnView): Disposable {

        val disposables = CompositeDisposable()

        val countryCodeSelectionStream = view.countrySelections()
                .distinctUntilChanged()

        // Compares each text with the previous one; a shorter string, such as "123" to "12",
        // counts as a deletion.
        val showLoadingStream: Observable<UserDeletingCharDetection> = view.phoneNumberTextChanges()
                .scan(UserDeletingCharDetection(false, "")) { latestInputtedText: UserDeletingCharDetection, newInputtedText: String ->
                    val didUserDeleteChange = latestInputtedText.newUserInputtedText.length > newInputtedText.length

                    UserDeletingCharDetection(didUserDeleteChange, newInputtedText)
                }
                .debounce { userDeleting -> if (userDeleting.isUserDeleting) Observable.timer(150, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()) else Observable.empty() }

        /*
            Create text that the presenter shows in the text view.
         */
        val phoneNumberTextStream = Observable
                .combineLatest(countryCodeSelectionStream,
                        showLoadingStream.map { it.newUserInputtedText },
                        BiFunction { countryCode: Country2, phoneNumberText: String ->
                            formatPhoneNumber(countryCode.countryCode.toString(), phoneNumberText)
                        })
                .distinctUntilChanged()

        /*
            Creates validation presenter-local state, a tuple between the stream of the country
            state (which country is chosen) and the stream of their phone number.

            This should rarely emit, except for changes
            to each. On change, submits it to be validated.

            On form submit, this is checked (if it's valid) before progressing (i.e. through
            the flow of checking OTP).
         */
        val validationsStream = Observable
                .combineLatest(
                        countryCodeSelectionStream,
                        phoneNumberTextStream,
                        BiFunction { t1: Country2, t2: String ->
                            CountryAndNumber(t1, t2)
                        })
                .map { (country, formattedPhoneNumber) ->
                    buildValidation(country.countryCode.toString(), formattedPhoneNumber) }
                .distinctUntilChanged()

        /*
            Show errors when they should be shown then clear them when they should be clear.

            Clear errors on:
            - Change to view's country
            - Change to view's phone number

            Show errors when:
            - On submit when the phone number is invalid. The phone number is checked from
              countrycode + the formatted phone number.
         */
        val clearErrorsStream = Observable
                .combineLatest(
                        countryCodeSelectionStream,
                        phoneNumberTextStream,
                        BiFunction { country: Country2, phoneNumberText: String ->
                            CountryAndNumber(country, phoneNumberText) })
                .distinctUntilChanged()
                .map { false }

        // withLatestFrom drops a submit made before any validation has been emitted.
        val showErrorsStream = view.submitClicks()
                .withLatestFrom(validationsStream) { _, validation -> !validation.isValid }

        // A clear emits false, which becomes InvalidState; an invalid submit emits true, which
        // becomes ErrorState.
        val showTextViewErrorFlag = Observable.merge(clearErrorsStream, showErrorsStream)
                .map { showErrorBoolean ->
                    if (showErrorBoolean) ErrorState else InvalidState
                }

        /*
            On submit of a valid number, requests an OTP and maps the response to a state.
         */
        val updateStatesFlag = view.submitClicks()
                .withLatestFrom(validationsStream) { _, validations -> validations }
                .filter { it.isValid }
                .map { it.msisdn }
                .switchMap { msisdnStringFromSubmission ->
                    otpAuthenticationService
                            .requestOtp(msisdnStringFromSubmission)
                            .toObservable()
                            .subscribeOn(Schedulers.io())
                            .compose(DelayedModelTransformer())
                            .map { delayedLoadingModel ->
                                when {
                                    // switchMap drops the result of a previous request when a new
                                    // valid submit arrives.
                                    delayedLoadingModel.loadedResult != null -> {
                                        val response = delayedLoadingModel.loadedResult

                                        when {
                                            // Successful response
                                            (response?.response()?.code() == 200) ->
                                                SuccessState(msisdnStringFromSubmission)
                                            // Only these two error codes get their own states; any
                                            // other non-200 response falls through to EmptyState.
                                            response?.httpError()?.errorCode() == 251011 -> ErrorState
                                            response?.httpError()?.errorCode() == 251013 -> CancelledState
                                            else -> EmptyState
                                        }
                                    }
                                    // A request still loading when the transformer reports emits
                                    // ExpiredState rather than waiting for a result.
                                    delayedLoadingModel.isStillLoading -> {
                                        ExpiredState
                                    }
                                    else -> FailureState
                                }
                            }
                            .onErrorReturn { throwable ->
                                when (throwable) {
                                    is IOException -> EmptyState
                                    else -> IdleState
                                }
                            }
                }

        /*
            Combines the country selection, the phone number text and the error/request state
            into the view model.
         */
        val viewModelStream = Observables.combineLatest(
                countryCodeSelectionStream,
                phoneNumberTextStream,
                Observable.merge(
                        showTextViewErrorFlag,
                        updateStatesFlag),
                ::MsisdnUiModel)
                .distinctUntilChanged()

        // Disposing the returned Disposable stops rendering and any OTP request in flight.
        disposables.add(viewModelStream.applyUi(view.disposer))

        return disposables
    }

    /**
     * Creates a formatted phone number for the presenter to notify the view to print out
     * when the user is inputting their phone number.
     */
    private fun formatPhoneNumber(countryCode: String, phoneNumberText: String): String {
        // The formatter is stateful and shared, so it is cleared and the whole number is fed again
        // on every call.
        asYouTypeFormatter.clear()
        var text: String? = null
        // A country code without a leading "+" is logged and returned unformatted, joined to the
        // text.
        if (countryCode.isNotEmpty() && !countryCode.startsWith("+")) {
            timber.log.Timber.e(IllegalArgumentException("Invalid countryCode supplied=$countryCode"))
            return countryCode + phoneNumberText
        }
        // Drops every non-digit except a leading "+", so "+44" plus "7911 123-456" becomes
        // "+447911123456" before it is fed to the formatter.
        val current = (countryCode + phoneNumberText).replace(Regex("(?!^\\+)\\D"), "")
        for (numberChar in current) {
            text = asYouTypeFormatter.inputDigit(numberChar)
        }
        // Cuts off as many leading characters as the country code has, assuming the formatter
        // output begins with the code; "+44 7911 123456" gives "7911 123456".
        return text!!.substring(countryCode.length, text.length).trim()
    }

    /**
     * Uses [com.google.i18n.phonenumbers] to build the msisdn from the parsed country code and
     * national number, which strips all spaces and symbols. If the phone number cannot be
     * parsed, the country code + the phone text is used as is and the number is marked invalid.
     */
    private fun buildValidation(countryCode: String, phone: String): IsMsidnValid {
        val numberProto = parseNumber(countryCode, phone)
        val msisdnString = if (numberProto == null) {
            countryCode + phone
        } else {
            "" + numberProto.countryCode + "" + numberProto.nationalNumber
        }
        return IsMsidnValid(isValidNumber(numberProto), msisdnString)
    }

    /**
     * Parses the phone number, returning null if it can't be parsed. The full number
     * (country code + phone number) is parsed with the region of the country code.
     */
    private fun parseNumber(countryCode: String, phoneNumber: String): Phonenumber.PhoneNumber? {
        return try {
            // parseInt accepts the leading "+", so "+44" parses to 44 and selects that code's
            // region.
            val countryIso = phoneNumberUtilWrapper.getRegionCodeForCountryCode2(Integer.parseInt(countryCode))
            phoneNumberUtilWrapper.parseNumber("$countryCode$phoneNumber", countryIso)
        } catch (e: NumberParseException) {
            null
        }
    }

    /**
     * A "true" tells whether the phone number is a strictly valid phone number.
     */
    private fun isValidNumber(phoneNumber: Phonenumber.PhoneNumber?): Boolean {
        // A null number, meaning it failed to parse, is always invalid.
        return (phoneNumber != null && phoneNumberUtilWrapper.isValidNumber(phoneNumber))
    }


    /**
     * Clears the formatter and primes it again with the same country code digits, as at
     * construction.
     */
    override fun onCleared() {
        asYouTypeFormatter.clear()
        reformatDigits()
    }

    private fun reformatDigits() {
        for (c in country.countryCode) {
            asYouTypeFormatter.inputDigit(c)
        }
    }

    /**
     * Equality of these data classes is what lets distinctUntilChanged suppress repeated
     * validations.
     */
    data class IsMsidnValid(val isValid: Boolean, val msisdn: String)

    data class UserDeletingCharDetection internal constructor(val isUserDeleting: Boolean, val newUserInputtedText: String)

    data class CountryAndNumber(val country: Country2, val formattedPhoneNumber: String)

    companion object {

        /**
         * Computes the position of the cursor such that it's accurately entering (via digits)
         * the phone number: when the character before the cursor is not a digit and the cursor
         * has not moved back, the cursor steps past it.
         */
        fun computeCursorPosition(oldText: String, newText: String, oldSelection: Int, currentSelection: Int): Int {
            // With the cursor at or past the old text's end, it moves to the end of the new text.
            val correctedCursorPosition = if (oldText.length > currentSelection) {
                val newString2 = newText
                val previousCharacter = currentSelection - 1
                val isValidCharacterPosition = (previousCharacter in 0 until newString2.length)
                // If the cursor moved back, the user is deleting, and the cursor is not pushed
                // forward.
                val isEnteringDigitAfterOldCursorPos = oldSelection <= currentSelection

                // Steps over a separator the formatter inserted before the cursor. With newText
                // "123 456", currentSelection 4, oldSelection 3 and oldText "123456", the
                // character at 3 is a space, so 5 is returned.
                if (isValidCharacterPosition && !Character.isDigit(newString2[previousCharacter]) && isEnteringDigitAfterOldCursorPos) {

                    currentSelection + 1
                } else {
                    currentSelection
                }
            } else {
                newText.length
            }
            return correctedCursorPosition
        }
    }
}
