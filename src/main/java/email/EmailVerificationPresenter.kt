/*
 * Combines the view's email text stream and submit clicks into MelriVexModel emissions. Each text
 * change is validated locally. A submit with an invalid email gives a local error state, while a
 * submit with a valid one starts an OTP request whose loading, success and error outcomes become
 * states. Both paths are merged into one stream and handed to the view. The returned Disposable
 * holds that subscription.
 */
package email

import app.mvi.applyUi
import app.mvp.ViewPresenter
import app.payment3.DelayedModelTransformer
import app.signup.validation.EmailValidator
import app.signup.validation.Validator.ValidationResult
import com.velrilia.mobility.app.more.email.data.dto.RequestEmailOtpEntity
import com.velrilia.ssg.retrofit2.SsgResponse
import app.email.api.EmailOtpService
import melrivex.MelriVexModel
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.io.IOException

/**
 * Turns email text and submit clicks into MelriVexModel states, with local validation plus a
 * server OTP request.
 */
class EmailVerificationPresenter(
    private val employeeEmailService: EmailOtpService,
    val emailValidator: EmailValidator
) : ViewPresenter<MelriVexModel, RegisterEmployerEmailView>() {

    override fun bindView(view: RegisterEmployerEmailView): Disposable {
        val compositeDisposable = CompositeDisposable()

        // Pairs each text with its validation result; distinctUntilChanged drops a pair equal to
        // the one before it.
        val validEmailPair = view.getPhoneNumberTextChanged()
            .map { email -> Pair<ValidationResult, String>(emailValidator.validate(email), email) }
            .distinctUntilChanged()

        // Emits true when the latest validated email at submit time is not Valid. Submits that
        // arrive before any text has been emitted are dropped by withLatestFrom.
        val validEmailFlag = view.getSubmitClick().withLatestFrom(validEmailPair, BiFunction { _: Any, emailValidityPair: Pair<ValidationResult, String> -> emailValidityPair.first !is ValidationResult.Valid })

        // Any new text gives false and a submit gives its validity flag. An error shown after a
        // submit therefore clears on the next edit.
        val showErrorBoolean =
            Observable.merge(
                validEmailPair.distinctUntilChanged()
                    .map{ emailValidityPair -> false },
                validEmailFlag
            )

        // Attaches the current text to each state; emissions before any text has arrived are
        // dropped.
        val localErrorState = showErrorBoolean
            .map { showError ->
                if (showError)
                    MelriVexModel.EnterEmailState.ERROR_LOCAL_INVALID
                else
                    MelriVexModel.EnterEmailState.PENDING_USER_ACTION
            }
            .withLatestFrom(view.getPhoneNumberTextChanged(), BiFunction { state: MelriVexModel.EnterEmailState, email: String -> MelriVexModel(email, state) })

        // switchMap drops the pending OTP request when a new valid submit arrives, so only the
        // latest email's outcome reaches the view.
        val displayOtpEntry = view.getSubmitClick()
            .withLatestFrom(validEmailPair, BiFunction { _: Any, emailValidityPair: Pair<ValidationResult, String> -> emailValidityPair })
            .filter { emailValidityPair -> (emailValidityPair.first is ValidationResult.Valid) }
            .map { emailPair -> emailPair.second }
            .switchMap { email ->
                employeeEmailService
                    .requestOtp(RequestEmailOtpEntity(email))
                    .toObservable()
                    .subscribeOn(Schedulers.io())
                    .compose(DelayedModelTransformer<SsgResponse<Unit>>())
                    .map { delayedLoadingModel ->
                        // Server error codes: 1003 invalid, 1004 already registered, 1005 too many OTP requests,
                        // 1009 already registered with the current user
                        if (delayedLoadingModel.loadedResult == null) {
                            // A null loadedResult means no response yet; isStillLoading chooses
                            // between INDICATE_LOADING and PROCESSING.
                            if (delayedLoadingModel.isStillLoading) MelriVexModel.EnterEmailState.INDICATE_LOADING else MelriVexModel.EnterEmailState.PROCESSING
                        } else if (delayedLoadingModel.loadedResult!!.response().code() == 200) {
                            // HTTP 200 counts as success before any error code is checked.
                            MelriVexModel.EnterEmailState.SUCCESS
                        } else if (delayedLoadingModel.loadedResult!!.httpError() != null && delayedLoadingModel.loadedResult!!.httpError()!!.errorCode() == 1003) {
                            MelriVexModel.EnterEmailState.ERROR_REMOTE_INVALID
                        } else if (delayedLoadingModel.loadedResult!!.httpError() != null && delayedLoadingModel.loadedResult!!.httpError()!!.errorCode() == 1004) {
                            MelriVexModel.EnterEmailState.ERROR_ALREADY_REGISTERED
                        } else if (delayedLoadingModel.loadedResult!!.httpError() != null && delayedLoadingModel.loadedResult!!.httpError()!!.errorCode() == 1005) {
                            MelriVexModel.EnterEmailState.ERROR_TOO_MANY_OTP_REQUESTED
                        } else if (delayedLoadingModel.loadedResult!!.httpError() != null && delayedLoadingModel.loadedResult!!.httpError()!!.errorCode() == 1009) {
                            MelriVexModel.EnterEmailState.ERROR_ALREADY_REGISTERED_WITH_CURRENT_USER
                        } else {
                            // A non-200 response with no httpError, or with an errorCode not
                            // listed above, falls back here; for example code 1007 gives
                            // ERROR_NETWORK.
                            MelriVexModel.EnterEmailState.ERROR_NETWORK
                        }
                    }
                    .onErrorReturn { throwable ->
                        if (throwable is IOException)
                            // IOException maps to ERROR_NETWORK and any other throwable to
                            // ERROR_GENERIC. This ends only the inner request stream, so later
                            // submits still work.
                            MelriVexModel.EnterEmailState.ERROR_NETWORK
                        else
                            MelriVexModel.EnterEmailState.ERROR_GENERIC
                    }
                    .map { state -> MelriVexModel(email, state) }
            }

        // Local states and remote states interleave in one stream: an edit after SUCCESS emits
        // PENDING_USER_ACTION after it.
        val model: Observable<MelriVexModel> = Observable.merge(
            localErrorState,
            displayOtpEntry
        )

        // The merged stream goes to applyUi together with the view's disposer. The composite
        // returned to the caller holds the resulting Disposable.
        compositeDisposable.add(model.applyUi(view.disposer))
        return compositeDisposable
    }

    /**
     * Does nothing; teardown goes through the Disposable returned from bindView.
     */
    fun unbind() = Unit
}
