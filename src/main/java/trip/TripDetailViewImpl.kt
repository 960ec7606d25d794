/*
 * Draws a trip detail screen onto a view binding: a header with the route badge, headsign,
 * favorite, occupancy and alert boxes, and a list of timetable stops held in one Groupie section.
 * Changes made on the favorite widget go into a relay that is exposed as the action stream.
 * Effects from the MVI layer either undo a failed favorite change and show a snackbar, or start an
 * in-app review. The render reaction takes each ViewState; for content it binds the header and
 * then the timetable or a timetable error, and the top-level error states replace the list with a
 * message. bindTripTimeTable fills the shared section and showMessage empties it.
 */
package trip

import accessibility.ViewAccessibility
import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.View
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import com.google.android.material.snackbar.Snackbar
import com.velrilia.app.base.ui.widget.InfoBoxView
import app.binding4.NorreTorBinding
import design.AppColors
import design.Attr
import app.ext.findActivity
import app.ext.resolveColorResourceId
import app.ext.getFormattedString
import app.ext.getString2 as getString
import app.ext.isAccessibilityEnabled
import io.reactivex.Observable
import app.tripdetail.TripDetailItem
import java.util.Date
import kotlinx.coroutines.launch
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.norretor.model.Vehicle
import app.nav.DordeNexListener
import app.norretor.departure.DepartureStatus
import app.norretor.model.FavoriteState
import com.velrilia.mobility.app.norretor.widget.NorreTorFavoriteWidget
import com.xwray.groupie.Item as AdapterItem
import com.xwray.groupie.GroupAdapter as ItemAdapter
import com.xwray.groupie.Section as ItemSection
import com.xwray.groupie.GroupieViewHolder as ItemViewHolder
import com.jakewharton.rxrelay2.PublishRelay
import app.resources.ResourceIds
import app.review.InAppReviewLauncher
import app.mvi.Screen
import app.mvi.UiBinder
import app.journey.display.bindDordeNex
import app.trip.timetable.TripTimetable
import app.trip.model.Trip
import app.map.vehicle.VehicleBitmapFactory
import app.image.createAlternatingSpannableFromResource
import app.image.loadUrl
import app.ui.applyInsets

/**
 * Implements Screen for ViewState, TripAction and TripEffect; all view wiring happens once, in
 * init.
 */
class TripDetailViewImpl(
    private val binding: NorreTorBinding,
    private val controller: TripDetailController,
    private val vehicleBitmapFactory: VehicleBitmapFactory,
    private val tripDetailNavigation: DordeNexListener,
    private val inAppReview: InAppReviewLauncher
) : Screen<ViewState, TripAction, TripEffect> {

    /**
     * Single section behind the list; each timetable render replaces its whole contents through
     * update, and showMessage empties it.
     */
    private val section = ItemSection()

    /**
     * PublishRelay never terminates and delivers only to current subscribers, so actions sent
     * before a subscription are lost.
     */
    private val intentSubject = PublishRelay.create<TripAction>()
    override fun actionStream(): Observable<TripAction> = intentSubject
    override fun effectReaction() = UiBinder.uiReaction<TripEffect> { handleEffect(it) }

    init {
        // The adapter stays local; later list changes reach it only through the section added
        // here.
        val itemAdapter = ItemAdapter<ItemViewHolder>()
        itemAdapter.add(section)

        val root = binding.root
        root.applyInsets { insets ->
            root.updatePadding(bottom = insets.accumulatedMarginBottom)
        }

        val list = binding.recyclerView
        list.applyInsets { insets ->
            updatePadding(bottom = insets.accumulatedMarginBottom)
            // With clipToPadding off, rows draw into the bottom inset padding instead of being
            // clipped at it.
            binding.recyclerView.clipToPadding = false
        }

        binding.recyclerView.adapter = itemAdapter
        binding.recyclerView.setOnTouchListener(NestedScrollTouchListener(binding.recyclerView))
        if (binding.root.context.isAccessibilityEnabled()) {
            // Without an item animator, section updates show no change animations.
            binding.recyclerView.itemAnimator = null
        }

        // Each favorite change, including null options, becomes an UpdateFavoriteState action.
        binding.favoriteWidget.onChangeListener = object : NorreTorFavoriteWidget.OnChangeListener {
            override fun onChanged(view: NorreTorFavoriteWidget, options: FavoriteState.FavoriteOptions?) =
                intentSubject.accept(TripAction.UpdateFavoriteState(favoriteOptions = options))
        }
    }

    private fun handleEffect(effect: TripEffect) = when (effect) {
        is TripEffect.ErrorChangingFavoriteState -> {
            // Resets the widget to effect.from so it no longer shows the change that failed.
            binding.favoriteWidget.setFavorite(effect.from)
            Snackbar.make(binding.root, ResourceIds.genericError, Snackbar.LENGTH_LONG)
                .show()
        }
        TripEffect.RequestLaunchInAppReview -> {
            // If there is no lifecycle owner or no activity reachable from the context, the review
            // request is skipped without error.
            binding.root.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                binding.root.context.findActivity()?.let {
                    inAppReview.requestLaunchReviewFlow(it)
                }
            }
        }
    }

    /**
     * The progress bar first follows a top-level Loading state; the Content branch then overrides
     * it based on the timetable state.
     */
    override fun getDisposer() = UiBinder.uiReaction { state: ViewState ->
        logger.debug { "TripDetailController render: $state" }
        binding.progressBar.isVisible = state is ViewState.Loading

        when (state) {
            is ViewState.Content -> {
                // A null vehicle leaves any earlier key.vehicleId value in the args.
                state.vehicle?.let { controller.args.putParcelable("key.vehicleId", it) }

                // Hides a message left over from an earlier error render.
                binding.messageText.visibility = View.GONE

                bindTrip(state.trip, state.vehicle)

                // With Content, the spinner shows only while the timetable is loading.
                binding.progressBar.visibility = if (state.timeTable is TimeTableState.Loading) View.VISIBLE else View.GONE

                when (state.timeTable) {
                    is TimeTableState.Content -> {
                        // A missing focus index defaults to the first entry.
                        bindTripTimeTable(
                            state.timeTable.tripTimeTable,
                            state.vehicle,
                            state.focusedIndexInTripTimeTableEntries ?: 0
                        )
                    }
                    TimeTableState.Error -> {
                        // The header stays bound, while the list is cleared and a colorized
                        // message is shown.
                        showMessage(ResourceIds.timetableError, true)
                    }
                    // The list keeps whatever it showed before.
                    null, TimeTableState.Loading -> {
                    }
                }
            }
            // Top-level errors clear the list and show plain text; the header views keep their
            // last binding.
            ViewState.ErrorType.Generic ->
                showMessage(string = ResourceIds.genericError, colorized = false)
            ViewState.ErrorType.Network ->
                showMessage(string = ResourceIds.networkError, colorized = false)
            ViewState.Loading -> Unit
        }
    }

    fun buildTripTimeTableItems(
        tripTimeTable: TripTimetable,
        vehicle: Vehicle?,
        focusedIndexInTripTimeTableEntries: Int
    ): List<AdapterItem<*>> {
        // With accessibility enabled the list starts at the focused entry instead of scrolling to it
        val (entries, focusIndex) = if (binding.root.context.isAccessibilityEnabled()) {
            // Example: with 10 entries and focus 4, entries 4..9 are kept and focus becomes 0; the
            // focus index must lie between 0 and the entry count.
            val sublist = tripTimeTable.entries
                .subList(focusedIndexInTripTimeTableEntries, tripTimeTable.entries.size)
            Pair(sublist, 0)
        } else {
            // Example: focus 4 stays 4 over the full list.
            Pair(tripTimeTable.entries, focusedIndexInTripTimeTableEntries)
        }

        return TripDetailItem.createItems(entries, vehicle, focusIndex, vehicleBitmapFactory, tripDetailNavigation)
    }

    /**
     * Each header view is made visible explicitly, so a header that was hidden appears on the
     * first content render.
     */
    fun bindTrip(trip: Trip, vehicle: Vehicle?) = with(binding) {
        val shortCode = trip.route.shortName
        val routeColor = trip.route.routeColor

        logoImage.visibility = View.VISIBLE
        divider.visibility = View.VISIBLE
        thirdText.visibility = View.VISIBLE
        thirdText.text = trip.displayHeadSign
        secondText.isVisible = shortCode != null
        secondText.text = shortCode
        icon.visibility = View.VISIBLE
        icon.loadUrl(trip.route.transitMode.iconUrl)
        icon.imageTintList = ColorStateList.valueOf(routeColor)
        nameText.visibility = View.VISIBLE
        // The vehicle's route local id takes precedence over the route display name.
        nameText.text = if (vehicle?.routeId != null) {
            vehicle.routeId.localId
        } else {
            trip.route.displayName
        }
        nameText.setBackgroundResource(AppColors.routeBadgeBackground)
        nameText.setTextColor(trip.route.textColor)
        nameText.backgroundTintList = ColorStateList.valueOf(routeColor)
        // The occupancy box is read before it is updated below, so this text comes from its
        // previous binding, and it is empty if that description is not plain text.
        val alertsDescription = (occupancyInfoBox.description as? InfoBoxView.Description.Text)?.content.orEmpty()
        val tripName = getFormattedString(ResourceIds.lineNameFormat, nameText.text.toString())
        detailsLayout.contentDescription = "${trip.route.transitMode.name} $tripName ${thirdText.text} $alertsDescription"

        favoriteWidget.setFavorite(trip.route)

        // With no occupancy, the box's visibility is left as it was rather than hidden.
        trip.occupancy?.let {
            occupancyInfoBox.setOccupancy(it)
            occupancyInfoBox.visibility = View.VISIBLE
        }

        // The callback passes the alerts it receives to tripDetailNavigation.showAlerts.
        serviceAlertInfoBox.bindDordeNex(trip.route.alerts) { alerts ->
            tripDetailNavigation.showAlerts(alerts)
        }
    }

    fun bindTripTimeTable(tripTimeTable: TripTimetable, vehicle: Vehicle?, focusedIndexInTripTimeTableEntries: Int) = with(binding) {

        // Branch order matters: simulated and cancelled win even when a vehicle is present, and
        // the no-realtime messages apply only without a vehicle.
        val message = when {
            tripTimeTable.state == DepartureStatus.SIMULATED -> ResourceIds.simulatedTimetable
            tripTimeTable.state == DepartureStatus.CANCELLED -> ResourceIds.cancelledTrip
            vehicle == null && tripTimeTable.state == DepartureStatus.SCHEDULED -> {
                val now = Date()
                // Example: with no vehicle, a scheduled state and a first departure in the future,
                // the result is scheduledNotDeparted; a past time, or no entries (falling back to
                // now, which is not after itself), gives noRealtimeInfo.
                val scheduled = tripTimeTable.entries.firstOrNull()?.departure?.scheduled ?: now
                if (scheduled.after(now)) ResourceIds.scheduledNotDeparted else ResourceIds.noRealtimeInfo
            }
            vehicle == null -> ResourceIds.noRealtimeInfo
            else -> null
        }

        if (message != null) {
            infoBox.description = InfoBoxView.Description.Text(getString(message))
            infoBox.icon = AppColors.icInfo
            infoBox.iconTint = infoBox.context.resolveColorResourceId(Attr.iconTint)
            // The same text is also given to ViewAccessibility.setStateText for the header layout.
            ViewAccessibility.setStateText(detailsLayout, getString(message))
        } else {
            // Only the description is cleared; the icon and tint keep their last values.
            infoBox.description = null
        }

        section.update(buildTripTimeTableItems(tripTimeTable, vehicle, focusedIndexInTripTimeTableEntries))

        // Accessibility mode already starts the list at the focused entry, so the scroll is
        // skipped there; otherwise the unadjusted index matches the full list that was built.
        if (!binding.root.context.isAccessibilityEnabled() && section.itemCount > 0) {
            binding.recyclerView.scrollToPosition(focusedIndexInTripTimeTableEntries)
        }
    }

    fun showMessage(
        string: Int,
        colorized: Boolean
    ) {
        // Empties the list so only the message is left on screen.
        section.update(emptyList())
        binding.messageText.isVisible = true
        if (colorized) {
            binding.messageText.text =
                createAlternatingSpannableFromResource(binding.root, string)
        } else {
            binding.messageText.setText(string)
        }
    }
}
