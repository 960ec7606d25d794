/*
 * Runs the available-affiliate-programs screen as a reducer-based state machine. Each resume
 * issues LoadRequested, and two epics then fetch the program list and the affiliate configuration
 * side by side. Their results are sent back as ProgramsLoaded and ConfigurationLoaded actions,
 * which the reducer folds into State. Failures leave as one-off effects instead. A ProgramClicked
 * either navigates straight to the program or enrolls with the stored email, and the outcome is
 * pushed as an event.
 */
package affiliate.available

import affiliate.AffiliateProgram
import affiliate.AffiliateRepository
import affiliate.AffiliateRepository.ConfigurationResult.Success as ConfigurationSuccess
import affiliate.AffiliateRepository.EnrollResult.Success as EnrollSuccess
import affiliate.AffiliateRepository.ProgramsResult.Success as ProgramsSuccess
import affiliate.AlreadyParticipated
import affiliate.EmailNotAccepted
import affiliate.InvalidEmail
import affiliate.Network
import affiliate.ProgramNotFound
import affiliate.RemoteError
import affiliate.VerificationType
import affiliate.available.ProgramEnrollmentAction.ProgramClicked
import app.coroutines.DispatcherSet
import app.mvi.StateMachineViewModel
import app.store.ReducerStore
import io.reactivex.Observable
import kotlinx.coroutines.rx2.rxSingle

/**
 * The nullable email goes to the program fetch as it is, but verified enrolment needs it non-null.
 */
internal class AffiliateProgramsAvailableViewModel(
    private val email: String?,
    private val affiliateProgramService: AffiliateRepository,
    private val dispatcherProvider: DispatcherSet
) : StateMachineViewModel<State, ProgramEnrollmentAction, ProgramEnrollmentEvent>() {

    /**
     * Starts with no programs; positional flags must follow State's parameter order.
     */
    private val store = object : ReducerStore<State, ProgramEnrollmentAction>(
        {
            State(
                null,
                false,
                true,
                false,
            )
        },
        ::requestOtpEpic,
        ::loadProgramsEpic,
        ::affiliateConfigurationEpic,
    ) {
        // ProgramClicked and LoadRequested leave state unchanged; the epics act on them instead.
        override fun reducer(state: State, action: ProgramEnrollmentAction) = when (action) {
                is IsRequestingOtp -> state.copy(isLoadingOtp = action.isLoading)
                is ProgramsLoaded -> state.copy(isLoadingPrograms = false, availablePrograms = action.programs)
                is ProgramClicked, LoadRequested -> state
                is ConfigurationLoaded -> state.copy(canTryWithAnotherEmail = action.configuration.enrollmentVerificationTypes.contains(VerificationType.EMAIL_OTP))
            }
    }
    /**
     * Returned on every resume, so both load epics run again, and switchMap drops a fetch still in
     * flight from the previous resume.
     */
    private val initialAction = LoadRequested

    override fun stateFlow() = store
    override fun resumeAction() = initialAction

    /**
     * The resulting events are pushed as one-off effects, not reduced into state; switchMap
     * disposes an in-flight request when a new ProgramClicked arrives.
     */
    private fun requestOtpEpic(actions: Observable<ProgramEnrollmentAction>, state: () -> State): Observable<out ProgramEnrollmentAction> =
        actions.ofType(ProgramClicked::class.java)
            .switchMapSingle(::requestParticipationOtp)
            .doOnNext { effects.accept(it) }
            .ignoreElements()
            .toObservable()

    /**
     * The configuration result re-enters the store through send. ignoreElements discards the
     * Single's value, so this epic itself emits no actions.
     */
    private fun affiliateConfigurationEpic(actions: Observable<ProgramEnrollmentAction>, state: () -> State): Observable<out ProgramEnrollmentAction> =
        actions.ofType(LoadRequested::class.java)
            .switchMapSingle(::loadAffiliateConfiguration)
            .ignoreElements()
            .toObservable()

    /**
     * Listens to the same LoadRequested as the configuration epic, so the two fetches run
     * independently.
     */
    private fun loadProgramsEpic(actions: Observable<ProgramEnrollmentAction>, state: () -> State): Observable<out ProgramEnrollmentAction> =
        actions.ofType(LoadRequested::class.java)
            .switchMapSingle(::loadPrograms)
            .ignoreElements()
            .toObservable()

    private fun loadPrograms(request: LoadRequested) = rxSingle(dispatcherProvider.unconfined) {
        // Stays null on every failure branch; only a successful fetch replaces it.
        var programs: List<AffiliateProgram>? = null
        when (val result = affiliateProgramService.fetchProgram(email)) {
            Network -> emitEffect(NetworkError)
            is RemoteError -> emitEffect(ServerError)
            // Fully qualified to pick this screen's InvalidEmail event, not the imported
            // affiliate.InvalidEmail result.
            InvalidEmail -> emitEffect(affiliate.available.InvalidEmail)
            is ProgramsSuccess -> {
                programs = result.programs
            }
        }
        // Sent on failure too (with null programs) so the loading state ends
        send(ProgramsLoaded(programs))
    }

    /**
     * No action is sent on failure, so canTryWithAnotherEmail keeps its initial value. It becomes
     * true only when the loaded verification types include EMAIL_OTP.
     */
    private fun loadAffiliateConfiguration(request: LoadRequested) = rxSingle(dispatcherProvider.unconfined) {
        when (val result = affiliateProgramService.fetchConfiguration()) {
            Network -> emitEffect(NetworkError)
            is RemoteError -> emitEffect(ServerError)
            is ConfigurationSuccess -> send(ConfigurationLoaded(result.configuration))
        }
    }

    /**
     * The Single's value is the event itself, which requestOtpEpic forwards to effects.
     */
    private fun requestParticipationOtp(action: ProgramClicked) = rxSingle(dispatcherProvider.unconfined) {
        // Programs needing no verification skip enrolment and the loading toggle entirely.
        if (action.program.enrollmentVerificationType == VerificationType.NONE) {
            ProgramEnrollmentEvent.NavigateToProgramDetail(action.program)
        } else {
            // Verified enrolment needs an email; without one a generic error is returned.
            val safeEmail = email ?: return@rxSingle GenericError
            // The flag is raised just before the enrol call and lowered right after, so the
            // loading state covers only the network request.
            send(IsRequestingOtp(true))
            val result = affiliateProgramService.enroll(action.program.id, safeEmail)
            send(IsRequestingOtp(false))

            // Used as an expression, so every branch must produce an event.
            when (result) {
                Network -> NetworkError
                is RemoteError, AlreadyParticipated -> GenericError
                // A rejected email is reported as EmailNotFound, separate from the generic
                // failures.
                EmailNotAccepted -> EmailNotFound
                // InvalidEmail and ProgramNotFound are both shown as a server error.
                InvalidEmail, ProgramNotFound -> ServerError
                // Carries the program and the email used, so the OTP step can continue with them.
                EnrollSuccess -> ProgramEnrollmentEvent.EnrollmentOtpRequested(action.program, safeEmail)
            }
        }
    }
}
