/*
 * Runs the OTP screen's two calls: requesting a code through the repository's enroll call, and
 * verifying a code the user enters. A ReducerStore holds only the loading flag. Its two
 * side-effect handlers pick RequestOtp or SubmitOtp actions off the action stream, call the
 * repository inside an Rx Single built from a coroutine, and map the answer to an OtpResult. Those
 * results go out through effects rather than state, while loading actions sent around each call
 * drive the reducer.
 */
package affiliate.otp

import affiliate.AffiliateProgram
import affiliate.AffiliateRepository
import affiliate.AffiliateRepository.EnrollResult.Success as EnrollSuccess
import affiliate.AffiliateRepository.OtpResult.Success as OtpSuccess
import affiliate.AlreadyParticipated
import affiliate.EmailNotAccepted
import affiliate.InvalidEmail
import affiliate.Network
import affiliate.OtpInvalid
import affiliate.ProgramNotFound
import affiliate.RemoteError
import affiliate.otp.OtpAction.RequestOtp
import affiliate.otp.OtpAction.SubmitOtp
import affiliate.otp.OtpResult.OtpRequestSuccess
import affiliate.otp.OtpResult.OtpValidationSuccess
import app.coroutines.DispatcherSet
import app.mvi.StateMachineViewModel
import app.store.ReducerStore
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.ofType
import kotlinx.coroutines.rx2.rxSingle

class OtpViewModel(
        private val program: AffiliateProgram,
        private val email: String,
        private val affiliateProgramService: AffiliateRepository,
        private val dispatcherProvider: DispatcherSet
) : StateMachineViewModel<State, OtpAction, OtpResult>() {

    private val store: ReducerStore<State, OtpAction> =
        object : ReducerStore<State, OtpAction>(::initialState, ::handleRequestOtp, ::handleSubmitOtp) {
            override fun reducer(state: State, action: OtpAction): State =
                when (action) {
                    is IsVerifyingOtp -> state.withLoading(action.isLoading)
                    is SubmitOtp -> state
                    is IsRequestingOtp -> state.withLoading(action.isLoading)
                    RequestOtp -> state
                }
        }

    override fun stateFlow() = store

    private fun initialState(): State = State(isLoading = false)

    /**
     * switchMapSingle disposes a still-running request when a new RequestOtp arrives, so only the
     * latest result reaches effects. ignoreElements makes the handler emit no actions of its own.
     */
    private fun handleRequestOtp(
            actions: Observable<OtpAction>,
            state: () -> State
    ): Observable<out OtpAction> =
            actions.ofType<RequestOtp>()
                    .switchMapSingle { this@OtpViewModel.requestOtp(it) }
                    .doOnNext(::dispatchState)
                    .ignoreElements()
                    .toObservable()

    private fun requestOtp(action: RequestOtp): Single<OtpResult> =
            rxSingle(dispatcherProvider.unconfined) {
                // Loading is set before and cleared after the repository call, so isLoading goes
                // false, true, false across one request.
                send(IsRequestingOtp(true))
                val otpResult = affiliateProgramService.enroll(program.id, email)

                send(IsRequestingOtp(false))

                // Every enroll failure except Network collapses into GenericError.
                when (otpResult) {
                    EnrollSuccess -> OtpRequestSuccess(program, email)
                    Network -> OtpResult.NetworkError
                    is RemoteError, AlreadyParticipated, ProgramNotFound, InvalidEmail, EmailNotAccepted ->
                        OtpResult.GenericError
                }
            }

    private fun dispatchState(state: OtpResult) {
        effects.accept(state)
    }

    private fun handleSubmitOtp(
            actions: Observable<OtpAction>,
            state: () -> State
    ): Observable<out OtpAction> =
            actions.ofType<SubmitOtp>()
                    .switchMapSingle { this@OtpViewModel.submitOtp(it) }
                    .doOnNext(::dispatchSubmitState)
                    .ignoreElements()
                    .toObservable()

    private fun submitOtp(action: SubmitOtp): Single<OtpResult> =
            rxSingle(dispatcherProvider.unconfined) {
                send(IsVerifyingOtp(true))
                val otpResult = affiliateProgramService.verifyOtp(program.id, email, action.code)

                send(IsVerifyingOtp(false))

                // Unlike requestOtp, OtpInvalid maps to its own InvalidOtp result, so a wrong code
                // is told apart from other failures.
                when (otpResult) {
                    OtpSuccess -> OtpValidationSuccess(program, email)
                    Network -> OtpResult.NetworkError
                    is RemoteError, AlreadyParticipated, ProgramNotFound, InvalidEmail, EmailNotAccepted ->
                        OtpResult.GenericError
                    OtpInvalid -> OtpResult.InvalidOtp
                }
            }

    private fun dispatchSubmitState(state: OtpResult) {
        effects.accept(state)
    }
}
