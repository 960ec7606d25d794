package jalbenix

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.view.isVisible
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
import plan.PlanJourneyItem

/**
 * The journey details screen: the journey row and one row per leg in the list, an error view with
 * retry. User input leaves as actions; effects are handled in handleEffect.
 */
internal class JalbeNixViewImpl(
    val binding: ControllerLayoutBinding,
    private val jalbeNixNavigation: JalbeNixNavigator,
    private val errorModelFactory: ErrorModelFactory,
    private val analyticsTracker: Tracker,
    private val lifecycle: Lifecycle,
    locationProvider: LocationProvider,
    compositeDisposable: CompositeDisposable,
) : Screen<JalbeNixState, JalbeNixAction, BookingEffect> {
    private val actionRelay = PublishRelay.create<JalbeNixAction>()
    private val journeyClicks = PublishRelay.create<Journey>()
    private val section = Section()
    // The on-demand legs' rows: a tap asks the view model to book the leg (P7.1).
    private val onDemandLegs = HashMap<Any, JalbeNixModel>()
    // The shown journey: the booking form of one of its legs names it.
    private var journeyId: String? = null

    init {
        binding.iconImage.setOnClickListener { jalbeNixNavigation.onDismiss() }
        binding.recyclerView.adapter = GroupAdapter<GroupieViewHolder>().apply {
            add(section)
            setOnItemClickListener { item, _ -> onDemandLegs[item]?.let { actionRelay.accept(JalbeNixAction.BookOnDemandClicked(it)) } }
        }
        binding.recyclerView.setHasFixedSize(false)
        // Without an item animator, section updates apply at once without change animations.
        binding.recyclerView.itemAnimator = null
        // P5.15: syncs the live journey and re-checks permissions each time the screen is resumed; every location update (null
        // without one) goes to the live journey machine, which matches it to the legs. Both stop with this view; both are posted
        // (Dispatchers.Main), so they start once the view model listens to this view's actions.
        val jobs = listOf(lifecycle.coroutineScope.launch(Dispatchers.Main) {
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Resumed loads the journey while there is none yet and re-checks the legs' bookings.
                actionRelay.accept(JalbeNixAction.Resumed)
                actionRelay.accept(JalbeNixAction.ObviVioAction(JourneyEvent.SyncObviVio))
                actionRelay.accept(JalbeNixAction.ObviVioAction(JourneyEvent.CheckAndroidPermissions))
                try { awaitCancellation() } finally { actionRelay.accept(JalbeNixAction.Paused) }
            }
        }, lifecycle.coroutineScope.launch(Dispatchers.Main) {
            locationProvider.locationUpdatesOrNull(LocationProvider.Priority.PRIORITY_HIGH_ACCURACY, 3000L)
                .catch { if (it is CancellationException) actionRelay.accept(JalbeNixAction.ObviVioAction(JourneyEvent.OnLocationUpdatesFinished)) }
                .collect { location ->
                    actionRelay.accept(JalbeNixAction.ObviVioAction(JourneyEvent.OnLocationUpdate(location?.coordinate, location?.accuracy)))
                }
        })
        compositeDisposable.add(Disposables.fromAction { jobs.forEach { it.cancel() } })
    }

    override fun actionStream(): Observable<JalbeNixAction> = actionRelay

    override fun getDisposer(): Function<Observable<JalbeNixState>, Disposable> = UiBinder.uiReaction(Consumer { render(it) })

    override fun effectReaction(): Function<Observable<BookingEffect>, Disposable> = UiBinder.uiReaction(Consumer { handleEffect(it) })

    fun render(state: JalbeNixState) {
        binding.progressBar.isVisible = state is JalbeNixState.Loading
        binding.recyclerView.isVisible = state is JalbeNixState.Content
        binding.errorView.isVisible = state is JalbeNixState.Error || state is JalbeNixState.ErrorNetwork
        when (state) {
            is JalbeNixState.Error -> binding.errorView.showModel(errorModelFactory.create(ErrorModelFactory.ErrorType.GENERIC) { actionRelay.accept(JalbeNixAction.OnRetry) })
            is JalbeNixState.ErrorNetwork -> binding.errorView.showModel(errorModelFactory.create(ErrorModelFactory.ErrorType.NO_NETWORK) { actionRelay.accept(JalbeNixAction.OnRetry) })
            is JalbeNixState.Content -> {
                val context = binding.root.context
                journeyId = state.journey.id
                section.update(listOf(PlanJourneyItem(state.journey, journeyClicks)) + state.legDetailModels.map {
                    PlanJourneyGroupHeaderItem(it.leg.describeLeg(context, true, false) + "\n" + it.leg.formatStopsAndTimes(context))
                        .also { item -> if (it.leg.onDemand) onDemandLegs[item] = it }
                })
                // The service alerts of the legs' routes; a tap opens them (P5.16).
                binding.root.findViewById<DordeNexInfoBoxView>(R.id.service_alert_info_box)
                    .bindDordeNex(state.journey.legs.flatMap { it.trip?.route?.alerts.orEmpty() }, jalbeNixNavigation::openAlerts)
                binding.composeView.setContent {
                    ActionButtons(state.fareButton, state.obviVioState)
                }
                // The info box shows only when a live journey carries a warning.
                val obviVio = state.obviVioState as? JourneyState.Content
                if (obviVio?.announcement != null) {
                    binding.contentComposeView.isVisible = true
                    binding.contentComposeView.setContent {
                        obviVio.announcement?.let { warning -> ObviVioInfoBox(warning, state.journey) }
                    }
                } else {
                    binding.contentComposeView.isVisible = false
                }
            }
            is JalbeNixState.Loading -> Unit
        }
    }

    private fun handleEffect(effect: BookingEffect) {
        when (effect) {
            is BookingEffect.StartRePlanEffect -> jalbeNixNavigation.openPlanJourney(effect.planJourneyDetails)
            is BookingEffect.StartBuyEffect -> {
                analyticsTracker.trackEvent("PlanViewTripBuyTickets")
                jalbeNixNavigation.openCatalogItem(effect.catalogItemId)
            }

            is BookingEffect.StartExternalOnDemandEffect -> {
                // If no app handles the URL, the failure is only logged and the user sees nothing.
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
            else -> Unit
        }
    }

    private fun handleObviVioEvent(event: JourneyEffect) {
        when (event) {
            // The positive button, the negative button and cancelling by back or an outside tap
            // all send an action, so the start request always gets an answer.
            JourneyEffect.ShowStartJourneyError -> {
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

            // Only "try again" sends an action; cancel just dismisses without an event.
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
                Snackbar.make(binding.root, R.string.live_journey_location_unavailable, Snackbar.LENGTH_LONG).show()
            }

            is JourneyEffect.UserLocationOutOfBound -> {
                val properties = ArrayList<TrackingParameter>()
                // GPS accuracy and location are optional and are only added when present.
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
                    // A 250-character geometry gives keys LegEncodedGeometry_0, _1 and _2, holding
                    // 100, 100 and 50 characters.
                    properties.add(TrackingParameter.TypeText("LegEncodedGeometry_$index", chunk))
                }
                val lastKnown = event.lastKnownInsideOfBoundsLocation.userLocation
                properties.add(
                    TrackingParameter.TypeText(
                        "LastKnownInBoundsLocation",
                        "(" + lastKnown.latitude + ", " + lastKnown.longitude + ")",
                    ),
                )
                analyticsTracker.trackEventWithParameters("ObviVioUserLocationOutOfBound", properties)
            }

            is JourneyEffect.GPSUpdatesTooSpread -> {
                analyticsTracker.trackEventWithParameters(
                    "ObviVioGPSUpdatesTooSpread",
                    listOf(TrackingParameter.TypeLong("GPSUpdatesFrequency", event.timeBetweenUpdatesInMillis)),
                )
            }

            JourneyEffect.ObviVioStarted -> Unit
        }
    }

    // Dims the overlay as the info sheet slides up
    private class BottomSheetAlphaCallback(private val binding: ControllerLayoutBinding) : BottomSheetBehavior.BottomSheetCallback() {

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // slideOffset runs from 0 when collapsed to 1 when expanded, so the overlay reaches
            // alpha 0.5 at full expansion (1 / 2 = 0.5).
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
        val showObviVioButton =
            obviVio != null && obviVio is JourneyState.Content && obviVio.button != null
        val showTicketsButton = ticketsButton != null
        Row(modifier = Modifier.padding(horizontal = 16.dp)) {
            if (showObviVioButton) {
                val buttonModifier = if (showTicketsButton) Modifier else Modifier.fillMaxWidth()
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
                // The spacer follows the live button only, so a lone tickets button has no leading
                // gap.
                MediumHorizontalSpacer()
            }
            if (showTicketsButton) {
                val buttonModifier = Modifier.weight(1.0f)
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

    /**
     * The label is uppercased. The icon has no description of its own, since each button sets one
     * through semantics.
     */
    @Composable
    private fun ButtonContent(text: Int, icon: Int) {
        Row(verticalAlignment = Alignment.CenterVertically) {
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

    /**
     * Each warning maps to one corrective action, launched in lifecycle.coroutineScope so it is
     * cancelled with that lifecycle.
     */
    @Composable
    private fun ObviVioInfoBox(warning: JourneyState.Announcement, journey: Journey) {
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
}
