package jalbenix

import app.account4.AccountRepository
import app.coroutines.DispatcherSet
import app.journey.model.Journey
import app.journey4.JourneyEffect
import app.journey4.JourneyEvent
import app.journey4.JourneyState
import app.mvi.ChildBinding
import app.mvi.StateMachine
import app.journey2.JourneyLookup
import app.map5.MapTypeRepository
import app.mvi.StateMachineViewModel
import app.otp4.OtpRepository
import app.store.ReducerStore
import com.velrilia.mobility.app.norretor.fromSavedRoute
import io.reactivex.Observable
import io.reactivex.Single
import journey.JalbeNixModel
import kotlinx.coroutines.rx2.rxSingle
import ondemand2.BookingRepository2
import phone.PhoneNumber
import java.io.IOException

internal class JalbeNixViewModel(
    private val journeyCacheLookupUseCase: JourneyLookup,
    val initialValues: JalbeNixSource,
    private val dispatchers: DispatcherSet,
    private val onDemandService: BookingRepository2,
    private val accountService: AccountRepository,
    private val mapTypePreference: MapTypeRepository,
    private val otpService: OtpRepository,
    private val obviVioDetailViewStateMachine: StateMachine<JourneyState, JourneyEvent, JourneyEffect>,
) : StateMachineViewModel<JalbeNixState, JalbeNixAction, BookingEffect>() {

    /**
     * The journey is loaded once, when the first screen binds.
     */
    override fun initialAction(): JalbeNixAction = JalbeNixAction.OnRetry

    /**
     * Retry reloads from the same initial source. A newer Retry disposes the earlier load.
     */
    private val retryLoad: (Observable<JalbeNixAction>, () -> JalbeNixState) -> Observable<out JalbeNixAction> =
            { actions, _ ->
                actions.ofType(JalbeNixAction.OnRetry::class.java)
                        .switchMap { loadJourney(initialValues).toObservable() }
            }

    private val replan: (Observable<JalbeNixAction>, () -> JalbeNixState) -> Observable<out JalbeNixAction> =
            { actions, stateAccessor ->
                actions.ofType(JalbeNixAction.OnReplan::class.java)
                        .doOnNext {
                            (stateAccessor() as? JalbeNixState.Content)?.let { emitEffect(BookingEffect.StartRePlanEffect(it.journey.fromSavedRoute())) }
                        }
                        .ignoreElements()
                        .toObservable<JalbeNixAction>()
            }

    /**
     * switchMapSingle disposes an account lookup or OTP send still in flight when the action
     * repeats. Only the last request reports its result.
     */
    private val sendMsisdnOtp: (Observable<JalbeNixAction>, () -> JalbeNixState) -> Observable<out JalbeNixAction> =
            { actions, _ ->
                actions.ofType(JalbeNixAction.SendMsisdnOtp::class.java)
                        .switchMapSingle {
                            accountService.fetchAccount()
                                    .flatMap { accountResult ->
                                        val msisdn = (accountResult as? AccountRepository.AccountState.Loaded)?.account?.msisdnIdentifier?.msisdn
                                        if (msisdn != null) {
                                            rxSingle(dispatchers.default) { VerifyMsisdnContinuation(this@JalbeNixViewModel, msisdn)() }
                                        } else {
                                            Single.just<BookingEffect>(BookingEffect.ErrorEffect(IllegalStateException("SendMsisdnOtp received but msisdn is null in account")))
                                        }
                                    }
                        }
                        .doOnNext { emitEffect(it) }
                        .ignoreElements()
                        .toObservable<JalbeNixAction>()
            }

    private val stateMachine: ReducerStore<JalbeNixState, JalbeNixAction> =
            object : ReducerStore<JalbeNixState, JalbeNixAction>({ JalbeNixState.Loading(false) }, retryLoad, replan, sendMsisdnOtp) {
                override fun reducer(state: JalbeNixState, action: JalbeNixAction): JalbeNixState =
                        when (action) {
                            // Both error states keep the report-problem flag so the report option
                            // survives a failed load.
                            InternalAction.JourneyError -> JalbeNixState.Error(state.isReportProblemEnabled)
                            InternalAction.JourneyErrorNetwork -> JalbeNixState.ErrorNetwork(state.isReportProblemEnabled)
                            is InternalAction.JourneyFound -> action.content.copy(isReportProblemEnabled = state.isReportProblemEnabled)
                            JalbeNixAction.OnRetry -> JalbeNixState.Loading(state.isReportProblemEnabled)
                            is InternalAction.OnObviVioStateUpdated -> (state as? JalbeNixState.Content)?.copy(obviVioState = action.state) ?: state
                            else -> state
                        }
            }

    override fun stateFlow(): ReducerStore<JalbeNixState, JalbeNixAction> = stateMachine

    /**
     * The live journey machine receives the user's live events and every loaded journey. Its
     * states come back as OnObviVioStateUpdated, and its effects are wrapped as
     * BookingEffect.ObviVioEffectReceived.
     */
    override fun childMachines() = listOf(ChildBinding<JalbeNixAction, BookingEffect, JourneyState, JourneyEvent, JourneyEffect>(obviVioDetailViewStateMachine,
            { action -> when (action) { is JalbeNixAction.ObviVioAction -> action.obviVioAction; is InternalAction.JourneyFound -> JourneyEvent.JourneyFound(action.content.journey); else -> null } },
            { InternalAction.OnObviVioStateUpdated(it) }, { BookingEffect.ObviVioEffectReceived(it) }))

    /**
     * A journey with any on-demand leg or without a catalog item gets no buy button.
     */
    suspend fun toInitialContent(journey: Journey): JalbeNixState.Content {
        val hasOnDemandLeg = journey.legs.any { it.onDemand }
        val catalogItemId = journey.fare?.catalogNodeId
        val fareButton = if (!hasOnDemandLeg && catalogItemId != null) JalbeNixState.Content.FareButton.BuyTicket(catalogItemId) else null
        return JalbeNixState.Content(
                journey,
                true,
                mapTypePreference.getSelectedMapType(),
                null,
                fareButton,
                fareButton != null,
                fareButton != null,
                null,
                journey.legs.map { JalbeNixModel(journey.id, it) },
                false,
                false
        )
    }

    /**
     * InitialJourney tries the cache first and then the fetched journey list. InitialLegId tries
     * the service first and then the cache. Every failure ends as JourneyError.
     */
    fun loadJourney(source: JalbeNixSource): Single<JalbeNixAction> = rxSingle<JalbeNixAction>(dispatchers.default) {
        val journey: Journey? = when (source) {
            is JalbeNixSource.InitialJourney ->
                when (val result = journeyCacheLookupUseCase.findJourneyById(source.journeyId)) {
                    is JourneyLookup.LookupResult.Success -> result.journey
                    // A cache miss fetches the journey list; the first journey with the id is used.
                    JourneyLookup.LookupResult.NotFound -> (onDemandService.fetchJourneys() as? BookingRepository2.JourneysResult.Success)
                            ?.journeys?.firstOrNull { it.id == source.journeyId }
                }
            is JalbeNixSource.InitialLegId ->
                (onDemandService.getLeg(source.legId) as? BookingRepository2.JourneyResult.JourneySuccess)?.journey
                        ?: (journeyCacheLookupUseCase.findJourneyByName(source.legId) as? JourneyLookup.LookupResult.Success)?.journey
        }
        if (journey != null) InternalAction.JourneyFound(toInitialContent(journey)) else {
            logger.n { "JalbeNixViewModel $source not found" }
            InternalAction.JourneyError
        }
    }.onErrorReturn { throwable ->
        // The returned Single never fails.
        logger.b(throwable) { "JalbeNixViewModel loadJourney" }
        if (throwable is IOException) InternalAction.JourneyErrorNetwork else InternalAction.JourneyError
    }

    sealed class InternalAction : JalbeNixAction() {
        data object JourneyError : InternalAction()

        data object JourneyErrorNetwork : InternalAction()

        data class JourneyFound(val content: JalbeNixState.Content) : InternalAction()

        data class OnObviVioStateUpdated(val state: JourneyState?) : InternalAction()
    }

    class VerifyMsisdnContinuation(private val viewModel: JalbeNixViewModel, private val msisdn: String) {
        suspend operator fun invoke(): BookingEffect {
            // Exhaustive `when` used as a value: a new OtpResult case won't compile until it is
            // mapped here.
            return when (
                viewModel.otpService.requestOtp(
                    OtpRepository.Identifier.Msisdn(PhoneNumber(msisdn)),
                )
            ) {
                OtpRepository.OtpResult.Success -> {
                    // The effect carries the raw input string, not the parsed number.
                    BookingEffect.OtpMsisdnSentEffect(msisdn)
                }

                is OtpRepository.OtpResult.Failure.InvalidIdentifier -> {
                    BookingEffect.OtpDeliveryFailedEffect
                }

                // Throttled surfaces as a generic error; only Blocked shows the limit-reached
                // effect.
                OtpRepository.OtpResult.Failure.Throttled -> {
                    BookingEffect.ErrorEffect(IOException())
                }

                OtpRepository.OtpResult.Failure.Blocked -> {
                    BookingEffect.OtpLimitReachedEffect
                }

                is OtpRepository.OtpResult.Failure.UnknownFailure -> {
                    BookingEffect.ErrorEffect(IllegalStateException())
                }
            }
        }
    }
}
