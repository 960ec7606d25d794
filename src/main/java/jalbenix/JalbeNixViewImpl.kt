/*
 * Drives a journey details screen: a map with a bottom sheet over it, drawn from JalbeNixState and
 * reacting to BookingEffect. Every tap and lifecycle event leaves as a JalbeNixAction through the
 * one relay that actionStream exposes. The view model side binds states through getDisposer and
 * effects through effectReaction. render fills the sheet and calls renderMap, which draws on the
 * map only once onMapReady has stored it. The drawn lines, markers and jobs are shared by render
 * and onMapReady, so whichever runs first caches what the other needs. Disposing the injected
 * CompositeDisposable cancels the resume and location coroutines and the location-state
 * subscription.
 */
package jalbenix

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePaddingRelative
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.Navigation
import androidx.core.view.ViewCompat
import adverts.advertResult
import advertplacement.AdvertPlacement
import app.databinding.RowJourneyBinding
import app.ext.requestAccessibilityFocus
import app.journey.details.bindJourneyRow
import app.journey.details.describeJourney
import app.journey2.formatPrice
import app.journey3.JourneyDetailsGenericErrorDialog
import app.journey3.JourneyDetailsNetworkErrorDialog
import app.journey3.JourneyDetailsOtpDeliveryErrorDialog
import app.journey3.JourneyDetailsOtpRequestErrorDialog
import app.ui.BottomSheetA11ySpecs
import app.ui.BottomSheetCallbackFactory
import app.ui.applyInsets
import app.ui.createBottomSheetBehavior
import app.ui.util.BottomSheetStyles
import java.io.IOException
import java.net.URLEncoder
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.repeatOnLifecycle
import app.location2.LocationProvider
import app.location2.locationUpdatesOrNull
import app.tracking.Tracker
import app.tracking.TrackingParameter
import app.binding4.ControllerLayoutBinding
import app.journey.details.describeLeg
import app.journey.display.bindDordeNex
import app.journey.details.formatStopsAndTimes
import app.journey.model.Journey
import app.journey4.JourneyEffect
import app.journey4.JourneyEvent
import app.journey4.JourneyState
import androidx.compose.foundation.layout.Box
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
import app.ui.components.AppOutlinedButton
import app.ui.components.AppOutlinedButtonVariant
import com.google.android.material.snackbar.Snackbar
import components.AppButton
import components.AppInfoBox
import components.MediumHorizontalSpacer
import components.SmallHorizontalSpacer
import app.mvi.Screen
import app.mvi.UiBinder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.velrilia.mobility.app.norretor.fromSavedRoute
import com.jakewharton.rxrelay2.PublishRelay
import com.velrilia.mobility.app.norretor.shared_ui.DordeNexInfoBoxView
import dk.velrilia.projects.dart.R
import icons.R as IconsR
import com.velrilia.app.base.ui.widget.ErrorView.ErrorModel.ErrorModelFactory
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import journey.JalbeNixModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import app.ondemand3.BookingDetails
import plan.PlanJourneyGroupHeaderItem
import android.view.ContextThemeWrapper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.ext.findActivity
import app.ext.isPermissionGranted
import app.journey.JourneyLeg
import app.journey4.MyLocationInJourneyMarker
import app.journey4.hasEndButton
import app.location.AppUpdateFlow
import app.location.LocationPrompt
import app.map2.GoogleMapPaddingControl
import app.map5.CircleMarkerSpecs
import app.map5.CircleMarkers
import app.map5.MapLine
import app.map5.MapType
import app.map5.ZoomSpec
import app.map5.addMapLines
import app.map5.applyMapType
import app.map5.buildMarkerPair
import app.map5.createIconDescriptor
import app.map5.toLineStyle
import app.model.Coordinate
import app.norretor.map.VehicleJourneyMapRenderer
import app.permission.PermissionType
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.velrilia.app.conductor.ControllerContainer
import io.reactivex.rxkotlin.plusAssign
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterNotNull
import timing.IntervalSource

/**
 * The journey details screen: a bottom sheet with the journey row, one row per leg in the list and
 * an error view. User input leaves as actions; effects are handled in handleEffect.
 */
internal class JalbeNixViewImpl(
    val binding: ControllerLayoutBinding,
    private val jalbeNixNavigation: JalbeNixNavigator,
    private val errorModelFactory: ErrorModelFactory,
    internal val vehicleJourneyMapRenderer: VehicleJourneyMapRenderer,
    private val analyticsTracker: Tracker,
    private val lifecycle: Lifecycle,
    private val locationSettingsManager: AppUpdateFlow,
    private val bearingProvider: IntervalSource,
    private val locationProvider: LocationProvider,
    private val compositeDisposable: CompositeDisposable,
) : Screen<JalbeNixState, JalbeNixAction, BookingEffect>, OnMapReadyCallback {
    /**
     * The single outlet for every action this view produces. A PublishRelay does not replay, so an
     * action accepted before the view model subscribes to actionStream is lost.
     */
    private val actionRelay = PublishRelay.create<JalbeNixAction>()
    /**
     * The only group in the list adapter; render swaps its items with section.update on each
     * Content state.
     */
    private val section = Section()
    // The on-demand legs' rows: a tap asks the view model to book the leg.
    private val onDemandLegs = HashMap<Any, JalbeNixModel>()
    // The shown journey: the booking form of one of its legs names it.
    private var journeyId: String? = null

    /**
     * Both values are compared with what advertResult emits. Any other emitted value matches
     * neither branch and is ignored.
     */
    companion object {
        private const val ADVERT_RESULT_OPEN = 12345324
        private const val ADVERT_RESULT_CLOSED = 12345325
    }

    // The journey row at the top of the sheet (the planner's journey row, included in the sheet header).
    private val rowLayout: RowJourneyBinding = RowJourneyBinding.bind(binding.topPanel.findViewById(R.id.row_layout))
    /**
     * Assigned in the first init block, before the state callback and the collapse handling use
     * it.
     */
    private val bottomSheetBehavior: BottomSheetBehavior<ViewGroup>

    init {
        // The close icon is pushed below the top inset and the list gets bottom padding for the
        // bottom inset. Because clipToPadding is off, rows can scroll under that padding and still
        // end above it.
        binding.iconImage.applyInsets { insets ->
            updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = insets.insetTop }
        }
        binding.recyclerView.applyInsets { insets ->
            updatePaddingRelative(bottom = insets.insetBottom)
        }
        binding.recyclerView.clipToPadding = false
        // Closing goes straight to navigation and sends no action.
        binding.iconImage.setOnClickListener { jalbeNixNavigation.onDismiss() }

        // Throws if no style is defined for either state.
        val expandedState = requireNotNull(BottomSheetStyles.styleForState(BottomSheetBehavior.STATE_EXPANDED))
        // Both styles must exist, because requireNotNull throws during construction when either is
        // missing.
        val collapsedState = requireNotNull(BottomSheetStyles.styleForState(BottomSheetBehavior.STATE_COLLAPSED))
        bottomSheetBehavior = createBottomSheetBehavior(
            bottomSheetContainer = binding.contentPanel,
            handleBar = binding.handleBar,
            bottomSheetA11ySpecs = BottomSheetA11ySpecs(BottomSheetCallbackFactory.ExpandedA11yState(expandedState),
                BottomSheetCallbackFactory.CollapsedA11yState(collapsedState), null),
            peekHeightDimenRes = R.dimen.bottom_sheet_peek_height,
            kLogger = logger,
        )

        // The handle bar gets accessibility focus first, so a screen reader starts at the sheet.
        binding.handleBar.requestAccessibilityFocus()

        // A tap on a row looks the item up in onDemandLegs. Only on-demand rows were stored there
        // by render, so a tap on any other row finds null and sends nothing.
        binding.recyclerView.adapter = GroupAdapter<GroupieViewHolder>().apply {
            add(section)
            setOnItemClickListener { item, _ -> onDemandLegs[item]?.let { actionRelay.accept(JalbeNixAction.BookOnDemandClicked(it)) } }
        }
        binding.recyclerView.setHasFixedSize(false)
        // Item animations are off, so section.update swaps rows on each render without animating
        // them.
        binding.recyclerView.itemAnimator = null

        // The journey row is marked as a heading and the top panel is not, so heading navigation
        // lands on the journey summary.
        ViewCompat.setAccessibilityHeading(rowLayout.root, true)
        ViewCompat.setAccessibilityHeading(binding.topPanel, false)

        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // While the sheet is collapsed, the list and its rows are hidden from
                // accessibility services. Any other state sets the list back to AUTO.
                binding.recyclerView.importantForAccessibility =
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                    } else {
                        View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
                    }
            }

            // The slide offset is not used here; only state changes matter.
            override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
        })

        binding.fab.setOnClickListener {
            // The view model answers with a ReportProblemSuccessEffect, which handleEffect turns
            // into a web view.
            actionRelay.accept(JalbeNixAction.OnReportProblemClicked)
        }

        // Stays hidden until the first content has been rendered
        binding.contentPanel.visibility = View.INVISIBLE

        // The observer is tied to the view tree's lifecycle owner, and requireNotNull throws if
        // the root has none yet. An open result only navigates, while a closed result is reported
        // to the view model as AdvertClosed.
        binding.root.advertResult(AdvertPlacement.jalbeNix(), AdvertPlacement.jalbeNix())
            .observe(requireNotNull(binding.root.findViewTreeLifecycleOwner())) { result ->
                when (result) {
                    ADVERT_RESULT_OPEN -> jalbeNixNavigation.openAdvert()
                    ADVERT_RESULT_CLOSED -> actionRelay.accept(JalbeNixAction.AdvertClosed)
                }
            }

        // Syncs the live journey and re-checks permissions each time the screen is resumed; every location update (null
        // without one) goes to the live journey machine, which matches it to the legs. Both stop with this view; both are posted
        // (Dispatchers.Main), so they start once the view model listens to this view's actions.
        val jobs = listOf(lifecycle.coroutineScope.launch(Dispatchers.Main) {
            // Each move into RESUMED sends Resumed, SyncObviVio and CheckAndroidPermissions in
            // that order. Leaving RESUMED cancels the block, and the finally sends Paused, so
            // every Resumed is matched by one Paused.
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Resumed loads the journey while there is none yet and re-checks the legs' bookings.
                actionRelay.accept(JalbeNixAction.Resumed)
                actionRelay.accept(JalbeNixAction.ObviVioAction(JourneyEvent.SyncObviVio))
                actionRelay.accept(JalbeNixAction.ObviVioAction(JourneyEvent.CheckAndroidPermissions))
                try { awaitCancellation() } finally { actionRelay.accept(JalbeNixAction.Paused) }
            }
        }, lifecycle.coroutineScope.launch(Dispatchers.Main) {
            // A null location is still forwarded, so the live journey machine can tell a missing
            // fix from no update. The catch sends OnLocationUpdatesFinished only for a
            // CancellationException. Any other caught error ends the stream without an action.
            locationProvider.locationUpdatesOrNull(LocationProvider.Priority.PRIORITY_HIGH_ACCURACY, 3000L)
                .catch { if (it is CancellationException) actionRelay.accept(JalbeNixAction.ObviVioAction(JourneyEvent.OnLocationUpdatesFinished)) }
                .collect { location ->
                    actionRelay.accept(JalbeNixAction.ObviVioAction(JourneyEvent.OnLocationUpdate(location?.coordinate, location?.accuracy)))
                }
        })
        // Disposing compositeDisposable cancels both jobs. The screen's teardown therefore stops
        // the resume loop and the location stream even if the lifecycle is still active.
        compositeDisposable.add(Disposables.fromAction { jobs.forEach { it.cancel() } })
    }

    /**
     * Built once and returned by every effectReaction call, whereas getDisposer builds a new binder
     * each time.
     */
    private val effectsBinder: Function<Observable<BookingEffect>, Disposable> = UiBinder.uiReaction(Consumer { handleEffect(it) })

    /**
     * Only an expanded sheet is collapsed. Collapsed, hidden or dragging states are left alone.
     */
    private fun collapseBottomSheet() {
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    override fun effectReaction(): Function<Observable<BookingEffect>, Disposable> = effectsBinder

    override fun actionStream(): Observable<JalbeNixAction> = actionRelay

    /**
     * Every state passes through render on the thread UiBinder.uiReaction chooses.
     */
    override fun getDisposer(): Function<Observable<JalbeNixState>, Disposable> = UiBinder.uiReaction(Consumer { render(it) })

    /**
     * Each branch sets the visibility of every panel it touches. The states can follow one another
     * in any order without leftovers, except for the fab, which only Content sets.
     */
    fun render(state: JalbeNixState) {
        logger.debug { "state: $state" }
        when (state) {
            is JalbeNixState.Loading -> with(binding) {
                // contentPanel starts INVISIBLE in init, and Loading is the first state that shows
                // it, with only the progress bar inside.
                contentPanel.isVisible = true
                rowLayout.root.isVisible = false
                composeView.isVisible = false
                contentComposeView.isVisible = false
                progressBar.isVisible = true
                recyclerView.isVisible = false
                errorView.clear()
            }

            is JalbeNixState.ErrorNetwork -> with(binding) {
                rowLayout.root.isVisible = false
                composeView.isVisible = false
                contentComposeView.isVisible = false
                contentPanel.isVisible = true
                progressBar.isVisible = false
                recyclerView.isVisible = false
                // The retry button sends OnRetry, and the view model is expected to answer with
                // Loading and then a new state.
                errorView.showModel(
                    errorModelFactory.create(ErrorModelFactory.ErrorType.NO_NETWORK) {
                        actionRelay.accept(JalbeNixAction.OnRetry)
                    },
                )
            }

            is JalbeNixState.Error -> with(binding) {
                rowLayout.root.isVisible = false
                composeView.isVisible = false
                contentComposeView.isVisible = false
                contentPanel.isVisible = true
                progressBar.isVisible = false
                recyclerView.isVisible = false
                // A generic error offers no retry; its button closes the screen through onDismiss.
                errorView.showModel(
                    errorModelFactory.create(ErrorModelFactory.ErrorType.GENERIC) {
                        jalbeNixNavigation.onDismiss()
                    },
                )
            }

            is JalbeNixState.Content -> {
                with(binding) {
                    rowLayout.root.isVisible = true
                    progressBar.isVisible = false
                    recyclerView.isVisible = true
                    errorView.clear()
                    fab.isVisible = state.isReportProblemEnabled
                    // A null fare gives empty text and hides the price, so a journey without a
                    // fare shows no stale price.
                    rowLayout.price.text = state.journey.fare?.formatPrice()
                    rowLayout.price.isVisible = state.journey.fare != null
                    composeView.isVisible = true
                    state.journey.bindJourneyRow(rowLayout)
                    rowLayout.root.contentDescription = state.journey.describeJourney(root.context, false)
                    // The panel hidden at construction is made visible here, after the journey row
                    // has been bound.
                    contentPanel.visibility = View.VISIBLE
                }
                // The map is drawn before the list, so renderMap caches the legs even when the map
                // is not ready yet.
                renderMap(state)
                val context = binding.root.context
                // Stored for BookingContinuation.ProceedToBooking, which needs the journey id next
                // to the leg id from the effect.
                journeyId = state.journey.id
                // Only the rows shown now are looked up by a tap.
                onDemandLegs.clear()
                // Each leg becomes one header row whose text is the leg description, a line break,
                // then its stops and times. An on-demand leg's row object is also the key for its
                // model in onDemandLegs.
                section.update(state.legDetailModels.map {
                    PlanJourneyGroupHeaderItem(it.leg.describeLeg(context, true, false) + "\n" + it.leg.formatStopsAndTimes(context))
                        .also { item -> if (it.leg.onDemand) onDemandLegs[item] = it }
                })
                // The service alerts of the legs' routes; a tap opens them.
                binding.root.findViewById<DordeNexInfoBoxView>(R.id.service_alert_info_box)
                    .bindDordeNex(state.journey.legs.flatMap { it.trip?.route?.alerts.orEmpty() }, jalbeNixNavigation::openAlerts)
                // The action buttons are recomposed with the fare button and live journey state of
                // this render. Either may be null, and then that button is left out.
                binding.composeView.setContent {
                    ActionButtons(state.fareButton, state.obviVioState)
                }
                // The info box shows only when a live journey carries a warning.
                val obviVio = state.obviVioState as? JourneyState.Content
                // Only a live journey in Content state with an announcement shows the box. Any
                // other live state hides contentComposeView again.
                if (obviVio?.announcement != null) {
                    binding.contentComposeView.isVisible = true
                    binding.contentComposeView.setContent {
                        obviVio.announcement?.let { warning -> ObviVioInfoBox(warning, state.journey) }
                    }
                } else {
                    binding.contentComposeView.isVisible = false
                }
            }
        }
    }

    /**
     * Each effect maps to one navigation, dialog, tracking call or nothing. Share and LegEffect
     * fall through with no action.
     */
    private fun handleEffect(effect: BookingEffect) {
        logger.debug { "effect: $effect" }
        when (effect) {
            is BookingEffect.ReportProblemSuccessEffect -> {
                // The app name is URL-encoded as UTF-8 before buildBaseUrl uses it, so a name with
                // a space reaches the URL with a plus sign.
                val appName = URLEncoder.encode(binding.root.context.getString(R.string.app_name), "utf-8")
                val url = effect.reportProblemUrl.buildBaseUrl(appName).toString()
                logger.debug { "onReportProblemClickedSuccessfully called with url=$url" }
                jalbeNixNavigation.openWebView(url)
            }

            is BookingEffect.StartOnDemandSchedulingEffect -> jalbeNixNavigation.openTicketDetails(effect.bookingId)
            is BookingEffect.StartOnDemandDetailsEffect -> jalbeNixNavigation.openBookingReceipt(effect.bookingId)
            is BookingEffect.StartBookingConfirmedEffect -> jalbeNixNavigation.openBooking(effect.bookingId)
            is BookingEffect.ErrorEffect -> {
                // An IOException opens the network error dialog; any other throwable opens the
                // generic one. Both are reached by navigating to the dialog's tag.
                if (effect.throwable is IOException) {
                    Navigation.findNavController(binding.root).navigate(JourneyDetailsNetworkErrorDialog.getTag())
                } else {
                    Navigation.findNavController(binding.root).navigate(JourneyDetailsGenericErrorDialog.getTag())
                }
            }

            BookingEffect.OtpDeliveryFailedEffect -> Navigation.findNavController(binding.root).navigate(JourneyDetailsOtpDeliveryErrorDialog.getTag())
            BookingEffect.OtpLimitReachedEffect -> Navigation.findNavController(binding.root).navigate(JourneyDetailsOtpRequestErrorDialog.getTag())
            is BookingEffect.StartRePlanEffect -> jalbeNixNavigation.openPlanJourney(effect.planJourneyDetails)
            is BookingEffect.StartBuyEffect -> {
                // The purchase is tracked before navigation, so the event is recorded even if
                // opening the catalog item fails.
                analyticsTracker.trackEvent("PlanViewTripBuyTickets")
                jalbeNixNavigation.openCatalogItem(effect.catalogItemId)
            }

            is BookingEffect.StartExternalOnDemandEffect -> {
                // The URL goes to whichever app handles ACTION_VIEW for it. If no app does, the
                // error is logged and the screen stays as it is.
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(effect.url)
                try {
                    binding.root.context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    logger.error(e) { "Unable to open external on demand activity for url=${effect.url}" }
                }
            }

            is BookingEffect.ShowBarcodeEffect -> jalbeNixNavigation.openBarcode()
            is BookingEffect.OtpMsisdnSentEffect -> jalbeNixNavigation.openMsisdnVerification(effect.msisdn)
            is BookingEffect.ObviVioEffectReceived -> handleObviVioEvent(effect.obviVioEffect)
            is BookingEffect.BookingContinuation.ProceedToBooking ->
                journeyId?.let { jalbeNixNavigation.openOnDemandBooking(BookingDetails(it, effect.legId)) }
            // A guest signs in (or enrols) first; the pending booking goes on when the screen resumes.
            is BookingEffect.BookingContinuation.LoginRequired,
            is BookingEffect.BookingContinuation.RegistrationRequired -> jalbeNixNavigation.openMsisdnEnrollment()
            // Only a share click or a leg's own actions produce these, and nothing sends those; no code here says how
            // the view would show them.
            is BookingEffect.Share, is BookingEffect.LegEffect -> Unit
        }
    }

    /**
     * Dialogs send the user's choice back as a live journey event. The other branches only track
     * analytics or show a snackbar.
     */
    private fun handleObviVioEvent(event: JourneyEffect) {
        when (event) {
            JourneyEffect.ShowStartJourneyError -> {
                // Confirming tracks ObviVioStartConfirm and sends ConfirmStartingObviVio. Both the
                // cancel button and cancelling the dialog send CancelStartingObviVio, so the
                // machine hears an answer either way.
                AlertDialog.Builder(binding.root.context)
                    .setTitle(R.string.live_journey_start_dialog_title)
                    .setMessage(R.string.live_journey_start_dialog_message)
                    .setPositiveButton(R.string.live_journey_start_dialog_confirm) { _, _ ->
                        analyticsTracker.trackEvent("ObviVioStartConfirm")
                        actionRelay.accept(JalbeNixAction.ObviVioAction(JourneyEvent.ConfirmStartingObviVio))
                    }
                    .setNegativeButton(R.string.cancel) { _, _ ->
                        actionRelay.accept(JalbeNixAction.ObviVioAction(JourneyEvent.CancelStartingObviVio))
                    }
                    .setOnCancelListener {
                        actionRelay.accept(JalbeNixAction.ObviVioAction(JourneyEvent.CancelStartingObviVio))
                    }
                    .show()
            }

            // Try again sends StartObviVio once more. Cancel only dismisses the dialog and sends
            // nothing.
            JourneyEffect.ConfirmMarkingJourneyAsLive -> {
                AlertDialog.Builder(binding.root.context)
                    .setTitle(R.string.live_journey_restart_dialog_title)
                    .setMessage(R.string.live_journey_restart_dialog_message)
                    .setPositiveButton(R.string.try_again) { _, _ ->
                        actionRelay.accept(JalbeNixAction.ObviVioAction(JourneyEvent.StartObviVio))
                    }
                    .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
                    .show()
            }

            JourneyEffect.LocationUnavailable -> {
                // The snackbar only informs; it carries no action.
                Snackbar.make(binding.root, R.string.live_journey_location_unavailable, Snackbar.LENGTH_LONG).show()
            }

            is JourneyEffect.UserLocationOutOfBound -> {
                // Accuracy and position are added only when present. Both coordinates are written
                // as "(latitude, longitude)", for example "(1.5, 2.5)".
                val properties = ArrayList<TrackingParameter>()
                if (event.gpsAccuracy != null) {
                    properties.add(TrackingParameter.TypeDouble("GpsAccuracy", event.gpsAccuracy.toDouble()))
                }
                if (event.gpsCoordinate != null) {
                    properties.add(
                        TrackingParameter.TypeText(
                            "GpsLocation",
                            "(" + event.gpsCoordinate.latitude + ", " + event.gpsCoordinate.longitude + ")",
                        ),
                    )
                }
                // The encoded geometry is split into chunks to stay within the property length limit
                event.lastKnownInsideOfBoundsLocation.legsEncodedGeometry.chunked(100).forEachIndexed { index, chunk ->
                    properties.add(TrackingParameter.TypeText("LegEncodedGeometry_$index", chunk))
                }
                // The last position known to be inside the bounds is always present and is always
                // added.
                val lastKnown = event.lastKnownInsideOfBoundsLocation.userLocation
                properties.add(
                    TrackingParameter.TypeText(
                        "LastKnownInBoundsLocation",
                        "(" + lastKnown.latitude + ", " + lastKnown.longitude + ")",
                    ),
                )
                // Zero to two GPS properties, one property per 100-character geometry chunk, then
                // the last in-bounds location. A 250-character geometry gives chunks _0, _1 and _2
                // of 100, 100 and 50 characters, and an empty geometry gives none.
                analyticsTracker.trackEventWithParameters("ObviVioUserLocationOutOfBound", properties)
            }

            is JourneyEffect.GPSUpdatesTooSpread -> {
                // The interval between updates is reported as a single long property.
                analyticsTracker.trackEventWithParameters(
                    "ObviVioGPSUpdatesTooSpread",
                    listOf(TrackingParameter.TypeLong("GPSUpdatesFrequency", event.timeBetweenUpdatesInMillis)),
                )
            }

            // The started state arrives through JourneyState, so the effect needs no handling
            // here.
            JourneyEffect.ObviVioStarted -> Unit
        }
    }

    // Dims the overlay as the info sheet slides up
    private class BottomSheetAlphaCallback(private val binding: ControllerLayoutBinding) : BottomSheetBehavior.BottomSheetCallback() {

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // A slide offset of 1 gives an alpha of 0.5, and an offset of 0 gives an alpha of 0.
            binding.overlay.alpha = slideOffset / 2f + 0f
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {}
    }

    /**
     * The live journey button shows only for Content state with a button. Alone it fills the
     * row; otherwise it keeps its own width, and the tickets button takes the rest through
     * weight(1).
     */
    @Composable
    private fun ActionButtons(
        ticketsButton: JalbeNixState.Content.FareButton?,
        obviVio: JourneyState?,
    ) {
        // The smart cast to JourneyState.Content is what lets obviVio.button and isLoading be read
        // below.
        val showObviVioButton =
            obviVio != null && obviVio is JourneyState.Content && obviVio.button != null
        val showTicketsButton = ticketsButton != null
        Row(modifier = Modifier.padding(horizontal = 16.dp)) {
            if (showObviVioButton) {
                // Beside a tickets button the live journey button wraps its content. Alone it
                // fills the row.
                val buttonModifier = if (showTicketsButton) Modifier else Modifier.fillMaxWidth()
                // Both live journey buttons are disabled while the live state is loading, so
                // repeated taps cannot send StartObviVio or EndObviVio twice.
                when (obviVio.button) {
                    JourneyState.Button.End -> EndObviVioButton(
                        onClick = {
                            analyticsTracker.trackEvent("ObviVioFinish")
                            actionRelay.accept(JalbeNixAction.ObviVioAction(JourneyEvent.EndObviVio))
                        },
                        enabled = !obviVio.isLoading,
                        modifier = buttonModifier,
                    )

                    is JourneyState.Button.Start -> StartObviVioButton(
                        onClick = {
                            analyticsTracker.trackEvent("ObviVioStart")
                            actionRelay.accept(JalbeNixAction.ObviVioAction(JourneyEvent.StartObviVio))
                        },
                        enabled = !obviVio.isLoading,
                        modifier = buttonModifier,
                    )
                }
                // The spacer follows the live journey button even when no tickets button comes
                // after it.
                MediumHorizontalSpacer()
            }
            if (showTicketsButton) {
                // weight(1) gives the tickets button all the width left after the live journey
                // button and spacer, or the whole row when it is alone.
                val buttonModifier = Modifier.weight(1.0f)
                // Buying opens the catalog item straight away, with no action sent or event
                // tracked. Showing the barcode opens the barcode screen.
                when (ticketsButton) {
                    is JalbeNixState.Content.FareButton.BuyTicket -> TicketsButton(
                        onClick = { jalbeNixNavigation.openCatalogItem(ticketsButton.catalogItemId) },
                        modifier = buttonModifier,
                    )

                    JalbeNixState.Content.FareButton.ShowBarcode -> ShowBarcodeButton(
                        onClick = { jalbeNixNavigation.openBarcode() },
                        modifier = buttonModifier,
                    )
                }
            }
        }
    }

    @Composable
    private fun ButtonContent(text: Int, icon: Int) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The label is upper-cased in place, and the icon has no content description. Screen
            // readers therefore read the description each button sets on its own modifier.
            Text(text = stringResource(text).uppercase())
            SmallHorizontalSpacer()
            Icon(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
            )
        }
    }

    @Composable
    private fun EndObviVioButton(onClick: () -> Unit, enabled: Boolean, modifier: Modifier) {
        // The content description is read outside the semantics block because stringResource is
        // composable and can only be called during composition.
        val description = stringResource(R.string.live_journey_end_button_content_description)
        AppOutlinedButtonVariant(
            onClick = onClick,
            modifier = modifier.semantics { contentDescription = description },
            enabled = enabled,
        ) {
            ButtonContent(R.string.live_journey_end_button, IconsR.drawable.ic_stop)
        }
    }

    @Composable
    private fun ShowBarcodeButton(onClick: () -> Unit, modifier: Modifier) {
        val description = stringResource(R.string.show_barcode_button_content_description)
        AppButton(
            onClick = onClick,
            modifier = modifier.semantics { contentDescription = description },
        ) {
            ButtonContent(R.string.show_barcode_button, IconsR.drawable.ic_barcode)
        }
    }

    @Composable
    private fun StartObviVioButton(onClick: () -> Unit, enabled: Boolean, modifier: Modifier) {
        val description = stringResource(R.string.live_journey_start_button_content_description)
        AppOutlinedButton(
            onClick = onClick,
            modifier = modifier.semantics { contentDescription = description },
            enabled = enabled,
        ) {
            ButtonContent(R.string.live_journey_start_button, IconsR.drawable.ic_play)
        }
    }

    @Composable
    private fun TicketsButton(onClick: () -> Unit, modifier: Modifier) {
        val description = stringResource(R.string.tickets_button_content_description)
        AppButton(
            onClick = onClick,
            modifier = modifier.semantics { contentDescription = description },
        ) {
            ButtonContent(R.string.tickets_button, IconsR.drawable.ic_ticket)
        }
    }

    @Composable
    private fun ObviVioInfoBox(warning: JourneyState.Announcement, journey: Journey) {
        // Each announcement gets a text and a tap target. The suspending navigation call runs in
        // the lifecycle's coroutine scope, because the click handler itself cannot suspend.
        Box(modifier = Modifier.padding(horizontal = 16.dp)) {
            when (warning) {
                JourneyState.Announcement.EXACT_ALARM_PERMISSION_NOT_GRANTED -> AppInfoBox(
                    onClick = {
                        lifecycle.coroutineScope.launch { jalbeNixNavigation.ensureNotificationsEnabled() }
                    },
                ) {
                    Text(text = stringResource(R.string.live_journey_warning_exact_alarm_permission))
                }

                JourneyState.Announcement.LOCATION_SERVICE_OFF -> AppInfoBox(
                    onClick = {
                        lifecycle.coroutineScope.launch { jalbeNixNavigation.showInfoSheet() }
                    },
                ) {
                    Text(text = stringResource(R.string.live_journey_warning_location_service_off))
                }

                JourneyState.Announcement.LOCATION_PERMISSIONS_NOT_GRANTED -> AppInfoBox(
                    onClick = {
                        lifecycle.coroutineScope.launch { jalbeNixNavigation.openAppSettings() }
                    },
                ) {
                    Text(text = stringResource(R.string.live_journey_warning_location_permission))
                }

                JourneyState.Announcement.NOTIFICATION_PERMISSIONS_NOT_GRANTED -> AppInfoBox(
                    onClick = {
                        lifecycle.coroutineScope.launch { jalbeNixNavigation.openAppSettings() }
                    },
                ) {
                    Text(text = stringResource(R.string.live_journey_warning_notification_permission))
                }

                // An invalid journey is replanned from the saved route built from the shown
                // journey.
                JourneyState.Announcement.INVALID_JOURNEY -> AppInfoBox(
                    onClick = {
                        lifecycle.coroutineScope.launch { jalbeNixNavigation.openPlanJourney(journey.fromSavedRoute()) }
                    },
                ) {
                    Text(text = stringResource(R.string.live_journey_warning_invalid_journey))
                }
            }
        }
    }

    // The journey map: the legs' polylines, the destination and stop markers and the journey's vehicles; while a
    // live journey is tracked a marker of the user's position replaces the built-in location dot.
    private val root: ControllerContainer = binding.root
    /**
     * The lines of the last rendered legs, kept so that onMapReady can draw them when content came
     * first.
     */
    private var legPolylines: List<MapLine> = emptyList()
    /**
     * The polylines now on the map. Empty means nothing is drawn yet, or the legs changed and were
     * cleared.
     */
    private var polylines: Set<Polyline> = emptySet()
    /**
     * Read during construction, so requireNotNull throws if the root is not yet attached to a
     * lifecycle owner.
     */
    private val lifecycleOwner: LifecycleOwner = requireNotNull(root.findViewTreeLifecycleOwner())

    /**
     * Null until onMapReady runs and again after onDestroy. renderMap skips all map drawing while
     * it is null.
     */
    internal var googleMap: GoogleMap? = null
    private var mapPaddingHandler: GoogleMapPaddingControl? = null
    private var mapSettings: MapType? = null
    private var stopMarkers: CircleMarkers? = null
    private var destinationMarker: Marker? = null

    // Job that places the "my location" marker while a live journey is tracked
    private var myLocationJob: Job? = null

    // Job that follows the device bearing for the "my location" marker
    private var bearingJob: Job? = null
    private var myLocationMarker: MyLocationInJourneyMarker? = null

    init {
        // The map arrives later through onMapReady, possibly after several renders.
        binding.mapView.getMapAsync(this)

        val owner = requireNotNull(binding.root.findViewTreeLifecycleOwner())
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // The MapView is resumed and paused with the owner's RESUMED state; the finally
                // makes the pause run whenever the block is cancelled.
                binding.mapView.onResume()
                try {
                    awaitCancellation()
                } finally {
                    binding.mapView.onPause()
                }
            }
        }
        // On destroy, MapNotReady is sent and the map reference dropped, so any later render
        // skips map drawing.
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // MapNotReady is sent before the reference is cleared, so the view model knows no
                // map is available.
                actionRelay.accept(JalbeNixAction.MapNotReady)
                googleMap = null
            }
        })
    }

    /**
     * The legs of the last render, used by onMapReady to build stop markers when content came
     * before the map.
     */
    private var legs: List<JourneyLeg> = emptyList()

    override fun onMapReady(googleMap: GoogleMap) {
        // A map type cached by an earlier render is applied as soon as the map exists.
        mapSettings?.let { googleMap.applyMapType(it) }

        googleMap.setOnCameraIdleListener {
            val zoom = requireNotNull(googleMap).cameraPosition.zoom
            logger.debug { "onCameraIdle: zoomLevel: $zoom" }
            val markers = stopMarkers
            if (markers != null) {
                // Labelled stop markers show from zoom 15 and unlabelled ones from zoom 13. At
                // zoom 14, unlabelled markers are visible and labelled ones are hidden.
                for (marker in markers.markersWithLabel) {
                    marker.isVisible = zoom >= 15.0f
                }
                for (marker in markers.markersWithoutLabel) {
                    marker.isVisible = 13.0f <= zoom
                }
            }
        }

        // The padding control is created once and kept if onMapReady runs again.
        if (mapPaddingHandler == null) {
            mapPaddingHandler = GoogleMapPaddingControl(googleMap, binding.iconImage, binding.contentPanel)
        }

        googleMap.uiSettings.isMyLocationButtonEnabled = false
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(binding.root.context, R.raw.map_style))
        // Tapping the map or dragging it collapses the sheet. Camera moves started by code do not,
        // because only REASON_GESTURE is checked.
        googleMap.setOnMapClickListener { collapseBottomSheet() }
        googleMap.setOnCameraMoveStartedListener { reason ->
            if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                collapseBottomSheet()
            }
        }
        googleMap.isBuildingsEnabled = true
        // Returning true consumes every marker tap, so the map neither opens an info window nor
        // moves the camera to the marker.
        googleMap.setOnMarkerClickListener { true }

        // The built-in location dot is only used while no live journey marker is shown
        compositeDisposable += locationSettingsManager.observeLocationState(true)
            .filter { myLocationMarker == null }
            .subscribe { result ->
                googleMap.isMyLocationEnabled = when (result) {
                    // Only SUCCESS turns the dot on; every other prompt result, and null, turns it
                    // off.
                    LocationPrompt.SUCCESS -> true
                    LocationPrompt.PLAY_SERVICES_OUTDATED,
                    LocationPrompt.PLAY_SERVICES_NOT_AVAILABLE,
                    LocationPrompt.LOCATION_PERMISSION_NEVER_REQUESTED,
                    LocationPrompt.LOCATION_PERMISSION_DENIED,
                    LocationPrompt.LOCATION_PERMISSION_DENIED_WITH_NEVER_ASK_AGAIN,
                    LocationPrompt.LOCATION_NOT_ENABLED,
                    LocationPrompt.UNKNOWN_STATE,
                    null -> false
                }
            }

        // An empty set means content arrived before the map was ready, so the legs and stops
        // cached by render are drawn now, the destination before the stops as render does. If no
        // content has been rendered yet, legPolylines and legs are still empty and nothing is drawn.
        if (polylines.isEmpty()) {
            // The root's context must be a ContextThemeWrapper, or this cast throws.
            polylines = googleMap.addMapLines(
                legPolylines,
                binding.root.context as ContextThemeWrapper,
                ZoomSpec(true, false),
            )
            // The destination is the last point of the last line. With no lines or no points, no
            // destination marker is added.
            legPolylines.lastOrNull()?.geometry?.lastOrNull()?.let { destination ->
                val descriptor = createIconDescriptor(binding.root.context, IconsR.drawable.ic_marker_end, 24.0f)
                destinationMarker = googleMap.addMarker(MarkerOptions().icon(descriptor).position(destination).anchor(0.5f, 0.5f))
            }
            // Stop markers come from the legs cached by the last render.
            stopMarkers = googleMap.buildMarkerPair(legs.toStopMarkers(), root)
        }
        // googleMap is assigned only after drawing, so render skips all map work until this point.
        // OnMapReady is sent last, once the map is usable.
        this.googleMap = googleMap
        // The view model learns the map is usable only after the map field is set.
        actionRelay.accept(JalbeNixAction.OnMapReady)
    }

    private fun renderMap(state: JalbeNixState.Content) {
        // Cached so that a map that becomes ready later gets this render's map type in onMapReady.
        mapSettings = state.mapType
        googleMap?.applyMapType(state.mapType)
        // Vehicles are drawn for every Content state, whether or not the legs changed.
        renderVehicles(state.journey)

        // Each leg becomes one MapLine from its geometry, display colour, line style and
        // individual flag.
        val newLegPolylines = state.journey.legs.map { leg ->
            MapLine(
                leg.geometry.map { LatLng(it.latitude, it.longitude) },
                leg.displayColor,
                leg.transitMode.lineStyle.toLineStyle(root.resources),
                leg.individual,
            )
        }
        // Redraw the polylines only when the legs have changed
        if (legPolylines.hashCode() != newLegPolylines.hashCode()) {
            // A different hash clears every drawn polyline, the destination marker and all stop
            // markers. The block below then redraws them from the new legs if the map is ready;
            // otherwise onMapReady draws them later. Only the hash codes are compared, so lists
            // with equal hashes keep what is drawn.
            legPolylines = newLegPolylines
            for (polyline in polylines) {
                polyline.remove()
            }
            polylines = emptySet()
            destinationMarker?.remove()
            destinationMarker = null
            stopMarkers?.let { markers ->
                for (marker in markers.markersWithLabel) {
                    marker.remove()
                }
                for (marker in markers.markersWithoutLabel) {
                    marker.remove()
                }
            }
            stopMarkers = null
        }

        // Null unless live journey state is Content. That covers the marker handling.
        val obviVio = state.obviVioState as? JourneyState.Content
        val map = googleMap
        if (map != null) {
            // Empty means a first draw or the legs just changed. Unchanged legs skip this block,
            // so the lines are not drawn twice.
            if (polylines.isEmpty()) {
                polylines = map.addMapLines(
                    legPolylines,
                    binding.root.context as ContextThemeWrapper,
                    ZoomSpec(true, false),
                )
                val descriptor = createIconDescriptor(
                    binding.root.context,
                    IconsR.drawable.ic_marker_end,
                    24.0f,
                )
                val destination = legPolylines.last().geometry.last()
                val options = MarkerOptions().icon(descriptor).position(destination).anchor(0.5f, 0.5f)
                destinationMarker = map.addMarker(options)
                stopMarkers = map.buildMarkerPair(state.journey.legs.toStopMarkers(), root)
            }
            // The first point of the first leg is the fallback position for the user's marker when
            // no current location can be had.
            val journeyStart = state.journey.legs.first().geometry.first()
            handleMyLocationInJourneyMarker(obviVio, journeyStart, requireNotNull(googleMap))
        }

        // The legs are cached after drawing, so onMapReady can use them if the map is recreated
        // later.
        legs = state.journey.legs
    }

    private fun handleMyLocationInJourneyMarker(
        obviVioContent: JourneyState.Content?,
        journeyStart: Coordinate,
        map: GoogleMap,
    ) {
        // While tracking, the built-in location dot is replaced by a MyLocationInJourneyMarker.
        // Otherwise any marker is removed and the dot comes back.
        if (obviVioContent.hasEndButton()) {
            // Only one location job runs at a time; a new render starts one only if none is
            // running.
            val locationJob = myLocationJob
            if (locationJob == null || !locationJob.isActive) {
                myLocationJob = lifecycleOwner.lifecycleScope.launch {
                    val currentLocation = when (
                        val result = locationProvider.currentLocation(LocationProvider.Priority.PRIORITY_HIGH_ACCURACY)
                    ) {
                        is LocationProvider.LocationResult2.LocationInformation -> result.location?.let { location ->
                            Coordinate(location.latitude, location.longitude)
                        }

                        is LocationProvider.LocationResult2.LocationFailure -> null
                    }
                    // The built-in dot is switched off before the custom marker appears, so the
                    // two are not shown together.
                    map.isMyLocationEnabled = false
                    // Fall back to the start of the journey when the current location is unknown
                    val marker = MyLocationInJourneyMarker(
                        10.0f,
                        currentLocation ?: journeyStart,
                        0.0f,
                        root.context.findActivity()!!,
                        map,
                        lifecycleOwner.lifecycleScope,
                    )
                    // Without a current fix the marker sits at the journey start and is drawn
                    // disabled, as an approximate position.
                    if (currentLocation == null) {
                        // With no current location, the marker sits at the journey start and is
                        // shown disabled.
                        marker.disable()
                    }
                    // Once set, this marker also blocks the built-in dot, because onMapReady's
                    // location-state filter drops updates while it exists.
                    myLocationMarker = marker
                    // The marker follows location updates only while resumed. Null updates are
                    // filtered out, so the marker keeps its last position.
                    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                        locationProvider.locationUpdatesOrNull(LocationProvider.Priority.PRIORITY_HIGH_ACCURACY)
                            .filterNotNull()
                            .collect { location ->
                                myLocationMarker?.setPosition(LatLng(location.latitude, location.longitude))
                            }
                    }
                }
            }
            // With no orientation or a calculated one, device bearing tracking stops, so the
            // calculated value set below is not overwritten by the sensor.
            if (obviVioContent?.markerOrientation == null ||
                obviVioContent.markerOrientation is JourneyState.MarkerOrientation.CalculatedOrientation
            ) {
                bearingJob?.cancel()
            }
            when (val heading = obviVioContent?.markerOrientation) {
                JourneyState.MarkerOrientation.DeviceOrientation -> {
                    // The device bearing job is started only if none is running, and it samples
                    // only while resumed.
                    val job = bearingJob
                    if (job == null || !job.isActive) {
                        bearingJob = lifecycleOwner.lifecycleScope.launch {
                            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                                // Sampled every 500 ms, as on the stops map.
                                bearingProvider.awaitValue(500L).collect { bearing ->
                                    myLocationMarker?.setRotation(bearing)
                                }
                            }
                        }
                    }
                }

                is JourneyState.MarkerOrientation.CalculatedOrientation -> {
                    bearingJob?.cancel()
                    // The calculated orientation is converted to a float rotation in one step,
                    // with no sensor involved.
                    myLocationMarker?.setRotation(heading.orientation.toFloat())
                }

                null -> bearingJob?.cancel()
            }
        } else {
            // Without an end button the live marker and its job are removed. The built-in dot
            // comes back only if fine location permission is granted.
            myLocationJob?.cancel()
            myLocationMarker?.remove()
            myLocationMarker = null
            myLocationJob = null
            map.isMyLocationEnabled = root.context.isPermissionGranted(PermissionType.ACCESS_FINE_LOCATION)
        }
    }

    private fun renderVehicles(journey: Journey) {
        // Each call launches a new coroutine, which runs renderVehiclesContinuation once both this
        // lifecycle and the view tree owner's lifecycle have reached STARTED.
        lifecycle.coroutineScope.launchWhenStarted {
            binding.root.findViewTreeLifecycleOwner()?.lifecycle?.coroutineScope?.launchWhenStarted {
                renderVehiclesContinuation(this@JalbeNixViewImpl, journey)
            }
        }
    }

    // Maps the intermediate stops of every leg to markers drawn in the leg's color
    private fun List<JourneyLeg>.toStopMarkers(): List<CircleMarkerSpecs> {
        val markers = ArrayList<CircleMarkerSpecs>()
        // Legs without a trip add no markers, and a stop with no name gets an empty label. Legs
        // with three and zero intermediate stops give three markers, all in the first leg's
        // colour.
        for (leg in this) {
            val stops = leg.trip?.intermediateStops ?: emptyList()
            markers.addAll(stops.map { stop -> CircleMarkerSpecs(stop.name ?: "", stop.location, leg.displayColor) })
        }
        return markers
    }
}
