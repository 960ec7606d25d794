/*
 * Drives an email OTP screen. Each text change resets the state to pending. A submit whose code is
 * not exactly four characters shows a local error. A submit with a valid length sends the code,
 * with the latest email, to the service. The validation states are combined with the current text
 * into UI models, which are bound to the view.
 */
package app.employer.otp

import app.email.api.EmailOtpService
import app.email.otp.EmailOtpUiModel
import app.mvi.UiBinder
import app.mvp.ViewPresenter
import app.payment3.DelayedLoadingModel
import app.payment3.DelayedModelTransformer
import com.velrilia.mobility.app.more.email.data.dto.ValidateEmailOtpEntity
import com.velrilia.ssg.retrofit2.SsgResponse
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.IOException

class EmployeeEmailOtpPresenter(private val employeeEmailService: EmailOtpService) : ViewPresenter<EmailOtpUiModel, EmailOtpView>() {

    companion object {
        /**
         * Every text change maps to "no error", so typing clears an earlier local or server error
         * state.
         */
        private fun alwaysFalse(s: String): Boolean = false
        /**
         * The otp comes first to match the withLatestFrom order (code, then email), while the
         * entity takes the email first.
         */
        private fun toValidateEmailOtpEntity(otp: String, email: String): ValidateEmailOtpEntity {
            return ValidateEmailOtpEntity(email, otp)
        }

        private fun verifyEmailOtp(presenter: EmployeeEmailOtpPresenter, pair: ValidateEmailOtpEntity): ObservableSource<EmailOtpUiModel.OtpState> {
            // The request runs on the IO scheduler and is wrapped into delayed-loading models.
            // onErrorReturn turns a thrown error into a final state, so a failure ends only this
            // request and not the outer switchMap stream.
            return presenter.employeeEmailService.validateOtp(pair).subscribeOn(Schedulers.io())
                .toObservable()
                .compose(DelayedModelTransformer())
                .map<EmailOtpUiModel.OtpState>(::mapDelayedLoadingState)
                .onErrorReturn(::mapThrowableToState)
        }

        /**
         * Checks run in order. With no result yet, isStillLoading picks loading or processing. A
         * 200 response means verified. Error codes 1006, 1007 and 1008 each map to their own error
         * state, and anything else maps to a network error. For example, a non-200 response with
         * error code 1007 gives ERROR_INVALID.
         */
        private fun mapDelayedLoadingState(resultDelayedLoadingModel: DelayedLoadingModel<SsgResponse<Unit>>): EmailOtpUiModel.OtpState = when {
            resultDelayedLoadingModel.loadedResult == null -> when {
                resultDelayedLoadingModel.isStillLoading -> EmailOtpUiModel.OtpState.INDICATE_LOADING
                else -> EmailOtpUiModel.OtpState.PROCESSING
            }
            resultDelayedLoadingModel.loadedResult!!.response().code() == 200 -> EmailOtpUiModel.OtpState.OTP_VERIFIED
            resultDelayedLoadingModel.loadedResult!!.httpError()?.errorCode() == 1006 -> EmailOtpUiModel.OtpState.ERROR_TOO_MANY_WRONG_OTP_ATTEMPTS
            resultDelayedLoadingModel.loadedResult!!.httpError()?.errorCode() == 1007 -> EmailOtpUiModel.OtpState.ERROR_INVALID
            resultDelayedLoadingModel.loadedResult!!.httpError()?.errorCode() == 1008 -> EmailOtpUiModel.OtpState.ERROR_GENERIC
            else -> EmailOtpUiModel.OtpState.ERROR_NETWORK
        }

        private fun mapThrowableToState(throwable: Throwable): EmailOtpUiModel.OtpState {
            return when (throwable) {
                is IOException -> EmailOtpUiModel.OtpState.ERROR_NETWORK
                else -> EmailOtpUiModel.OtpState.ERROR_GENERIC
            }
        }
    }

    private fun isValidOtpLength(otp: String?): Boolean {
        // Only the length is checked: "1234" and "abcd" pass, while "123" and "12345" fail.
        return otp != null && otp.length == 4
    }

    override fun bindView(view: EmailOtpView): Disposable {
        val compositeDisposable = CompositeDisposable()

        val codeChanges = view.getCodeTextChanged()

        val invalidOtps = codeChanges
            .map(::alwaysFalse)

        val enteredCodes = codeChanges
            .map { code -> isValidOtpLength(code) to code }

        // This emits false on each text change. On submit, it emits true when the latest code has
        // a bad length. Submits made before any text change are dropped, because enteredCodes has
        // not emitted yet.
        val correctInputAttempts = Observable.merge(
            invalidOtps,
            view.getSubmitClick()
                .withLatestFrom(enteredCodes) { _, validCodePair -> !validCodePair.first }
        )

        val correctInputs = view.getSubmitClick()
            .withLatestFrom(enteredCodes) { _, codeValidityPair -> codeValidityPair }
            .filter { it.first }
            .map { it.second }

        val enteredEmails = view.emailObservable

        // A submit made before emailObservable has emitted is dropped by withLatestFrom. switchMap
        // cancels an in-flight request when a new valid submit arrives.
        val emailVerificationState = correctInputs
            .withLatestFrom(enteredEmails, ::toValidateEmailOtpEntity)
            .switchMap { pair -> verifyEmailOtp(this, pair) }

        val allValidationStates = Observable.merge(
            correctInputAttempts
                .map { shouldShowError ->
                    when {
                        shouldShowError -> EmailOtpUiModel.OtpState.ERROR_LOCAL_INVALID
                        else -> EmailOtpUiModel.OtpState.PENDING_USER_ACTION
                    }
                },
            emailVerificationState
        )

        // No UI model is emitted until both sources have emitted. The first text change supplies
        // both at once, because invalidOtps is derived from it.
        val uiStates = Observable.combineLatest(
            codeChanges,
            allValidationStates,
            EmailOtpUiModel::create
        )

        // Disposing the returned composite tears down the whole UI subscription chain.
        compositeDisposable.add(UiBinder.applyUi(uiStates, view.disposer))

        return compositeDisposable
    }

    /**
     * There is nothing to release here; subscriptions end through the Disposable returned by
     * bindView.
     */
    override fun onCleared() {
    }
}
