/*
 * Renders a booking-history detail state onto a map screen and turns toolbar and button clicks
 * into actions or navigator calls. State arrives through getDisposer and goes to renderState,
 * which fills the status, icon, overview widget and footer. The GoogleMap arrives later through
 * onMapReady. Map type and route are applied only while a map is held. The map type is cached so
 * that a map arriving after a render still gets it. MapReady is emitted when the map is stored,
 * and MapNotReady is emitted when the view lifecycle is destroyed.
 */
package app.booking.overview

import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.booking.history.HistoricalBookingDetail
import android.view.ContextThemeWrapper
import app.image.loadScaledToHeight
import app.map5.MapLine
import app.map5.MapType
import app.map5.ZoomSpec
import app.map5.addMapLine
import app.map5.applyMapType
import app.map5.toLineStyle
import app.model.Coordinate
import app.mvi.Screen
import app.mvi.UiBinder
import app.ondemand.R
import app.ondemand.binding.BookingMapBinding
import app.resources.R as ResourcesR
import app.ui.applyInsets
import app.ui.setCloseNavigation
import app.ui.setToolbarTitleRes
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.jakewharton.rxrelay2.PublishRelay
import com.velrilia.mobility.app.ondemand.widget.booking.BookingOverviewWidget
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

/**
 * Binds the booking-history detail state to the map screen. It receives the GoogleMap via
 * OnMapReadyCallback and sends clicks, MapReady and MapNotReady as actions.
 */
internal class StateViewBinding(
        val binding: BookingMapBinding,
        private val navigation: OnDemandHistoryDetailNavigator
) : Screen<OnDemandHistoryDetailState, OnDemandHistoryDetailAction, OnDemandHistoryDetailEffect>, OnMapReadyCallback {

    /**
     * Null until onMapReady and again after onDestroy, so every map call is guarded by a null
     * check.
     */
    private var map: GoogleMap? = null
    private val context = binding.root.context
    /**
     * A PublishRelay does not replay, so actions accepted while nothing subscribes to actionStream
     * are dropped.
     */
    private val actionRelay = PublishRelay.create<OnDemandHistoryDetailAction>()
    override fun actionStream(): Observable<OnDemandHistoryDetailAction> = actionRelay

    /**
     * The coordinates of the route last drawn, compared in renderState to skip redrawing; emptied
     * on destroy so a new map gets the route again.
     */
    private var routePoints = emptyList<Coordinate>()

    /**
     * The most recent map type from state, kept so onMapReady can apply it to a map that arrives
     * after renderState ran.
     */
    private var mapType: MapType? = null


    init {
        binding.root.applyInsets { insets ->
            setPaddingRelative(paddingStart, paddingTop, paddingEnd, insets.insetBottom)
        }
        binding.toolbar.setToolbarTitleRes(ResourcesR.string.booking_overview_title)
        binding.toolbar.setCloseNavigation(::onBackClicked)
        // The status text sends CloseClicked and the action button sends PlanAgainClicked; the
        // toolbar close button bypasses actions and calls the navigator directly.
        binding.statusText.setOnClickListener(::onPrimaryClick)
        binding.actionButton.setOnClickListener(::onSecondaryClick)

        // Release the map and the drawn route together with the view's lifecycle.
        requireNotNull(binding.root.findViewTreeLifecycleOwner()).lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // MapNotReady is emitted before the map and route are cleared.
                actionRelay.accept(OnDemandHistoryDetailAction.MapNotReady)
                map = null
                routePoints = emptyList()
            }
        })
    }

    override fun effectReaction(): Function<Observable<OnDemandHistoryDetailEffect>, Disposable> =
            UiBinder.uiReaction(::handleEffect)

    private fun onBackClicked(v: View?) {
        navigation.onDismiss()
    }

    private fun onPrimaryClick(v: View) {
        actionRelay.accept(OnDemandHistoryDetailAction.CloseClicked)
    }

    private fun onSecondaryClick(v: View) {
        actionRelay.accept(OnDemandHistoryDetailAction.PlanAgainClicked)
    }

    private fun handleEffect(state: OnDemandHistoryDetailEffect) {
        when (state) {
            is OnDemandHistoryDetailEffect.PlainAgain -> navigation
                    .openPlanJourneyAgain(state.planJourneyDetails)
            OnDemandHistoryDetailEffect.Close -> navigation.openOnDemandDetail()
        }
    }

    private fun renderState(state: OnDemandHistoryDetailState) {
        mapType = state.mapType
        // Before onMapReady this call is skipped, and the cached mapType covers it.
        map?.applyMapType(state.mapType)

        binding.apply {
            imageView.loadScaledToHeight(state.booking.iconUrl,
                    context.resources.getDimensionPixelSize(R.dimen.ondemand_logo_height))
            when (state.booking.status) {
                HistoricalBookingDetail.BookingStatus.COMPLETED -> {
                    infoText.text = context.getString(ResourcesR.string.status_completed)
                    infoText.setTextColor(context.getColor(R.color.booking_status_positive))
                    infoText.contentDescription = context.getString(ResourcesR.string.status_completed_explained)
                }
                HistoricalBookingDetail.BookingStatus.CANCELLED -> {
                    infoText.text = context.getString(ResourcesR.string.status_cancelled)
                    infoText.setTextColor(context.getColor(R.color.booking_status_negative))
                    infoText.contentDescription = context.getString(ResourcesR.string.status_cancelled_explained)
                }
                HistoricalBookingDetail.BookingStatus.NO_SHOW -> {
                    infoText.text = context.getString(ResourcesR.string.status_no_show)
                    infoText.setTextColor(context.getColor(R.color.booking_status_negative))
                    // A no-show is read out as the cancelled explanation followed by a space and
                    // the no-show label.
                    infoText.contentDescription = context.getString(ResourcesR.string.status_cancelled_explained) +
                            " " + context.getString(ResourcesR.string.status_no_show)
                }
            }

            statusText.isVisible = state.isReviewable
        }

        val mapPresenter = map
        if (mapPresenter != null) {
            // Compared as Coordinate values, so a new state with equal points does not add another
            // line.
            val geometry = state.booking.geometry.map { Coordinate(it.latitude, it.longitude) }
            // Redraw the route only when its geometry changed.
            if (routePoints != geometry) {
                // A route is drawn only during a render while the map is held; a state rendered
                // before onMapReady is drawn on the next render after it.
                mapPresenter.addMapLine(MapLine(
                        state.booking.geometry.map { LatLng(it.latitude, it.longitude) },
                        state.booking.journeyLineColor,
                        state.booking.lineStyle.toLineStyle(context.resources),
                        true), binding.root.context as ContextThemeWrapper, ZoomSpec(true, false))
                routePoints = geometry
            }
        }

        binding.overviewWidget.bookBooking(state.booking)

        binding.footerText.text = state.booking.note
        // Caption and divider show only when the note is not empty.
        binding.captionText.isVisible = binding.footerText.text.isNotEmpty()
        binding.divider.isVisible = binding.footerText.text.isNotEmpty()
    }

    fun BookingOverviewWidget.bookBooking(booking: HistoricalBookingDetail) {
        setLegColor(booking.journeyLineColor)
        val from = booking.originName ?: "${booking.originCoordinate.latitude},${booking.originCoordinate.longitude}"
        setStartTime(from, BookingOverviewWidget.BookingTime.DateTime(booking.originInstant))
        val to = booking.destinationName ?: "${booking.destinationCoordinate.latitude},${booking.destinationCoordinate.longitude}"
        val endTime = booking.destinationInstant
        if (endTime != null) {
            setEndTime(to, BookingOverviewWidget.BookingTime.DateTime(endTime))
        } else {
            setEndTime(to, null)
        }
        setBookingAttributes(booking.bookingAttributes)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // Gestures are off, so the map can't be panned or zoomed by the user and serves as a
        // static display.
        googleMap.uiSettings.setAllGesturesEnabled(false)
        googleMap.isBuildingsEnabled = true

        mapType?.let { googleMap.applyMapType(it) }

        map = googleMap
        actionRelay.accept(OnDemandHistoryDetailAction.MapReady)
    }

    override fun getDisposer(): Function<Observable<OnDemandHistoryDetailState>, Disposable> =
            UiBinder.uiReaction(::renderState)
}
