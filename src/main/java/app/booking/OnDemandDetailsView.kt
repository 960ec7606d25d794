/*
 * Shows one on-demand booking's details in a bottom sheet over a Google map: render() takes each
 * BookingMapState, switches between the loading, content and error panels, fills the sheet, and
 * draws the route, its markers and the vehicle marker. The map arrives asynchronously through
 * getMapAsync, so the route geometry, default camera position, map type and the location-enabling
 * action are held in fields until onMapReady and replayed there. Taps on call and cancel are
 * pushed as BookingRequest values into actionRelay, while one-shot BookingEvent effects go to the
 * navigation controller or enable the location layer. After each details render the sheet's peek
 * height is recomputed, either at once or on the next layout pass.
 */
package app.booking

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.format.DateFormat
import android.text.style.StyleSpan
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import com.jakewharton.rxrelay2.PublishRelay
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.Section
import com.xwray.groupie.viewbinding.GroupieViewHolder
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.velrilia.mobility.app.ondemand.widget.booking.BookingOverviewWidget
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import app.ondemand.binding.BottomSheetBookingBinding
import app.ondemand5.OnDemandDetails
import app.ondemand5.OnDemandVehicleUiModel
import app.ondemand.resources.OnDemandDimens
import app.map4.LatLng2 as Coordinate
import app.map5.MapLine
import app.map5.MapType
import app.map5.ZoomSpec
import app.map5.addMapLine
import app.map5.animatePosition
import app.map5.animateRotation
import app.map5.applyMapType
import app.maps.moveCamera
import app.maps.toLatLng
import app.mvi.Screen
import app.mvi.UiBinder
import app.time.ServerTime
import app.timetable3.ArrivalDepartureTime
import app.ui.BottomSheetA11ySpecs
import app.ui.BottomSheetCallbackFactory
import app.ui.InsetsAccumulator
import app.ui.applyEdgeToEdgeInsets
import app.ui.applyInsets
import app.ui.createBottomSheetBehavior
import app.ui.util.BottomSheetStyles
import app.ui3.VerticalSpacingDecoration
import app.lazy.GoogleMapPaddingControl
import app.image.loadAligned
import app.image.loadUri
import app.ext.currentLocale
import app.ext.getFormattedString
import app.ext.getString2 as getString
import app.ext.sendFocusEventDelayed
import app.journey.display.toTimeRange
import app.resources.ResourceIds
import app.ondemand.resources.DimenRes
import app.ondemand.resources.StatusColors
import booking2.Booking
import booking.items.ConcatenatedBookingAttributeTextItem

class OnDemandDetailsView(
    private val binding: BottomSheetBookingBinding,
    onDemandDetailScreenNavigation: BookingController
) : Screen<BookingMapState, BookingRequest, BookingEvent>, OnMapReadyCallback {

    private val navigation = onDemandDetailScreenNavigation
    /**
     * Relay behind actionStream(); as a PublishRelay it passes values only to current subscribers,
     * so a tap made before the stream is subscribed is not delivered.
     */
    private val actionRelay = PublishRelay.create<BookingRequest>()
    override fun actionStream(): Observable<BookingRequest> = actionRelay
    /**
     * Section nested in adapter; renderDetails replaces its items on each content state.
     */
    private val infoAdapter = Section()
    private val adapter = GroupAdapter<GroupieViewHolder<*>>()
    /**
     * Map type of the latest state, kept so onMapReady can apply it when states arrive before the
     * map.
     */
    private var mapType: MapType? = null
    /**
     * The lambda reads googleMap each time, so the controller sees the map once onMapReady assigns
     * it.
     */
    private val routeController = MapFocusController({ googleMap }, binding.root.context)
    private var mapLayoutController: GoogleMapPaddingControl? = null
    private val bottomSheetBehavior: BottomSheetBehavior<ViewGroup>
    /**
     * Set only by Loading states; onMapReady uses it to place the camera when no route geometry is
     * queued.
     */
    private var defaultPosition: Coordinate? = null
    private var googleMap: GoogleMap? = null
    /**
     * Holds a single deferred map action; a second event before the map is ready replaces the
     * first.
     */
    private var pendingMapAction: Runnable? = null
    private var vehicleMarker: Marker? = null
    /**
     * Aerial image load in flight for the vehicle marker; null when no load is running.
     */
    private var pendingVehicleTarget: Target? = null
    /**
     * Route received before the map was ready; renderBookedLeg clears it once it draws.
     */
    private var pendingGeometry: MapLine? = null
    /**
     * Last route drawn, compared with each new route to skip redrawing; clearMapObjects resets it
     * so a later route is drawn again.
     */
    private var renderedGeometry: MapLine? = null
    /**
     * Polylines and markers of the current route, kept so the next route removes them before
     * adding its own.
     */
    private var routePolylines: Set<Polyline>? = null
    private var markers: Map<String, Marker>? = null

    /**
     * Handles one-shot effects; navigation events go straight to the controller, and the location
     * event touches the map.
     */
    override fun effectReaction(): Function<Observable<BookingEvent>, Disposable> = UiBinder.uiReaction { event ->
        logger.debug { "react called with effect=$event" }
        when (event) {
            is BookingEvent.BookingCancelled ->
                navigation.cancelBooking(event.cause, event.transitMode)

            is BookingEvent.CallPhone ->
                navigation.callPhone(event.msisdn)

            // Turning on the location layer throws SecurityException when location permission is
            // missing; it is caught and logged so the screen keeps working.
            BookingEvent.UserLocationEnabled -> {
                val runnable = Runnable {
                    try {
                        googleMap?.isMyLocationEnabled = true
                    } catch (e: SecurityException) {
                        logger.warn(e) { "Location permission not granted in On-demand details" }
                    }
                }
                // With no map yet, the action waits in pendingMapAction and onMapReady runs it.
                if (googleMap != null) {
                    runnable.run()
                } else {
                    pendingMapAction = runnable
                }
            }

            is BookingEvent.NavigateToCancel ->
                navigation.navigateToCancel(event.bookingId)
        }
    }

    /**
     * Wires the sheet once: adds the info section to the adapter, applies window insets, builds
     * the bottom sheet behaviour, sets click and accessibility handling, then requests the map.
     */
    init {
        adapter.add(infoAdapter)

        // Pushes the close icon down by the accumulated top inset so it sits below the system bar.
        val edgeToEdgeApplyTop: (View, InsetsAccumulator) -> Unit = { view, insets ->
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = insets.accumulatedMarginTop
            view.layoutParams = layoutParams
        }
        binding.icon.applyEdgeToEdgeInsets(
            block = edgeToEdgeApplyTop
        )

        // Adds the accumulated bottom inset as bottom padding so sheet content stays above the
        // navigation bar.
        val edgeToEdgeApplyBottom: (View, InsetsAccumulator) -> Unit = { view, insets ->
            view.setPaddingRelative(
                view.paddingStart,
                view.paddingTop,
                view.paddingEnd,
                insets.accumulatedPaddingBottom
            )
        }

        binding.bottomSheetContent.applyInsets(edgeToEdgeApplyBottom)
        // requireNotNull throws during construction if BottomSheetStyles has no style for the
        // expanded or collapsed state.
        val expandedCallback = BottomSheetCallbackFactory.ExpandedA11yState(
            requireNotNull(
                BottomSheetStyles.styleForState(
                    BottomSheetBehavior.STATE_EXPANDED
                )
            )
        )
        val collapsedCallback = BottomSheetCallbackFactory.CollapsedA11yState(
            requireNotNull(BottomSheetStyles.styleForState(BottomSheetBehavior.STATE_COLLAPSED))
        )
        // Assigned here because the field is a val without an initializer; no accessibility spec
        // is given for the hidden state.
        bottomSheetBehavior = createBottomSheetBehavior(
            bottomSheetContainer = binding.bottomSheet,
            handleBar = binding.handle,
            bottomSheetA11ySpecs = BottomSheetA11ySpecs(
                a11yStateExpanded = expandedCallback,
                a11yStateCollapsed = collapsedCallback,
                a11yStateHidden = null
            ),
            kLogger = logger
        )

        binding.icon.setOnClickListener {
            navigation.close()
        }
        // The tap only requests a call; the effect stream sends back CallPhone with the number to
        // dial.
        binding.primaryFab.setOnClickListener {
            actionRelay.accept(BookingRequest.RequestCallPhone)
        }
        // Relabels the click action that screen readers announce for the call button.
        ViewCompat.replaceAccessibilityAction(
            binding.primaryFab,
            AccessibilityActionCompat.ACTION_CLICK,
            binding.root.resources.getString(ResourceIds.callPhoneAction),
            null
        )

        binding.cancel.setOnClickListener {
            actionRelay.accept(BookingRequest.RequestCancel)
        }
        ViewCompat.replaceAccessibilityAction(
            binding.cancel,
            AccessibilityActionCompat.ACTION_CLICK,
            binding.root.resources.getString(ResourceIds.cancelBookingAction),
            null
        )

        binding.bottomSheet.sendFocusEventDelayed(0L)

        // The three text views become separate screen-reader stops instead of being merged with
        // their parents.
        binding.totalText.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        ViewCompat.setScreenReaderFocusable(binding.totalText, true)

        binding.titleText.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        ViewCompat.setScreenReaderFocusable(binding.titleText, true)

        binding.footnoteText.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        ViewCompat.setScreenReaderFocusable(binding.footnoteText, true)
        binding.recyclerView.layoutManager =
            LinearLayoutManager(binding.root.context, RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = adapter
        // Vertical spacing between rows of the info list comes from the item spacing dimension.
        val vs = binding.root.resources.getDimensionPixelSize(DimenRes.itemSpacing)
        binding.recyclerView.addItemDecoration(VerticalSpacingDecoration(vs, 0, 0))
        // The map is delivered later to onMapReady; until then every map operation is queued or
        // skipped.
        binding.mapView.getMapAsync(this)

        binding.handle.sendFocusEventDelayed()
    }

    /**
     * Stores the map, then applies the style, padding and any work queued before the map existed;
     * the queued work must run after googleMap is set, because renderBookedLeg and the pending
     * action read that field.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        logger.debug { "onMapReady" }
        this.googleMap = googleMap
        // Applies the map type of a state that arrived before the map.
        mapType?.let { googleMap.applyMapType(it) }

        // The padding control is created only once even if onMapReady runs again.
        if (mapLayoutController == null) {
            mapLayoutController = GoogleMapPaddingControl(
                googleMap,
                binding.icon,
                binding.bottomSheet
            ).also {
                // Seeds the route controller with the padding the control starts with, before any
                // change is reported.
                routeController.updatePadding(
                    left = 0,
                    top = it.topPadding,
                    right = 0,
                    bottom = it.bottomPadding
                )
                // Padding changes are forwarded only while the sheet is collapsed, so expanding it
                // does not reframe the route.
                it.setPaddingListener { left, top, right, bottom ->
                    if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                        routeController.updatePadding(left, top, right, bottom)
                    }
                }
            }
        }
        googleMap.uiSettings.isMyLocationButtonEnabled = false
        googleMap.isBuildingsEnabled = true
        // Styles the map from a raw JSON resource.
        googleMap.setMapStyle(
            MapStyleOptions.loadRawResourceStyle(binding.root.context, dk.velrilia.projects.dart.R.raw.map_style)
        )
        // A queued route wins over the default position: if both a Loading and a Content state
        // arrived first, the route is drawn and the camera is not moved to the initial
        // coordinates.
        val geometry = pendingGeometry
        val defaultPosition = this.defaultPosition
        if (geometry != null) {
            renderBookedLeg(binding, geometry)
            logger.debug { "onMapReady - rendered queued geometry" }
        } else if (defaultPosition != null) {
            googleMap.moveCamera(defaultPosition.toLatLng(), resetZoom = true)
            logger.debug { "onMapReady - moveCameraToPosition default coord: $defaultPosition" }
        }
        // Runs the deferred location action once and clears it so a later onMapReady does not
        // repeat it.
        pendingMapAction?.run()
        pendingMapAction = null
    }

    /**
     * Binds the state stream to render.
     */
    override fun getDisposer(): Function<Observable<BookingMapState>, Disposable> =
        UiBinder.uiReaction(::render)

    /**
     * mapType is stored before the branch so onMapReady applies the newest type whatever the
     * state.
     */
    private fun render(state: BookingMapState) {
        logger.debug { "render() called with state=$state" }
        mapType = state.mapType
        when (state) {
            is BookingMapState.Loading -> {
                defaultPosition = state.initialCoordinates
                binding.bottomSheetContent.isVisible = false
                binding.errorTextHolder.isVisible = false
                binding.progressBar.isVisible = true
            }

            is BookingMapState.Content -> {
                renderLoaded(state)
                binding.bottomSheetContent.isVisible = true
                binding.errorTextHolder.isVisible = false
                binding.progressBar.isVisible = false
            }

            is BookingMapState.MapFailure -> {
                renderError(state)
                binding.bottomSheetContent.isVisible = false
                binding.errorTextHolder.isVisible = true
                binding.progressBar.isVisible = false
            }
        }
    }

    /**
     * Applies the map type when the map exists, fills the sheet, then either clears the map for a
     * cancelled booking or draws the route and vehicle.
     */
    private fun renderLoaded(state: BookingMapState.Content) {
        val googleMap = googleMap
        if (googleMap != null) {
            googleMap.applyMapType(state.mapType)
        }
        renderDetails(binding, state.details, state.serverTime)
        if (state.details.status is OnDemandDetails.OnDemandStatus.Cancelled) {
            clearMapObjects()
        } else {
            renderBookedLeg(binding, state.details.toMapDetails(binding.root.resources))
            // Without vehicle data the existing vehicle marker is neither moved nor hidden.
            state.vehicleData?.let { renderVehicleMarker(binding, state.details, it) }
        }
    }

    /**
     * GoogleMap.clear removes every marker and polyline, so the stored references are dropped too;
     * the next route is then redrawn and a new vehicle marker is loaded.
     */
    private fun clearMapObjects() {
        googleMap?.clear()
        vehicleMarker = null
        markers = null
        routePolylines = null
        renderedGeometry = null
    }

    /**
     * Picks the error text; a missing booking is logged with its id but shown as the generic
     * error.
     */
    private fun renderError(error: BookingMapState.MapFailure) {
        when (error) {
            is BookingMapState.MapFailure.Network ->
                binding.errorTextHolder.setText(ResourceIds.networkError)

            is BookingMapState.MapFailure.Generic ->
                binding.errorTextHolder.setText(ResourceIds.genericError)

            is BookingMapState.MapFailure.BookingNotFound -> {
                logger.error { "On-Demand details error. Booking not found, ID: ${error.bookingId}" }
                binding.errorTextHolder.setText(ResourceIds.genericError)
            }
        }
        // Any failure also empties the map.
        clearMapObjects()
    }

    /**
     * Draws a route and its markers, or queues the route when the map is not ready yet.
     */
    private fun renderBookedLeg(
        b: BottomSheetBookingBinding,
        mapGeometry: MapLine
    ) {
        logger.debug { "renderBookedLegOnMap journeyLines=$mapGeometry" }
        val gm: GoogleMap
        // Only the latest route is queued; an earlier one waiting here is replaced.
        if (googleMap == null) {
            pendingGeometry = mapGeometry
            return
        } else {
            pendingGeometry = null
            gm = googleMap!!
        }

        // Repeated content states with an equal MapLine, such as vehicle position updates, leave
        // the drawn route and camera alone.
        if (renderedGeometry == mapGeometry) {
            return
        }
        renderedGeometry = mapGeometry
        routePolylines?.forEach { it.remove() }
        // Old polylines are removed first so only one route is ever on the map.
        routePolylines = gm.addMapLine(
            mapGeometry,
            b.root.context as ContextThemeWrapper,
            ZoomSpec(zoomToFit = false)
        )
        routeController.focusOn(mapGeometry.geometry, false)

        // Route markers are replaced the same way as the polylines.
        markers?.values?.forEach { it.remove() }
        markers = gm.addRouteMarkers(mapGeometry, b.root.context)
    }

    /**
     * Moves the existing vehicle marker, or starts loading its aerial image to create one, then
     * sets visibility from the booking status.
     */
    private fun renderVehicleMarker(
        b: BottomSheetBookingBinding,
        bookingDetails: OnDemandDetails,
        vehicleData: OnDemandVehicleUiModel
    ) {
        val position = LatLng(vehicleData.location.latitude, vehicleData.location.longitude)
        val marker = vehicleMarker
        // An existing marker is animated to the new position and bearing rather than recreated.
        if (marker != null) {
            marker.animatePosition(position)
            marker.animateRotation(vehicleData.bearing.toFloat())
        } else {
            // Adding new marker with vehicle image
            val aerialImageUrl = bookingDetails.booking.vehicle?.aerialImageURL

            // Skips the load when the vehicle has no aerial image, or when a load is already
            // running, so repeated states do not start parallel loads.
            if (aerialImageUrl != null && pendingVehicleTarget == null) {
                val width =
                    b.root.resources.getDimensionPixelSize(OnDemandDimens.vehicleMarkerWidth)
                val height =
                    b.root.resources.getDimensionPixelSize(OnDemandDimens.vehicleMarkerHeight)

                // The position and bearing used here are those of the state that started the load;
                // later states move the marker once it exists.
                val vehicleTarget = object : Target {
                    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                        pendingVehicleTarget = null
                        if (bitmap != null) {
                            // If the map is gone or not ready, no marker is added and
                            // vehicleMarker stays null, so the next state starts a new load.
                            vehicleMarker = googleMap?.addMarker(
                                createMarkerOptions(
                                    position,
                                    vehicleData.bearing.toFloat(),
                                    bitmap
                                )
                            )
                        }
                    }

                    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                        pendingVehicleTarget = null
                        // A failed load leaves the marker null, so the next state with vehicle
                        // data tries again.
                        vehicleMarker = null
                    }

                    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
                }
                // Keeps a strong reference to the target for as long as the load runs and marks a
                // load as in flight.
                pendingVehicleTarget = vehicleTarget
                vehicleTarget.loadUri(
                    Uri.parse(aerialImageUrl),
                    width to height,
                    tag = "VehicleMarker"
                )
            }
        }

        // Visibility only affects a marker that already exists; a marker created later by the
        // image callback starts visible, as MarkerOptions defaults to visible.
        when (bookingDetails.status) {
            OnDemandDetails.OnDemandStatus.Scheduling -> vehicleMarker?.isVisible = false
            is OnDemandDetails.OnDemandStatus.EnRoute -> vehicleMarker?.isVisible = true
            is OnDemandDetails.OnDemandStatus.Nearby -> {
                vehicleMarker?.isVisible = true
                // When the vehicle is nearby the camera frames the vehicle and the route together;
                // with the marker still missing only the route points are used.
                val boundingPoints = mutableListOf<LatLng>()
                vehicleMarker?.let {
                    boundingPoints.add(it.position)
                }
                bookingDetails.toMapDetails(b.root.resources).geometry.forEach {
                    boundingPoints.add(
                        it
                    )
                }
                // At least two points are needed to frame a bounding area.
                if (boundingPoints.size > 1) {
                    routeController.focusOn(boundingPoints, true)
                }
            }

            is OnDemandDetails.OnDemandStatus.Boarded -> vehicleMarker?.isVisible = true
            is OnDemandDetails.OnDemandStatus.Completed -> vehicleMarker?.isVisible = false
            is OnDemandDetails.OnDemandStatus.Cancelled -> vehicleMarker?.isVisible = false
        }
    }

    /**
     * One-shot layout listener that computes the peek height once the sheet has been laid out.
     */
    private class PeekHeightLayoutListener(
        private val b: BottomSheetBookingBinding,
        private val detailsView: OnDemandDetailsView
    ) : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            view: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Removes itself first so it runs only once per registration.
            view.removeOnLayoutChangeListener(this)

            // Handle height plus its vertical margins; for example a 24 px handle with 8 px
            // margins gives 40.
            val height = b.handle.height +
                ((b.handle.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) +
                ((b.handle.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
            // Peek height is the handle block plus the list's top offset plus 100 px; with 40 and
            // a list top at 300 it is 440.
            val peekHeight = height + b.recyclerView.top + 100
            // Writing only on change avoids relayouts of the sheet when nothing moved.
            if (detailsView.bottomSheetBehavior.peekHeight != peekHeight) {
                logger.trace(PeekHeightLogMessage(detailsView, peekHeight))
                detailsView.bottomSheetBehavior.peekHeight = peekHeight
            }

        }
    }

    /**
     * Computes the peek height now when the sheet has a finished layout, otherwise defers to the
     * next layout change; each deferred call registers its own listener.
     */
    private fun updatePeekHeight(b: BottomSheetBookingBinding) {
        if (b.bottomSheet.isLaidOut && !b.bottomSheet.isLayoutRequested) {
            val height = b.handle.height +
                ((b.handle.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) +
                ((b.handle.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
            val peekHeight = height + b.recyclerView.top + 100
            if (bottomSheetBehavior.peekHeight != peekHeight) {
                logger.trace(PeekHeightLogMessage(this, peekHeight))
                bottomSheetBehavior.peekHeight = peekHeight
            }
        } else {
            b.bottomSheet.addOnLayoutChangeListener(PeekHeightLayoutListener(b, this))
        }
    }

    /**
     * Lazy log message; it is built only when trace logging asks for it, before the new value is
     * assigned, so it shows old and new peek height.
     */
    private class PeekHeightLogMessage(
        private val view: OnDemandDetailsView,
        private val peekHeight: Int
    ) : Function0<Any> {
        override fun invoke() =
            "Setting peek height ${view.bottomSheetBehavior.peekHeight} -> $peekHeight"
    }

    /**
     * Maps each status to a color resource; EnRoute and Nearby share the active color.
     */
    private fun getStatusTintRes(status: OnDemandDetails.OnDemandStatus): Int {
        return when (status) {
            OnDemandDetails.OnDemandStatus.Scheduling ->
                StatusColors.scheduling

            OnDemandDetails.OnDemandStatus.Boarded ->
                StatusColors.boarded

            OnDemandDetails.OnDemandStatus.Completed ->
                StatusColors.completed

            is OnDemandDetails.OnDemandStatus.EnRoute,
            is OnDemandDetails.OnDemandStatus.Nearby ->
                StatusColors.active

            is OnDemandDetails.OnDemandStatus.Cancelled ->
                StatusColors.cancelled
        }
    }

    /**
     * Uses the absolute gap, so a departure 10 minutes ago shows the same text as one 10 minutes
     * ahead.
     */
    private fun formatTimeUntil(
        departureTime: ArrivalDepartureTime,
        now: Instant
    ): EtaState {
        val duration = Duration.between(now, departureTime.effectiveTime).abs()
        // At 24 hours or more the text is a localized month and day in the device time zone, with
        // no ETA label.
        return if (duration.toHours() >= 24) {
            val dateTime = ZonedDateTime.ofInstant(
                departureTime.effectiveTime,
                ZoneId.systemDefault()
            )
            val currentLocale = binding.root.context.currentLocale()
            val text = dateTime.format(
                DateTimeFormatter.ofPattern(
                    DateFormat.getBestDateTimePattern(
                        currentLocale,
                        "MMMd"
                    ),
                    currentLocale
                )
            )
            EtaState(text, shouldShowEtaLabel = false)
        } else if (duration.toHours() >= 1) {
            val text = "${duration.toHoursPart()}${binding.getString(ResourceIds.hoursShort)} " +
                "${duration.toMinutesPart()}${binding.getString(ResourceIds.minutesShort)}"
            EtaState(text, shouldShowEtaLabel = true)
        } else {
            // Under an hour only whole minutes are shown, so 45 minutes 50 seconds shows as 45.
            val min = binding.root.context.getString(ResourceIds.minutes)
            val text = "${duration.toMinutes()} $min"
            EtaState(text, shouldShowEtaLabel = true)
        }
    }

    /**
     * The anchor at the image centre makes the rotation turn the icon around its middle, over the
     * vehicle position.
     */
    private fun createMarkerOptions(
        position: LatLng,
        rotation: Float,
        bitmap: Bitmap
    ): MarkerOptions {
        val bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap)
        return MarkerOptions()
            .icon(bitmapDescriptor)
            .position(position)
            .rotation(rotation)
            .anchor(0.5f, 0.5f)
    }

    /**
     * Fills the sheet from one booking: buttons, status text and time, vehicle and driver,
     * overview widget, attribute list and note, then the peek height last because it depends on
     * the laid-out content.
     */
    private fun renderDetails(
        b: BottomSheetBookingBinding,
        details: OnDemandDetails,
        serverTime: ServerTime
    ) {
        // update cancel and call buttons
        b.cancel.isVisible = details.shouldShowCancelButton
        // The call button is disabled when the booking has no phone number.
        b.primaryFab.isEnabled = details.booking.phoneNumber != null

        val leg = details.booking.bookingLeg()

        // status text
        when (details.status) {
            OnDemandDetails.OnDemandStatus.Scheduling -> {
                b.emptyText.text = b.getString(ResourceIds.statusScheduling)
                b.statusTime.isVisible = false
            }

            is OnDemandDetails.OnDemandStatus.EnRoute -> {
                b.emptyText.text = b.getFormattedString(
                    ResourceIds.statusEnRoute,
                    leg.transitMode.name
                )
                b.statusTime.isVisible = true
                // Time until departure is measured against server time, not the device clock.
                val now = Instant.ofEpochMilli(serverTime.currentTime)
                renderDepartureTime(b, now, leg.from.departure)
            }

            is OnDemandDetails.OnDemandStatus.Nearby -> {
                b.emptyText.text = b.getFormattedString(
                    ResourceIds.statusNearby,
                    leg.transitMode.name
                )
                b.statusTime.isVisible = true
                val now = Instant.ofEpochMilli(serverTime.currentTime)
                renderDepartureTime(b, now, leg.from.departure)
            }

            is OnDemandDetails.OnDemandStatus.Boarded -> {
                b.emptyText.text = b.getString(ResourceIds.statusBoarded)
                b.statusTime.isVisible = false
            }

            is OnDemandDetails.OnDemandStatus.Completed -> {
                b.emptyText.text = b.getString(ResourceIds.statusCompleted)
                b.statusTime.isVisible = false
            }

            is OnDemandDetails.OnDemandStatus.Cancelled -> {
                // A no-show cancellation gets its own text; any other cause uses the general
                // cancelled text.
                b.emptyText.text =
                    if ((details.status as OnDemandDetails.OnDemandStatus.Cancelled).cause ==
                        Booking.CancellationCause.NO_SHOW
                    ) {
                        b.getString(ResourceIds.statusNoShow)
                    } else {
                        b.getString(ResourceIds.statusCancelled)
                    }
                b.statusTime.isVisible = false
            }
        }

        // Screen readers announce the status text on each render.
        b.emptyText.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT)
        // Tints the divider with the status color from getStatusTintRes.
        b.dividerEnd.backgroundTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                b.dividerEnd.context,
                getStatusTintRes(details.status)
            )
        )

        // vehicle and driver
        val vehicle = details.booking.vehicle
        val driver = details.booking.driver
        // Details are filled only when both vehicle and driver are present; otherwise the
        // placeholder is shown instead.
        if (vehicle != null && driver != null) {
            b.tvNoDriverVehicleInfo.isVisible = false

            //total text
            vehicle.licensePlate?.let {
                // A null licence plate, vehicle name or driver name leaves that text view
                // unchanged from its previous content.
                b.totalText.text = it
                b.totalText.contentDescription =
                    b.totalText.resources.getString(ResourceIds.licensePlateDescription, it)
            }

            //footnotetext
            vehicle.name?.let {
                b.footnoteText.text = it
                b.footnoteText.contentDescription =
                    b.footnoteText.resources.getString(ResourceIds.vehicleNameDescription, it)
            }
            b.ivCar.loadAligned(vehicle.imageUrl, 17, null, null, null)

            driver.name?.let {
                b.titleText.text = it
                b.titleText.contentDescription =
                    b.titleText.resources.getString(ResourceIds.driverNameDescription, it)
            }
        } else {
            b.tvNoDriverVehicleInfo.isVisible = true
        }
        // Start and end rows show the stop names with the effective time and the planned time
        // range.
        b.overviewWidget.setStartTime(
            leg.from.name,
            BookingOverviewWidget.BookingTime.DateTimeRange(
                leg.from.departure.effectiveTime,
                leg.from.departure.toTimeRange()
            )
        )
        b.overviewWidget.setEndTime(
            leg.to.name,
            BookingOverviewWidget.BookingTime.DateTimeRange(
                leg.to.arrival.effectiveTime,
                leg.to.arrival.toTimeRange()
            )
        )
        b.overviewWidget.setLegColor(leg.transitMode.color)
        // Passengers are always listed; properties are added only when non-empty, and
        // listOfNotNull drops the missing entry.
        infoAdapter.update(
            listOfNotNull(
                ConcatenatedBookingAttributeTextItem(details.booking.passengers),
                details.booking.properties.takeIf(List<*>::isNotEmpty)
                    ?.let(::ConcatenatedBookingAttributeTextItem)
            )
        )

        // booking note
        b.noteSection.isVisible = details.booking.note != null
        // The note section is shown only when the booking has a note; the note goes into etaText
        // and distanceText is marked as its heading.
        if (b.noteSection.isVisible) {
            ViewCompat.setAccessibilityHeading(b.distanceText, true)
            b.etaText.text = details.booking.note
        }
        // recalculate the position after all the data has been rendered, so the peeking height
        // is correct
        updatePeekHeight(b)
    }

    /**
     * Builds the departure label: the ETA text inside the optional label string is bolded, and a
     * separate content description is set for screen readers.
     */
    private fun renderDepartureTime(
        b: BottomSheetBookingBinding,
        now: Instant,
        departureTime: ArrivalDepartureTime
    ) {
        val label = b.statusTime
        val etaState = formatTimeUntil(
            departureTime,
            now
        )
        // Beyond 24 hours the date stands alone; shorter gaps are wrapped in the ETA label string.
        val timeText = if (etaState.shouldShowEtaLabel) {
            b.getFormattedString(
                ResourceIds.etaLabel,
                etaState.etaTimeText
            )
        } else {
            etaState.etaTimeText
        }
        val sb = SpannableString(timeText)
        // The first occurrence of the ETA text is bolded; if the formatted label lacks it, the
        // text is shown without bold.
        val start = timeText.indexOf(etaState.etaTimeText)
        if (start != -1) {
            sb.setSpan(
                StyleSpan(android.graphics.Typeface.BOLD),
                start,
                start + etaState.etaTimeText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        label.text = sb
        label.contentDescription = b.getFormattedString(
            ResourceIds.etaDescription,
            etaState.etaTimeText
        )
    }

    companion object

}

// The view's names for BottomSheetBookingBinding's views.
private val BottomSheetBookingBinding.bottomSheet get() = contentLayout
private val BottomSheetBookingBinding.bottomSheetContent get() = detailsLayout
private val BottomSheetBookingBinding.handle get() = handleBar
private val BottomSheetBookingBinding.icon get() = startIcon
private val BottomSheetBookingBinding.cancel get() = secondaryFab
private val BottomSheetBookingBinding.statusTime get() = subtitleText
/**
 * Error messages from renderError are written into this view.
 */
private val BottomSheetBookingBinding.errorTextHolder get() = noteText
/**
 * Shown instead of the driver and vehicle details when either is missing.
 */
private val BottomSheetBookingBinding.tvNoDriverVehicleInfo get() = emptyLayout
private val BottomSheetBookingBinding.ivCar get() = endIcon
/**
 * Visible only when the booking has a note.
 */
private val BottomSheetBookingBinding.noteSection get() = footerLayout
