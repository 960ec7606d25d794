/*
 * Drives a journey-detail screen by rendering view states into a list and turning one-off effects
 * into navigation, dialogs and an analytics event. The list is a single Groupie Section shown in
 * the binding's RecyclerView. Taps on list items travel through one relay and are re-emitted as
 * ItemClicked events on a second relay that carries the view's events. The click subscription is
 * added to the injected CompositeDisposable, so its owner decides when forwarding stops.
 */
package jalbenix

import analytics.AnalyticsProperty
import analytics.AnalyticsTracker
import android.app.AlertDialog
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxrelay2.PublishRelay
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import components.AppButton
import app.ui.components.AppOutlinedButton
import app.ui.components.AppOutlinedButtonVariant
import components.MediumHorizontalSpacer
import components.SmallHorizontalSpacer
import databinding.ControllerJourneyDetailBinding
import dialogs.LocationPermissionDeniedDialog
import dialogs.NotificationPermissionDeniedDialog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import item.JalbeNixItem
import itemviews.JourneyItemsFactory
import jalbenix.ObviVioAction
import obvivio.ObviVioEvent
import mu.KotlinLogging
import mvi.MviView
import navigation.findRouter
import navigation.push
import ondemand.OnDemandBookingController
import ondemandargs.OnDemandBookingArgs
import translations.R
import design.R as DesignR
import icons.R as IconsR

private val logger = KotlinLogging.logger {}

class JalbeNixViewImpl(
    private val binding: ControllerJourneyDetailBinding,
    private val jalbeNixNavigation: JalbeNixNavigation,
    private val lifecycle: Lifecycle,
    private val analyticsTracker: AnalyticsTracker,
    private val compositeDisposable: CompositeDisposable,
) : MviView<JalbeNixEvent, JalbeNixViewState, JalbeNixEffect>, OnMapReadyCallback {

    /**
     * PublishRelay keeps no history, so an event accepted before anyone subscribes is lost; relays
     * also never complete or error, so this stream stays open.
     */
    private val eventRelay: PublishRelay<JalbeNixEvent> = PublishRelay.create()
    /**
     * Passed to the item factory on every render so each item can push itself here when tapped.
     */
    private val itemClicks: PublishRelay<JalbeNixItem> = PublishRelay.create()
    /**
     * One long-lived Section holds all list rows; renders replace its contents instead of the
     * adapter's.
     */
    private val section = Section()

    init {
        // Subscribed in init so taps from the very first rendered items are already forwarded as
        // ItemClicked events.
        compositeDisposable += itemClicks.subscribe { item ->
            eventRelay.accept(JalbeNixEvent.ItemClicked(item))
        }

        // The adapter is created and attached once; later renders only update the section inside
        // it.
        val adapter = GroupAdapter<GroupieViewHolder>()
        adapter.add(section)
        binding.recyclerView.adapter = adapter
    }


    private fun handleEffect(effect: JalbeNixEffect) {
        when (effect) {
            is JalbeNixEffect.OnDemand.StartBooking -> {
                // The event is tracked before the booking screen is pushed, so it is recorded even
                // if the push fails.
                analyticsTracker.trackEvent("OnDemandStartBooking")
                // The router is looked up from the root view each time, and the effect's origin
                // and destination become the booking arguments.
                binding.root.findRouter().push(
                    OnDemandBookingController(OnDemandBookingArgs(effect.origin, effect.destination)).asTransaction(),
                )
            }

            is JalbeNixEffect.ShowLegDetails -> jalbeNixNavigation.openLegDetails(effect.leg)
            is JalbeNixEffect.ShowStop -> jalbeNixNavigation.openStop(effect.stop)
            is JalbeNixEffect.ShowLine -> jalbeNixNavigation.openLine(effect.line)
            is JalbeNixEffect.ShowDepartures -> jalbeNixNavigation.openDepartures(effect.departures)
            is JalbeNixEffect.ShowVehicle -> jalbeNixNavigation.openVehicle(effect.vehicle)
            is JalbeNixEffect.OnDemand.ShowBooking -> jalbeNixNavigation.openOnDemandBooking(effect.booking)
            is JalbeNixEffect.OnDemand.ShowPayment -> jalbeNixNavigation.openOnDemandPayment()
            is JalbeNixEffect.OnDemand.ShowProfile -> jalbeNixNavigation.openOnDemandProfile()
            // This branch and the next match object effects by equality rather than with "is", and
            // each pushes a dialog onto the router.
            JalbeNixEffect.ShowLocationPermissionDenied ->
                binding.root.findRouter().push(LocationPermissionDeniedDialog.create())

            JalbeNixEffect.ShowNotificationPermissionDenied ->
                binding.root.findRouter().push(NotificationPermissionDeniedDialog.create())
        }
    }

    /**
     * Content is the only state handled; each call rebuilds the whole item list from state.items.
     */
    private fun render(state: JalbeNixViewState) {
        when (state) {
            is JalbeNixViewState.Content -> {
                with(binding) {
                    // Section.update diffs the new items against the current ones, so unchanged
                    // rows are kept and only changes are animated.
                    section.update(
                        JourneyItemsFactory.create(state.items, itemClicks, jalbeNixNavigation::openStop),
                    )
                }
            }
        }
    }
}
