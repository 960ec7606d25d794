/*
 * Drives the participated programs screen as a state machine whose reducer folds actions into
 * AffiliateProgramsState. The initial action starts three side effects: a live observation of
 * participations mapped into ParticipatedProgramsUpdated actions, an eligibility check that also
 * reruns on refresh, and a configuration fetch that decides where the enroll button leads. The
 * eligibility and configuration effects emit no actions through their streams; they report through
 * emitEffect or send from inside their coroutines. Side effects read state through a lambda, so
 * each read sees the state at that moment.
 */
package app.affiliate

import affiliate.AffiliateProgramParticipation
import affiliate.AffiliateRepository
import affiliate.RemoteError as ConfigurationError
import affiliate.Network as ConfigurationNotAvailable
import affiliate.VerificationType as VerificationMethod
import app.coroutines.DispatcherSet
import app.mvi.StateMachineViewModel
import app.store.ReducerStore
import io.reactivex.Observable
import io.reactivex.rxkotlin.ofType
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.rx2.rxSingle
import app.state.UiState as ProgramsResult

/**
 * ViewModel for the participated programs screen.
 *
 * @property dispatcherProvider Dispatcher provider for coroutine context.
 */
class AffiliateProgramsViewModel(
        private val affiliateProgramService: AffiliateRepository,
        private val dispatcherProvider: DispatcherSet,
) : StateMachineViewModel<AffiliateProgramsState, AffiliateProgramsAction,
        AffiliateProgramsEffect>() {

    /**
     * Every side effect below keys on this action, so it is what starts loading.
     */
    override fun initialAction(): AffiliateProgramsAction = AffiliateProgramsInit

    /**
     * switchMap drops the previous observation whenever another init action arrives.
     */
    private val loadParticipatedPrograms: (
            Observable<AffiliateProgramsAction>,
            () -> AffiliateProgramsState
    ) -> Observable<out AffiliateProgramsAction> = { actions, state ->
        actions
            .ofType<AffiliateProgramsInit>()
            .switchMap {
                fetchParticipatedPrograms(state)
            }
    }

    /**
     * Runs the eligibility check on init and on each refresh; switchMapSingle disposes a check
     * that is still running when a new trigger comes. A refresh sets isLoading in the reducer, and
     * only a later ParticipatedProgramsUpdated from the observation clears it.
     */
    private val syncPrograms: (
            Observable<AffiliateProgramsAction>,
            () -> AffiliateProgramsState
    ) -> Observable<out AffiliateProgramsAction> = { actions, state ->
        Observable.merge(
                actions.ofType<AffiliateProgramsAction.RefreshParticipatedPrograms>(),
                actions.ofType<AffiliateProgramsInit>()
        )
            .switchMapSingle {
                launchSyncPrograms(state)
            }.ignoreElements().toObservable<AffiliateProgramsAction>()
    }

    private val loadAffiliateConfiguration: (
            Observable<AffiliateProgramsAction>,
            () -> AffiliateProgramsState
    ) -> Observable<out AffiliateProgramsAction> = { actions, state ->
        actions.ofType<AffiliateProgramsInit>()
            .switchMapSingle {
                launchLoadConfiguration()
            }.ignoreElements().toObservable<AffiliateProgramsAction>()
    }

    /**
     * Programs start as null rather than empty, which lets the sync check tell a list that was
     * never loaded apart from one loaded with no programs.
     */
    private val reducer = AffiliateProgramsReducer(
            initialState = {
                AffiliateProgramsState(
                        isLoading = false,
                        enrollButtonAction = null,
                        participatedPrograms = null,
                )
            },
            sideEffects =
            arrayOf(
                    loadParticipatedPrograms,
                    syncPrograms,
                    loadAffiliateConfiguration
            )
    )

    override fun stateFlow(): ReducerStore<AffiliateProgramsState, AffiliateProgramsAction> =
        reducer

    private fun fetchParticipatedPrograms(state: () -> AffiliateProgramsState) =
        affiliateProgramService.observeParticipations()
            .asObservable()
            .map {
                toParticipatedProgramsUpdate(state, it)
            }

    /**
     * Loading and Uninitialized keep the list the state already holds and change only the loading
     * flag; Content replaces the list and takes its loading flag from isRefreshing.
     */
    private fun toParticipatedProgramsUpdate(
            state: () -> AffiliateProgramsState,
            it: ProgramsResult<List<AffiliateProgramParticipation>>
    ) = when (it) {
        is ProgramsResult.Content -> {
            // requireNotNull throws if a Content result carries a null value.
            ParticipatedProgramsUpdated(
                    isLoading = it.isRefreshing,
                    programs = requireNotNull(it.value),
            )
        }
        ProgramsResult.Loading -> ParticipatedProgramsUpdated(
                isLoading = true,
                programs = state().participatedPrograms,
        )
        ProgramsResult.Uninitialized -> ParticipatedProgramsUpdated(
                isLoading = false,
                programs = state().participatedPrograms,
        )
    }

    // Sync errors are only surfaced while no programs have been loaded yet.
    private fun launchSyncPrograms(state: () -> AffiliateProgramsState) =
        rxSingle(dispatcherProvider.default) {
            // Only an EligibilityRejection can lead to an effect; any other result is dropped.
            val result = affiliateProgramService.checkEligibility()
            if (result is AffiliateRepository.EligibilityResult.EligibilityRejection &&
                    state().participatedPrograms == null) {
                emitEffect(AffiliateProgramsEffect.ShowSyncError)
            }
        }

    private fun launchLoadConfiguration() = rxSingle(dispatcherProvider.default) {
        // The two failure results become one-time effects, while success is sent back as an action
        // for the reducer.
        when (val result = affiliateProgramService.fetchConfiguration()) {
            ConfigurationNotAvailable -> emitEffect(ConfigurationNotAvailableEvent)
            is ConfigurationError -> emitEffect(ConfigurationErrorEvent)
            is AffiliateRepository.ConfigurationResult.Success ->
                send(ConfigurationUpdated(result.configuration))
        }
    }

    private class AffiliateProgramsReducer(
            initialState: () -> AffiliateProgramsState,
            vararg sideEffects: (
                    Observable<AffiliateProgramsAction>,
                    () -> AffiliateProgramsState
            ) -> Observable<out AffiliateProgramsAction>,
    ) : ReducerStore<AffiliateProgramsState, AffiliateProgramsAction>(
            initialState,
            *sideEffects
    ) {
        override fun reducer(
                state: AffiliateProgramsState,
                action: AffiliateProgramsAction
        ): AffiliateProgramsState = when (action) {
            // Init changes nothing here; its work happens in the side effects.
            AffiliateProgramsInit -> state
            // Refresh only marks loading; the list stays until new data arrives.
            AffiliateProgramsAction.RefreshParticipatedPrograms -> state.copy(
                    isLoading = true,
            )
            is ParticipatedProgramsUpdated -> state.copy(
                    isLoading = action.isLoading,
                    participatedPrograms = action.programs,
            )
            is ConfigurationUpdated -> state.copy(
                    enrollButtonAction =
                    if (action.configuration.enrollmentVerificationTypes
                                .contains(VerificationMethod.EMAIL_OTP)) {
                        // A configuration whose enrollment verification types include EMAIL_OTP,
                        // such as [EMAIL_OTP], sends the enroll button to email input. Any list
                        // without it, including an empty one, leads to available programs. The
                        // field stays null until a fetch succeeds.
                        AffiliateProgramsState.EnrollButtonAction.NAV_TO_EMAIL_INPUT
                    } else {
                        AffiliateProgramsState.EnrollButtonAction.NAV_TO_AVAILABLE_PROGRAMS
                    },
            )
        }
    }
}
