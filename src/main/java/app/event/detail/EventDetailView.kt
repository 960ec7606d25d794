/*
 * Renders event-detail UI states into a bottom-sheet binding and turns its button clicks into
 * actions and analytics events. Clicks push actions into a relay exposed through actionStream. The
 * state machine answers with UI states, which getDisposer passes to render, and with commands,
 * which effectReaction sends to the constructor callbacks. render switches between spinner,
 * generic error and content, and on ContentLoad stores the event id that later analytics calls and
 * the buy-ticket callback read.
 */
package app.event.detail

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.text.HtmlCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.binding2.BottomSheetBinding
import app.events.ui.formatEventRangeWithLocale
import app.image.loadUrl
import app.mvi.Screen
import app.mvi.UiBinder
import app.tracking.TrackingParameter
import app.tracking.Tracker
import com.velrilia.app.base.ui.widget.ErrorView
import com.velrilia.mobility.app.event.api.nav.EventDetailsNavDirections.TopBar
import com.velrilia.mobility.app.norretor.PlanJourneySelection
import design.R
import event.model.Event
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import com.jakewharton.rxrelay2.Relay
import com.jakewharton.rxrelay2.PublishRelay

class EventDetailView(
    private val binding: BottomSheetBinding,
    private val errorModelFactory: ErrorView.ErrorModel.ErrorModelFactory,
    private val topBar: TopBar,
    private val onDismiss: () -> Unit,
    private val onShareEvent: (dynamicLink: String) -> Unit,
    private val onBrowserAction: (url: String) -> Unit,
    private val onTakeMeThereAction: (place: PlanJourneySelection.Place) -> Unit,
    private val onTakeMeThereActionNearBy: (place: PlanJourneySelection.Place) -> Unit,
    private val onBuyEventTicketPressed: (eventId: Long, title: String) -> Unit,
    private val analyticsTracker: Tracker,
) : Screen<EventDetailsUiEvent, EventDetailsAction, EventDetailsCommand> {

    /**
     * Holds the id of the last loaded event; it stays 0 until render sees a ContentLoad, so clicks
     * before that report item_id 0.
     */
    private var eventId: Long = 0

    init {
        binding.apply {
            // Exactly one of toolbar and handleBar is shown, chosen by topBar; the toolbar's
            // visibility is read again later to pick the plan-journey callback.
            toolbar.isVisible = topBar == TopBar.TOOLBAR
            handleBar.isVisible = topBar == TopBar.HANDLE

            // Only the TOOLBAR variant gets a navigation icon that calls onDismiss; HANDLE sets up
            // no dismiss control here.
            when (topBar) {
                TopBar.TOOLBAR -> {
                    buildMenu(toolbar)
                }
                TopBar.HANDLE -> {}
            }
            // Each button sends its own action: closeButton sends CloseAction, which the view
            // model answers with ShareEventInApp; primaryButton sends BackAction, answered with
            // GoToBrowser; secondaryButton sends ShareAction, answered with GoToPlanJourney.
            closeButton.setOnClickListener(::onShareClicked)
            primaryButton.setOnClickListener(::onExternalLinkClicked)
            secondaryButton.setOnClickListener(::onTakeMeThereClicked)
        }
    }

    /**
     * Declared after init, which works because init only registers method references that read the
     * relay when clicked; PublishRelay keeps no value, so actions sent before subscription are not
     * replayed.
     */
    private val intents: Relay<EventDetailsAction> = PublishRelay.create()
    override fun actionStream(): Observable<EventDetailsAction> = intents

    /**
     * Every UI state emitted by the state machine goes to render.
     */
    override fun getDisposer(): Function<Observable<EventDetailsUiEvent>, Disposable> = UiBinder.uiReaction {
        render(it)
    }

    /**
     * Routes commands to the navigation callbacks; a GoToPlanJourney whose place is null calls
     * neither callback.
     */
    private val effectDisposer: Function<Observable<EventDetailsCommand>, Disposable> = UiBinder.uiReaction {
        when (it) {
            is EventDetailsCommand.ShareEventInApp -> onShareEvent(it.dynamicLink)
            is EventDetailsCommand.GoToBrowser -> onBrowserAction(it.url)
            is EventDetailsCommand.GoToPlanJourney -> {
                // Which callback is used depends on the top bar the view was opened with
                if (binding.toolbar.isVisible) {
                    it.place?.let { place ->
                        onTakeMeThereAction(place)
                    }
                } else {
                    it.place?.let { place ->
                        onTakeMeThereActionNearBy(place)
                    }
                }
            }
        }
    }

    private fun buildMenu(toolbar: Toolbar) {
        toolbar.apply {
            setNavigationIcon(R.drawable.ic_toolbar_navigation)
            setNavigationOnClickListener(::onDismissClicked)
        }
    }

    private fun onDismissClicked(view: View) = onDismiss()

    private fun onShareClicked(view: View) {
        intents.accept(EventDetailsAction.CloseAction)

        // Each analytics event carries the current eventId as item_id.
        analyticsTracker.trackEventWithParameters(
            "EventDetailsShareLink",
            listOf(TrackingParameter.FACTORY.createLongParameter("item_id", eventId)),
        )
    }

    private fun onExternalLinkClicked(view: View) {
        intents.accept(EventDetailsAction.BackAction)

        analyticsTracker.trackEventWithParameters(
            "EventDetailsExternalLink",
            listOf(TrackingParameter.FACTORY.createLongParameter("item_id", eventId)),
        )
    }

    private fun onTakeMeThereClicked(view: View) {
        intents.accept(EventDetailsAction.ShareAction)

        analyticsTracker.trackEventWithParameters(
            "PlanTakeMeThereFromEventDetails",
            listOf(TrackingParameter.FACTORY.createLongParameter("item_id", eventId)),
        )
    }

    override fun effectReaction(): Function<Observable<EventDetailsCommand>, Disposable> = effectDisposer

    private fun render(uiEvent: EventDetailsUiEvent) {
        binding.run {
            // isInvisible keeps contentLayout's layout space while hiding it during
            // RefreshRequested and ErrorDismissed; the progress bar shows only during
            // RefreshRequested, so ContentLoad shows content with no spinner.
            contentLayout.isInvisible = uiEvent is EventDetailsUiEvent.ErrorDismissed || uiEvent is EventDetailsUiEvent.RefreshRequested
            progressBar.isVisible = uiEvent is EventDetailsUiEvent.RefreshRequested
        }

        when (uiEvent) {
            EventDetailsUiEvent.RefreshRequested -> {}
            // ErrorDismissed comes from the reducer after a failed, empty or loading fetch result,
            // and the error view's retry sends RetryAction to fetch again.
            EventDetailsUiEvent.ErrorDismissed -> showGenericError()
            is EventDetailsUiEvent.ContentLoad -> {
                showEventDetails(uiEvent.event)
                // eventId is set after showEventDetails; that order is harmless because the
                // buy-ticket listener reads eventId only when clicked.
                eventId = uiEvent.event.id
            }
        }
    }

    private fun showGenericError() {
        binding.errorView.showModel(
            errorModelFactory.create(
                ErrorView.ErrorModel.ErrorModelFactory.ErrorType.GENERIC,
                ::onRetryClicked,
            ),
        )
    }

    private fun onRetryClicked() {
        intents.accept(EventDetailsAction.RetryAction)
    }

    private fun showEventDetails(eventDetails: Event) {
        val location = eventDetails.location
        binding.run {
            // subtitleText and secondaryButton both depend on a location, so the plan-journey
            // button is offered only when a place can be built from the event.
            subtitleText.isVisible = (location == null).not()
            secondaryButton.isVisible = subtitleText.isVisible
            // primaryButton, which leads to GoToBrowser, appears only when websiteUrl is non-null.
            primaryButton.isVisible = eventDetails.websiteUrl != null
            footerText.text = eventDetails.title
            titleText.apply {
                text = eventDetails.formatEventRangeWithLocale(context = root.context, forA11y = false)
                // The spoken description passes forA11y = true, while the visible text passes
                // false.
                contentDescription = eventDetails.formatEventRangeWithLocale(context = root.context, forA11y = true)
            }
            subtitleText.text = location?.address
            imageView.loadUrl(eventDetails.imageUrl)
            // The description is parsed as HTML in legacy mode, so its tags render as styling
            // instead of appearing as literal text.
            bodyText.text = HtmlCompat.fromHtml(eventDetails.description, HtmlCompat.FROM_HTML_MODE_LEGACY)
            // The double negation leaves the value unchanged: actionButton shows exactly when
            // hasProductsForSale is true.
            actionButton.isVisible = eventDetails.hasProductsForSale.not().not()

            // The listener is replaced on every ContentLoad and captures that event, so a click
            // uses the latest title.
            actionButton.setOnClickListener { onBuyTicketClicked(eventDetails, it) }
        }
    }

    private fun onBuyTicketClicked(eventDetails: Event, view: View) {
        // The id is taken from the eventId field, not from eventDetails; both are set from the
        // same ContentLoad.
        onBuyEventTicketPressed(eventId, eventDetails.title)
    }
}
