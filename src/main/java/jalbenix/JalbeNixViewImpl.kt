package jalbenix

import android.app.AlertDialog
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
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.res.stringResource
import app.mvi.Screen
import app.mvi.UiBinder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jakewharton.rxrelay2.PublishRelay
import com.velrilia.mobility.app.norretor.shared_ui.DordeNexInfoBoxView
import dk.velrilia.projects.dart.R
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
    lifecycle: Lifecycle,
    locationProvider: LocationProvider,
    compositeDisposable: CompositeDisposable,
) : Screen<JalbeNixState, JalbeNixAction, BookingEffect> {
    private val actionRelay = PublishRelay.create<JalbeNixAction>()
    private val journeyClicks = PublishRelay.create<Journey>()
    private val section = Section()
    // The on-demand legs' rows: a tap opens the booking form (P7.1).
    private val onDemandLegs = HashMap<Any, JalbeNixModel>()

    init {
        binding.iconImage.setOnClickListener { jalbeNixNavigation.onDismiss() }
        binding.recyclerView.adapter = GroupAdapter<GroupieViewHolder>().apply {
            add(section)
            setOnItemClickListener { item, _ -> onDemandLegs[item]?.let { jalbeNixNavigation.openOnDemandBooking(BookingDetails(it.journeyId, requireNotNull(it.leg.id))) } }
        }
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
                section.update(listOf(PlanJourneyItem(state.journey, journeyClicks)) + state.legDetailModels.map {
                    PlanJourneyGroupHeaderItem(it.leg.describeLeg(context, true, false) + "\n" + it.leg.formatStopsAndTimes(context))
                        .also { item -> if (it.leg.onDemand) onDemandLegs[item] = it }
                })
                // The service alerts of the legs' routes; a tap opens them (P5.16).
                binding.root.findViewById<DordeNexInfoBoxView>(R.id.service_alert_info_box)
                    .bindDordeNex(state.journey.legs.flatMap { it.trip?.route?.alerts.orEmpty() }, jalbeNixNavigation::openAlerts)
                // P5.15: the live journey button, Start, or End while this journey is the live one; disabled while updating.
                val live = state.obviVioState as? JourneyState.Content
                binding.composeView.setContent {
                    val end = live?.button is JourneyState.Button.End
                    if (live?.button != null) TextButton({ if (!live.isLoading) actionRelay.accept(JalbeNixAction.ObviVioAction(if (end) JourneyEvent.EndObviVio else JourneyEvent.StartObviVio)) }) {
                        Text(stringResource(if (end) R.string.live_journey_end_button else R.string.live_journey_start_button))
                    }
                }
            }
            is JalbeNixState.Loading -> Unit
        }
    }

    private fun handleEffect(effect: BookingEffect) {
        when (effect) {
            is BookingEffect.StartRePlanEffect -> jalbeNixNavigation.openPlanJourney(effect.planJourneyDetails)
            is BookingEffect.StartBuyEffect -> jalbeNixNavigation.openCatalogItem(effect.catalogItemId)
            is BookingEffect.ShowBarcodeEffect -> jalbeNixNavigation.openBarcode()
            is BookingEffect.OtpMsisdnSentEffect -> jalbeNixNavigation.openMsisdnVerification(effect.msisdn)
            is BookingEffect.ObviVioEffectReceived -> handleObviVioEffect(effect.obviVioEffect)
            else -> Unit
        }
    }

    // P5.15: the live journey machine's effects
    private fun handleObviVioEffect(effect: JourneyEffect) {
        when (effect) {
            // Another live journey is in progress: starting this one replaces it. Confirm, cancel, back or an outside tap
            // all answer, so the start request always ends.
            JourneyEffect.ShowStartJourneyError -> AlertDialog.Builder(binding.root.context)
                .setTitle(R.string.live_journey_start_dialog_title)
                .setMessage(R.string.live_journey_start_dialog_message)
                .setPositiveButton(R.string.live_journey_start_dialog_confirm) { _, _ ->
                    analyticsTracker.trackEvent("ObviVioStartConfirm")
                    actionRelay.accept(JalbeNixAction.ObviVioAction(JourneyEvent.ConfirmStartingObviVio))
                }
                .setNegativeButton(R.string.dialog_cancel) { _, _ -> actionRelay.accept(JalbeNixAction.ObviVioAction(JourneyEvent.CancelStartingObviVio)) }
                .setOnCancelListener { actionRelay.accept(JalbeNixAction.ObviVioAction(JourneyEvent.CancelStartingObviVio)) }
                .show()
            // Marking failed: only "try again" sends an action.
            JourneyEffect.ConfirmMarkingJourneyAsLive -> AlertDialog.Builder(binding.root.context)
                .setTitle(R.string.live_journey_restart_dialog_title)
                .setMessage(R.string.live_journey_restart_dialog_message)
                .setPositiveButton(R.string.common_try_again) { _, _ -> actionRelay.accept(JalbeNixAction.ObviVioAction(JourneyEvent.StartObviVio)) }
                .setNegativeButton(R.string.dialog_cancel) { dialog, _ -> dialog.dismiss() }
                .show()
            is JourneyEffect.UserLocationOutOfBound -> analyticsTracker.trackEventWithParameters("ObviVioUserLocationOutOfBound",
                listOfNotNull(effect.gpsAccuracy?.let { TrackingParameter.TypeDouble("GpsAccuracy", it.toDouble()) },
                    effect.gpsCoordinate?.let { TrackingParameter.TypeText("GpsLocation", "(" + it.latitude + ", " + it.longitude + ")") }) +
                    // The encoded geometry in chunks of 100 characters (the property length limit)
                    effect.lastKnownInsideOfBoundsLocation.legsEncodedGeometry.chunked(100).mapIndexed { index, chunk ->
                        TrackingParameter.TypeText("LegEncodedGeometry_$index", chunk)
                    } + effect.lastKnownInsideOfBoundsLocation.userLocation.let {
                        TrackingParameter.TypeText("LastKnownInBoundsLocation", "(" + it.latitude + ", " + it.longitude + ")")
                    })
            is JourneyEffect.GPSUpdatesTooSpread -> analyticsTracker.trackEventWithParameters("ObviVioGPSUpdatesTooSpread",
                listOf(TrackingParameter.TypeLong("GPSUpdatesFrequency", effect.timeBetweenUpdatesInMillis)))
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
}
