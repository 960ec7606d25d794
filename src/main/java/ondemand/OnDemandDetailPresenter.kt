/*
 * Binds the booking-loading layout to the screen's state and effect streams. render fills the
 * title and overview from a Content state. handleEffect forwards each Effect to the navigation,
 * and the toolbar close button also closes through it.
 */
package ondemand

import com.jakewharton.rxrelay2.PublishRelay
import android.view.View
import androidx.core.view.isVisible
import app.booking.bind.bind
import app.ext.getFormattedString
import app.ext.refocusEditTexts
import app.mvi.Screen
import app.mvi.UiBinder
import app.ondemand.binding.BookingLoadingBinding
import app.resources.ResourceIds
import app.ui.setCloseNavigation
import io.reactivex.Observable

class OnDemandDetailPresenter(private val binding: BookingLoadingBinding, private val navigation: OnDemandDetailScreenNavigation) : Screen<ViewState, ViewEvent, Effect> {

    private val viewEvents = PublishRelay.create<ViewEvent>()
    override fun actionStream(): Observable<ViewEvent> = viewEvents
    /**
     * Effects are delivered to handleEffect, while states reach render through getDisposer below.
     */
    override fun effectReaction() = UiBinder.uiReaction(::handleEffect)
    override fun getDisposer() = UiBinder.uiReaction(::render)

    init {
        binding.toolbar.setCloseNavigation(::onCloseClicked)
        // The title text is passed as the view to refocus within the root.
        binding.root.refocusEditTexts(binding.titleText)
    }

    private fun render(state: ViewState) {
        logger.debug { "$this render() called with state=$state" }
        when (state) {
            is ViewState.Content -> {
                binding.run {
                    // The title is set only when the booking, its leg and its transit-mode action
                    // are all present; otherwise it keeps its previous text and visibility.
                    val action = state.booking?.bookingLeg()?.transitMode?.action
                    action?.let {
                        titleText.text = getFormattedString(ResourceIds.detailHeaderFormat, it)
                        titleText.isVisible = true
                    }
                    // A null booking returns from render here, leaving the overview widget as it
                    // was last bound.
                    overviewWidget.bind(state.booking ?: return)
                }
            }
        }
    }

    private fun onCloseClicked(view: View?) {
        navigation.close()
    }

    private fun handleEffect(effect: Effect) {
        logger.debug { "react called with effect=$effect" }
        when (effect) {
            is Effect.VehicleScheduled -> {
                // futureUpcomingTrip picks the confirmed-booking screen; otherwise the
                // current-trip details open. Both routes remove this screen.
                if (effect.futureUpcomingTrip) navigation.openFutureBookingDetails(effect.booking.id)
                else navigation.openBookingDetails(effect.booking.id)
            }
            is Effect.BookingCancelled -> {
                navigation.showBookingCancelled(effect.cause, effect.transitMode)
            }
            // A missing booking just closes the screen, with no message.
            Effect.BookingNotFound -> navigation.close()
        }
    }

}
