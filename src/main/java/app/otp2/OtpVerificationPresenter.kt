/*
 * Turns the view's code text and submit clicks into a stream of OtpUiModel values. On submit, a
 * code of exactly four characters is paired with the latest signup data and sent to the signup
 * service, and the outcome becomes an OtpState. An OTP_VERIFIED result goes on to a pin condition
 * check on the account repository. A submit with any other length yields ERROR_LOCAL_INVALID, and
 * typing resets the state to PENDING_USER_ACTION. Each state is combined with the latest text and
 * bound to the view's disposer, and bindView returns that subscription.
 */
package app.otp2

import app.account4.AccountRepository
import app.mvi.UiBinder
import app.mvp.ViewPresenter
import app.otp.model.OtpUiModel
import app.otp.model.OtpUiModel.OtpState
import app.payment3.DelayedLoadingModel
import app.payment3.DelayedModelTransformer
import retry2.Result
import app.signup.PushProvisioningSignupDecorator
import app.signup.UserSignupData
import com.velrilia.mobility.app.signup.domain.SignupFailure
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import java.io.IOException

class OtpVerificationPresenter(
        private val accountService: AccountRepository,
        private val signupService: PushProvisioningSignupDecorator
) : ViewPresenter< OtpUiModel, OtpView>() {

    override fun onCleared() {
    }

    override fun bindView(view: OtpView): Disposable {

        // Holds the render subscription so the caller can dispose of the whole binding through the
        // returned handle.
        val disposable = CompositeDisposable()
        val textChanged = view.codeTextChanged
        // While typing no local validation error is shown
        val baseCodeChecker = { _: String -> false }
        // Every keystroke emits false, which toLocalValidationState turns into
        // PENDING_USER_ACTION, so a local error clears as soon as the user edits the code.
        val validationChanges = textChanged.map { baseCodeChecker(it) }

        // Each click takes the latest code and emits true when its format is invalid. A click
        // before any text has been emitted is dropped, because withLatestFrom has no value to pair
        // with yet.
        val validateOtpOnSubmit = view.submitClick.withLatestFrom(textChanged.map {
            CodeAndValidity(
                isValidOtpFormat(it),
                it
            )
        }, BiFunction { buttonClick: Unit,
                        validationState: CodeAndValidity ->
            invertValidation(
                buttonClick,
                validationState
            )
        })

        val codeAndValidity = view.submitClick.withLatestFrom(
            textChanged.map {
                CodeAndValidity(
                    isValidOtpFormat(it),
                    it
                )
            }, BiFunction { _: Unit,
                            validityState: CodeAndValidity ->
            return@BiFunction validityState
        }
        )

        // Only valid codes continue, and a click is also dropped if no signup data has been
        // emitted yet. switchMap abandons an in-flight signup when a newer valid submit arrives,
        // so only the newest attempt's states reach the view.
        val submitOnValidOtpFormat = codeAndValidity
                .filter { it.isValid }
                .map { it.otpCode }
                .withLatestFrom(view.otpDataModelObservable, BiFunction { otpCode: String,
                                                                          otpDataModelFactory: UserSignupData ->
            pairOtpWithData(
                otpCode,
                otpDataModelFactory
            )
        })
                .switchMap({
                    verifyOtpAndSignup(it)
                })

        val validatedState: Observable<OtpState> = submitOnValidOtpFormat
                .flatMap {
                    handleValidatedState(it)
                }

        val invalidFormatState: Observable<OtpState> = Observable.merge(validationChanges, validateOtpOnSubmit).map {
            toLocalValidationState(it)
        }
        val submissionStates = invalidFormatState.mergeWith(validatedState)

        // Emits only after both text and some state exist, then renders again on every text change
        // with the last state.
        val viewStates = Observable.combineLatest(textChanged, submissionStates,
                BiFunction { code: String, state: OtpState -> combineViewState(code, state) })

        val render = view.disposer
        UiBinder.applyUi(viewStates, render)
                .let { disposable.add(it) }

        return disposable
    }

    /**
     * For example, "1234" passes, while "123", "12345" and null fail.
     */
    private fun isValidOtpFormat(otp: String?): Boolean {
        return otp != null && otp.length == 4
    }

    private fun mapErrorToState(error: Throwable): OtpState {
        return when (error) {
            is IOException -> OtpState.ERROR_NETWORK
            else -> OtpState.ERROR_GENERIC
        }
    }

    private fun verifyOtpAndSignup(otpAndData: OtpAndSignupData): Observable<OtpState> {
        // Errors are turned into one final state inside this inner stream, so a failed attempt
        // does not end the outer click stream.
        return signupService.signUp(otpAndData.otpCode, otpAndData.userSignupData).toObservable()
                .compose(DelayedModelTransformer())
                .map { resultDelayedLoadingModel ->
                    mapSignupResult(
                        resultDelayedLoadingModel
                    )
                }
                .onErrorReturn {
                    mapErrorToState(
                        it
                    )
                }
    }

    private fun mapSignupResult(resultDelayedLoadingModel: DelayedLoadingModel<*>) =
            when (val result = resultDelayedLoadingModel.loadedResult as Result<*>?) {
                null -> {
                    if (resultDelayedLoadingModel.isStillLoading) {
                        OtpState.INDICATE_LOADING
                    } else {
                        OtpState.PROCESSING
                    }
                }
                is Result.Success -> OtpState.OTP_VERIFIED
                is Result.Failure -> {
                    when (result.exception) {
                        is SignupFailure -> {
                            // Only the two listed codes get their own states. Any other
                            // SignupFailure code, and any other exception, is shown as
                            // ERROR_NETWORK.
                            when (result.exception.code) {
                                422011 -> OtpState.ERROR_INVALID
                                201519 -> OtpState.ERROR_DEVICE_LIMIT_REACHED
                                else -> OtpState.ERROR_NETWORK
                            }
                        }
                        else -> OtpState.ERROR_NETWORK
                    }
                }
            }

    data class OtpAndSignupData(val otpCode: String,  val userSignupData: UserSignupData)

    data class CodeAndValidity(val isValid: Boolean, val otpCode: String)

    private fun handleValidatedState(state: OtpState): Observable<OtpState> {
        /**
         * Emits INDICATE_LOADING first, then the mapped account state. If the check errors, it
         * falls back to OTP_VERIFIED.
         */
        return if (state == OtpState.OTP_VERIFIED) {
            return accountService
                .checkPinCondition().toObservable()
                .map { mapAccountState(it) }.startWith(OtpState.INDICATE_LOADING)
                .onErrorReturnItem(
                    state
                )
        } else {
            Observable.just(state)
        }
    }

    private fun mapAccountState(it: AccountRepository.PinConditionState) =
        when (it) {
            is AccountRepository.PinConditionState.Success -> when (it.pinCondition) {
                AccountRepository.PinCondition.HAS_PIN -> OtpState.ACCOUNT_HAS_PASSWORD
                AccountRepository.PinCondition.DOES_NOT_HAVE_PIN -> OtpState.ACCOUNT_NO_PASSWORD
                // PIN_NOT_REQUIRED is shown the same way as HAS_PIN.
                AccountRepository.PinCondition.PIN_NOT_REQUIRED -> OtpState.ACCOUNT_HAS_PASSWORD
            }
            is AccountRepository.PinConditionState.Failure -> OtpState.ACCOUNT_NO_PASSWORD
        }

    private fun combineViewState(validationCode: String, state: OtpState): OtpUiModel {
        return OtpUiModel.create(
            validationCode,
            state
        )
    }

    /**
     * The input is true when a submitted code has an invalid format, as produced by
     * invertValidation.
     */
    private fun toLocalValidationState(it: Boolean) =
            if (it) {
                OtpState.ERROR_LOCAL_INVALID
            } else {
                OtpState.PENDING_USER_ACTION
            }

    /**
     * The result is true when the code is invalid, so true here means an error must be shown.
     */
    private fun invertValidation(buttonClick: Unit,
                                 validCodePair: CodeAndValidity
    ) = !validCodePair.isValid

    private fun pairOtpWithData(otpCode: String,
                                otpDataModelFactory: UserSignupData
    ) = OtpAndSignupData(otpCode, otpDataModelFactory)
}
