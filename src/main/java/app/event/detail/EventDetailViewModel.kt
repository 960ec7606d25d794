/*
 * Loads one event by id and turns user actions into navigation commands through a reducer-based
 * state machine. Actions enter the ReducerStore, which applies the reducer and also feeds the
 * action stream to four side effects. A RetryAction fetches the event on the IO dispatcher and
 * feeds back EventLoaded or RefreshAction. ShareAction, BackAction and CloseAction each read the
 * loaded event from the current state and pass a command to effects, feeding no action back. The
 * state starts at RefreshRequested, becomes ContentLoad on success and ErrorDismissed on any other
 * fetch result.
 */
package app.event.detail

import app.mvi.StateMachineViewModel
import app.store.ReducerStore
import com.velrilia.mobility.app.event.service.api.EventService
import com.velrilia.mobility.app.norretor.PlanJourneySelection
import event.model.Empty
import event.model.Error
import event.model.Event
import event.model.EventResult
import event.model.Loading
import io.reactivex.Observable
import io.reactivex.rxkotlin.ofType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxSingle

class EventDetailViewModel(
    private val eventService: EventService,
    private val eventId: Long,
) : StateMachineViewModel<EventDetailsUiEvent, EventDetailsAction, EventDetailsCommand>() {

    /**
     * RefreshRequested is the starting state, which the view renders as a spinner with the content
     * hidden.
     */
    private val initialState = { EventDetailsUiEvent.RefreshRequested }

    /**
     * RetryAction is what resumeAction returns, and it is the only action that starts a fetch.
     */
    private val initialAction = EventDetailsAction.RetryAction

    override fun resumeAction(): EventDetailsAction = initialAction

    private val fetchEventDetail = { actions: Observable<EventDetailsAction>, state: () -> EventDetailsUiEvent ->
        fetchEventEffect(
            actions = actions,
            state = state,
        )
    }

    private val takeMeThereEffect =
        { actions: Observable<EventDetailsAction>, state: () -> EventDetailsUiEvent ->
            takeMeThereEffectStream(
                actions = actions,
                state = state,
            )
        }

    private val shareLinkEffect =
        { actions: Observable<EventDetailsAction>, state: () -> EventDetailsUiEvent ->
            shareLinkEffectStream(
                actions = actions,
                state = state,
            )
        }

    private val externalLinkEffect =
        { actions: Observable<EventDetailsAction>, state: () -> EventDetailsUiEvent ->
            externalLinkEffectStream(
                actions = actions,
                state = state,
            )
        }

    override fun stateFlow(): ReducerStore<EventDetailsUiEvent, EventDetailsAction> = stateStore

    /**
     * Each side effect gets the action stream and a getter for the current state; each filters a
     * different action type, so the array order does not decide which effect handles an action.
     */
    private val stateStore: ReducerStore<EventDetailsUiEvent, EventDetailsAction> = EventDetailReducer(
        initialState = initialState,
        sideEffects = arrayOf(
            fetchEventDetail,
            takeMeThereEffect,
            shareLinkEffect,
            externalLinkEffect,
        ),
    )

    private fun fetchEventEffect(
        actions: Observable<EventDetailsAction>,
        state: () -> EventDetailsUiEvent,
    ): Observable<EventDetailsAction> = actions
        .ofType<EventDetailsAction.RetryAction>()
        .switchMapSingle {
            // switchMapSingle disposes an earlier request when a newer RetryAction arrives, so
            // only the latest fetch result reaches the reducer.
            rxSingle(Dispatchers.IO) { eventService.getEventById(eventId) }
                .map { it.toEventAction() }
        }

    /**
     * The command goes to effects in doOnNext, then ignoreElements drops it, so this stream never
     * emits an action back into the reducer; the two streams below work the same way.
     */
    private fun takeMeThereEffectStream(
        actions: Observable<EventDetailsAction>,
        state: () -> EventDetailsUiEvent,
    ): Observable<EventDetailsAction> = actions
        .ofType<EventDetailsAction.ShareAction>()
        .map {
            // The cast requires the current state to be ContentLoad; an event without a location
            // gives a null place, which the view then ignores.
            val contentLoad = state() as EventDetailsUiEvent.ContentLoad
            val place = contentLoad.event.toPlace()
            EventDetailsCommand.GoToPlanJourney(place)
        }
        .doOnNext { emitTakeMeThereState(it) }
        .ignoreElements()
        .toObservable()

    private fun shareLinkEffectStream(
        actions: Observable<EventDetailsAction>,
        state: () -> EventDetailsUiEvent,
    ): Observable<EventDetailsAction> = actions
        .ofType<EventDetailsAction.BackAction>()
        .map {
            val eventData = (state() as EventDetailsUiEvent.ContentLoad).event
            // A null websiteUrl becomes an empty string; the view hides primaryButton, the only
            // sender of BackAction, when the URL is null.
            val url = eventData.websiteUrl.orEmpty()
            EventDetailsCommand.GoToBrowser(url)
        }
        .doOnNext { emitShareState(it) }
        .ignoreElements()
        .toObservable()

    private fun externalLinkEffectStream(
        actions: Observable<EventDetailsAction>,
        state: () -> EventDetailsUiEvent,
    ): Observable<EventDetailsAction> = actions
        .ofType<EventDetailsAction.CloseAction>()
        .map {
            // The CloseAction sent by closeButton is answered with ShareEventInApp carrying the
            // event's dynamicLink.
            val eventData = (state() as EventDetailsUiEvent.ContentLoad).event
            EventDetailsCommand.ShareEventInApp(
                dynamicLink = eventData.dynamicLink,
            )
        }
        .doOnNext { emitExternalLinkState(it) }
        .ignoreElements()
        .toObservable()

    /**
     * Returns null when the event has no location; otherwise the place is named after the event
     * title.
     */
    private fun Event.toPlace() = location?.let { location ->
        PlanJourneySelection.Place(this.title, location.latitude, location.longitude)
    }

    /**
     * All three helpers do the same thing: pass the command to the inherited effects.
     */
    private fun emitTakeMeThereState(command: EventDetailsCommand) = effects.accept(command)
    private fun emitShareState(command: EventDetailsCommand) = effects.accept(command)
    private fun emitExternalLinkState(command: EventDetailsCommand) = effects.accept(command)

    /**
     * Any result other than Success, including Empty and Loading, maps to RefreshAction, which the
     * reducer turns into the error state.
     */
    private fun EventResult.toEventAction(): EventDetailsAction = when (this) {
        Empty, Loading, is Error -> EventDetailsAction.RefreshAction
        is EventResult.Success -> EventLoaded(this.event)
    }

    private class EventDetailReducer(
        initialState: () -> EventDetailsUiEvent,
        sideEffects: Array<
          ((Observable<EventDetailsAction>, () -> EventDetailsUiEvent) -> Observable<out EventDetailsAction>)
          >,
    ) : ReducerStore<EventDetailsUiEvent, EventDetailsAction>(
        initialState = initialState,
        sideEffects = sideEffects,
    ) {

        override fun reducer(
            state: EventDetailsUiEvent,
            action: EventDetailsAction,
        ) = when (action) {
            // RetryAction leaves the state unchanged; the fetch side effect supplies the follow-up
            // action.
            EventDetailsAction.RetryAction -> state
            is EventLoaded -> EventDetailsUiEvent.ContentLoad(action.event)
            EventDetailsAction.RefreshAction -> EventDetailsUiEvent.ErrorDismissed
            // These actions leave the state as it is; their work happens in the side effects.
            EventDetailsAction.ShareAction,
            EventDetailsAction.BackAction,
            EventDetailsAction.CloseAction,
            -> state
        }
    }
}
