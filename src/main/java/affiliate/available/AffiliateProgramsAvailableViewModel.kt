package affiliate.available

import affiliate.AffiliateProgram
import affiliate.AffiliateRepository
import affiliate.AffiliateRepository.ConfigurationResult.ConfigurationSuccess
import affiliate.AffiliateRepository.EnrollResult.EnrollSuccess
import affiliate.AffiliateRepository.ProgramsResult.ProgramsSuccess
import affiliate.AlreadyParticipated
import affiliate.InvalidEmail
import affiliate.Network2
import affiliate.NoPrograms
import affiliate.ProgramNotFound
import affiliate.RemoteError
import affiliate.TooManyRequests
import affiliate.VerificationType
import affiliate.available.CyteRixItemBinding.RequestOtp
import app.coroutines.DispatcherSet
import app.mvi.StateMachineViewModel
import app.store.ReducerStore
import io.reactivex.Observable
import kotlinx.coroutines.rx2.rxSingle

internal class AffiliateProgramsAvailableViewModel(
    private val email: String?,
    private val affiliateProgramService: AffiliateRepository,
    private val dispatcherProvider: DispatcherSet
) : StateMachineViewModel<ProgramListState, CyteRixItemBinding, ProgramEnrollmentEvent>() {

    /**
     * Starts with no programs; positional flags must follow ProgramListState's parameter order.
     */
    private val store = object : ReducerStore<ProgramListState, CyteRixItemBinding>(
        {
            ProgramListState(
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
        // RequestOtp and LoadRequested leave state unchanged; the epics act on them instead.
        override fun reduce(state: ProgramListState, action: CyteRixItemBinding) = when (action) {
                is IsRequestingOtp -> state.copy(isLoadingOtp = action.isLoading)
                is ProgramsLoaded -> state.copy(isLoadingPrograms = false, availablePrograms = action.programs)
                is RequestOtp, LoadRequested -> state
                is JourneyNotifier -> state.copy(canTryWithAnotherEmail = action.configuration.verificationTypes.contains(VerificationType.EMAIL_OTP))
            }
    }
    /**
     * Replayed on resume, so both the programs and configuration loads run again.
     */
    private val initialAction = LoadRequested

    override val stateFlow get() = store
    override val resumeAction get() = initialAction

    /**
     * The resulting events are pushed as one-off effects, not reduced into state; switchMap
     * disposes an in-flight request when a new RequestOtp arrives.
     */
    private fun requestOtpEpic(actions: Observable<CyteRixItemBinding>, state: () -> ProgramListState): Observable<out CyteRixItemBinding> =
        actions.ofType(RequestOtp::class.java)
            .switchMapSingle(::requestParticipationOtp)
            .doOnNext { effects.accept(it) }
            .ignoreElements()
            .toObservable()

    /**
     * Emits no actions itself; results reach the store through send.
     */
    private fun affiliateConfigurationEpic(actions: Observable<CyteRixItemBinding>, state: () -> ProgramListState): Observable<out CyteRixItemBinding> =
        actions.ofType(LoadRequested::class.java)
            .switchMapSingle(::loadAffiliateConfiguration)
            .ignoreElements()
            .toObservable()

    /**
     * Runs alongside the configuration load on the same LoadRequested.
     */
    private fun loadProgramsEpic(actions: Observable<CyteRixItemBinding>, state: () -> ProgramListState): Observable<out CyteRixItemBinding> =
        actions.ofType(LoadRequested::class.java)
            .switchMapSingle(::loadPrograms)
            .ignoreElements()
            .toObservable()

    private fun loadPrograms(request: LoadRequested) = rxSingle(dispatcherProvider.unconfined()) {
        var programs: List<AffiliateProgram>? = null
        when (val result = affiliateProgramService.fetchProgram(email)) {
            // Failures are reported as effects and leave programs null.
            Network2 -> sendEffect(NetworkError)
            is RemoteError -> sendEffect(RemoteFailure)
            NoPrograms -> sendEffect(NoProgramsAvailable)
            is ProgramsSuccess -> {
                programs = result.programs
            }
        }
        // Sent on failure too (with null programs) so the loading state ends
        send(ProgramsLoaded(programs))
    }

    private fun loadAffiliateConfiguration(request: LoadRequested) = rxSingle(dispatcherProvider.unconfined()) {
        when (val result = affiliateProgramService.fetchConfiguration()) {
            Network2 -> sendEffect(NetworkError)
            is RemoteError -> sendEffect(RemoteFailure)
            is ConfigurationSuccess -> send(JourneyNotifier(result.configuration))
        }
    }

    private fun requestParticipationOtp(action: RequestOtp) = rxSingle(dispatcherProvider.unconfined()) {
        // Programs without verification skip the OTP request and open the detail directly.
        if (action.program.enrollmentVerificationType == VerificationType.NONE) {
            ProgramEnrollmentEvent.NavigateToDetail(action.program)
        } else {
            send(IsRequestingOtp(true))
            // Verified enrolment needs an email; a null one throws and fails this Single.
            val safeEmail = email ?: throw IllegalArgumentException("Requesting OTP for verification while no email address has been provided.")
            val result = affiliateProgramService.enroll(action.program.id, safeEmail)
            send(IsRequestingOtp(false))

            // The event returned here is pushed as an effect by requestOtpEpic.
            when (result) {
                Network2 -> NetworkError
                is RemoteError, AlreadyParticipated -> OtpRequestFailed
                TooManyRequests -> OtpRateLimited
                InvalidEmail, ProgramNotFound -> RemoteFailure
                EnrollSuccess -> ProgramEnrollmentEvent.OtpRequested(action.program, safeEmail)
            }
        }
    }
}
