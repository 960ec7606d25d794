/*
 * Renders the detail screen for one past on-demand booking: each state pushed through stateHandler
 * is written into the toolbar, status, journey and passenger views, and the route is drawn on a
 * Google map when one is available. Button taps, map readiness and lifecycle destruction go out as
 * events through a single relay, and incoming actions are sent to the navigation object. The map
 * can become ready before or after the first state arrives, so the last camera bounds are cached
 * and applied from whichever side runs second. The last drawn route is also cached to skip
 * redraws, and both caches are cleared on destroy.
 */
package com.velrilia.mobility.app.ondemand.history.detail.presentation

import android.content.Context
import android.content.res.ColorStateList
import android.view.ContextThemeWrapper
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.jakewharton.rxrelay2.PublishRelay
import com.velrilia.mobility.app.ondemand.presentation.HistoricalBookingDetailUI
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.viewbinding.GroupieViewHolder
import databinding.OnDemandHistoryDetailBinding
import datetime.dateTimeFormat
import datetime.formatDateTime
import app.model.Coordinate
import historydetail.OnDemandHistoryDetailNavigation
import historydetail.OnDemandHistoryDetailState
import imageloading.loadUrl
import io.reactivex.Observable
import items.PassengerOrPropertyItem
import localization.R as LocalizationR
import maps.CameraBounds
import maps.applyCameraBounds
import maps.drawRoute
import app.mvi.Screen
import ondemandhistory.R
import app.mvi.UiBinder
import toolbar.applyTitle
import toolbar.onNavigationClick

class OnDemandHistoryDetailViewImpl(
    val binding: OnDemandHistoryDetailBinding,
    private val navigation: OnDemandHistoryDetailNavigation
) : Screen<OnDemandHistoryDetailState, OnDemandHistoryDetailEvent, OnDemandHistoryDetailAction>, OnMapReadyCallback {
    private val context: Context = binding.root.context

    /**
     * PublishRelay keeps no history, so a subscriber to events only receives events emitted after
     * it subscribes.
     */
    private val eventRelay = PublishRelay.create<OnDemandHistoryDetailEvent>()
    override val events: Observable<OnDemandHistoryDetailEvent> = eventRelay

    /**
     * Null until onMapReady runs and again after onDestroy; while null, stateHandler skips all map
     * work.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Holds the bounds from the latest state so that a map which becomes ready later can still be
     * positioned.
     */
    private var cameraBounds: CameraBounds? = null
    /**
     * Points of the route most recently drawn on the current map; an empty list means nothing has
     * been drawn yet.
     */
    private var coordinates: List<Coordinate> = emptyList()

    private val adapter = GroupAdapter<GroupieViewHolder<*>>()

    /**
     * Each action is turned straight into a navigation call: ShowReceipt passes its value on, and
     * Close has no arguments.
     */
    override val actions = UiBinder.ui<OnDemandHistoryDetailAction> {
        when (it) {
            is OnDemandHistoryDetailAction.ShowReceipt -> navigation.showReceipt(it.value)
            is OnDemandHistoryDetailAction.Close -> navigation.close()
        }
    }

    /**
     * The map is shown only as a preview: gestures are off and it is positioned, not moved by the
     * user.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        googleMap.uiSettings.isAllGesturesEnabled = false
        googleMap.isBuildingsEnabled = true

        // Handles a state that arrived before the map; if no state has arrived yet, the first
        // stateHandler call applies the bounds instead.
        cameraBounds?.let { googleMap.applyCameraBounds(it) }

        // The reference is stored only after the map is configured, so stateHandler never works on
        // a map that is still being set up.
        this.googleMap = googleMap

        eventRelay.accept(OnDemandHistoryDetailEvent.MapReady)
    }

    init {
        binding.toolbar.applyTitle(LocalizationR.string.booking_overview_title)
        binding.toolbar.onNavigationClick { navigation.onDismiss() }

        binding.rateRide.setOnClickListener {
            eventRelay.accept(OnDemandHistoryDetailEvent.RateRideClicked)
        }

        binding.support.setOnClickListener {
            eventRelay.accept(OnDemandHistoryDetailEvent.SupportClicked)
        }

        binding.passengerOrPropertyList.apply {
            layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@OnDemandHistoryDetailViewImpl.adapter
        }

        // requireNotNull throws unless the root view already has a ViewTreeLifecycleOwner, so this
        // class must be built after the view is attached to a lifecycle-owning tree.
        requireNotNull(ViewTreeLifecycleOwner.get(binding.root)).lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                eventRelay.accept(OnDemandHistoryDetailEvent.Destroy)

                googleMap = null
                // Clearing the cache makes the route comparison fail on the next map, so the route
                // is drawn again after recreation.
                coordinates = emptyList()
            }
        })
    }

    override fun stateHandler() = UiBinder.ui<OnDemandHistoryDetailState> {
        // The bounds are cached before the null check below, so a later onMapReady still gets
        // them.
        cameraBounds = it.cameraBounds

        this.googleMap?.apply {
            applyCameraBounds(it.cameraBounds)
        }

        val booking = it.booking
        binding.ondemandLogo.loadUrl(booking.iconUrl, context.resources.getDimensionPixelSize(R.dimen.on_demand_history_detail_icon_size))

        // The when both sets the visible text and colour as side effects and returns the
        // accessibility description. For NO_SHOW, for example, that description is the stroke-line
        // string followed by a space and the no-show status string.
        binding.status.contentDescription = when (booking.status) {
            HistoricalBookingDetailUI.Status.COMPLETED -> {
                binding.status.text = context.getString(LocalizationR.string.on_demand_history_detail_status_accepted)
                binding.status.setTextColor(context.getColor(R.color.util_system_color))
                context.getString(LocalizationR.string.on_demand_history_detail_journey_line)
            }
            HistoricalBookingDetailUI.Status.CANCELLED -> {
                binding.status.text = context.getString(LocalizationR.string.on_demand_history_detail_status_cancelled)
                binding.status.setTextColor(context.getColor(R.color.util_destructive_color))
                context.getString(LocalizationR.string.on_demand_history_detail_stroke_line)
            }
            HistoricalBookingDetailUI.Status.NO_SHOW -> {
                binding.status.text = context.getString(LocalizationR.string.on_demand_history_detail_status_no_show)
                val strokeColor = context.getColor(R.color.util_destructive_color)

                binding.status.setTextColor(context.getColor(R.color.util_destructive_color))

                val strokeLineText = context.getString(LocalizationR.string.on_demand_history_detail_stroke_line)
                val status = context.getString(LocalizationR.string.on_demand_history_detail_status_no_show)
                "$strokeLineText $status"
            }
        }

        binding.journeyLine.imageTintList = ColorStateList.valueOf(booking.journeyLineColor)

        binding.headerOrigin.text = booking.originName
        binding.headerDestination.text = booking.destinationName

        binding.vehicleName.text = booking.vehicleName

        binding.destinationName.text = booking.destinationName
        binding.originName.text = booking.originName

        // A null destinationInstant leaves the destination time text null.
        binding.destinationTime.text = booking.destinationInstant?.let { instant ->
            instant.formatDateTime(context, dateTimeFormat(context))
        }
        binding.originTime.text = booking.originInstant.formatDateTime(context, dateTimeFormat(context))

        // The description is read from the texts assigned just above, so this must stay after
        // them.
        binding.journeyDetails.contentDescription = context.getString(
            LocalizationR.string.on_demand_history_detail_accessibility_journey_line,
            binding.originName.text, binding.originTime.text, binding.destinationName.text, binding.destinationTime.text
        )

        // The list is rebuilt from each state, with one item per passenger-or-property entry.
        adapter.update(booking.passengerOrProperty.map { PassengerOrPropertyItem(it.displayName, it.iconUrl, it.count) })

        binding.rateRide.isVisible = it.canRateRide

        googleMap?.apply {
            // Only redraw the route when the geometry has changed
            val points = booking.geometry.map { Coordinate(it.latitude, it.longitude) }
            // Because coordinates is compared with the new point list, a state with the same
            // geometry does not draw the route again on the same map.
            if (coordinates != points) {
                drawRoute(
                    booking.geometry.map { Coordinate(it.latitude, it.longitude) },
                    booking.journeyLineColor,
                    context as ContextThemeWrapper,
                    false,
                )

                coordinates = points
            }
        }
    }
}
