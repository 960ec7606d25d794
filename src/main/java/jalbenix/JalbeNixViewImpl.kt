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
import S1.X_2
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

/**
 * The journey details screen: a bottom sheet with the journey row, one row per leg in the list and
 * an error view. User input leaves as actions; effects are handled in handleEffect.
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
    private val section = Section()
    // The on-demand legs' rows: a tap asks the view model to book the leg (P7.1).
    private val onDemandLegs = HashMap<Any, JalbeNixModel>()
    // The shown journey: the booking form of one of its legs names it.
    private var journeyId: String? = null

    companion object {
        private const val ADVERT_RESULT_OPEN = 12345324
        private const val ADVERT_RESULT_CLOSED = 12345325
    }

    // The journey row at the top of the sheet (the planner's journey row, included in the sheet header).
    private val rowLayout: RowJourneyBinding = RowJourneyBinding.bind(binding.topPanel.findViewById(R.id.row_layout))
    private val bottomSheetBehavior: BottomSheetBehavior<ViewGroup>

    init {
        binding.iconImage.applyInsets { insets ->
            updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = insets.insetTop }
        }
        binding.recyclerView.applyInsets { insets ->
            updatePaddingRelative(bottom = insets.insetBottom)
        }
        // Lets rows scroll under the bottom inset padding instead of being clipped above it.
        binding.recyclerView.clipToPadding = false
        binding.iconImage.setOnClickListener { jalbeNixNavigation.onDismiss() }

        // Throws if no style is defined for either state.
        val expandedState = requireNotNull(BottomSheetStyles.styleForState(BottomSheetBehavior.STATE_EXPANDED))
        val collapsedState = requireNotNull(BottomSheetStyles.styleForState(BottomSheetBehavior.STATE_COLLAPSED))
        bottomSheetBehavior = createBottomSheetBehavior(
            bottomSheetContainer = binding.contentPanel,
            handleBar = binding.handleBar,
            bottomSheetA11ySpecs = BottomSheetA11ySpecs(BottomSheetCallbackFactory.ExpandedA11yState(expandedState),
                BottomSheetCallbackFactory.CollapsedA11yState(collapsedState), null),
            peekHeightDimenRes = R.dimen.bottom_sheet_peek_height,
            kLogger = logger,
        )

        binding.handleBar.requestAccessibilityFocus()

        binding.recyclerView.adapter = GroupAdapter<GroupieViewHolder>().apply {
            add(section)
            setOnItemClickListener { item, _ -> onDemandLegs[item]?.let { actionRelay.accept(JalbeNixAction.BookOnDemandClicked(it)) } }
        }
        binding.recyclerView.setHasFixedSize(false)
        // Without an item animator, section updates apply at once without change animations.
        binding.recyclerView.itemAnimator = null

        X_2.setAccessibilityHeading(rowLayout.root, true)
        X_2.setAccessibilityHeading(binding.topPanel, false)

        // While collapsed, the list and its rows are hidden from accessibility services, so screen
        // readers skip content that is mostly off screen.
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                binding.recyclerView.importantForAccessibility =
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                    } else {
                        View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
                    }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
        })

        binding.fab.setOnClickListener {
            actionRelay.accept(JalbeNixAction.OnReportProblemClicked)
        }

        // Stays hidden until the first content has been rendered
        binding.contentPanel.visibility = View.INVISIBLE

        // Only the two result codes act: open navigates to the advert, closed sends AdvertClosed.
        // Any other value is ignored. The view is not attached yet, so the screen's lifecycle owns the observer.
        binding.root.advertResult(AdvertPlacement.jalbeNix(), AdvertPlacement.jalbeNix())
            .observe(object : LifecycleOwner { override val lifecycle: Lifecycle get() = this@JalbeNixViewImpl.lifecycle }) { result ->
                when (result) {
                    ADVERT_RESULT_OPEN -> jalbeNixNavigation.openAdvert()
                    ADVERT_RESULT_CLOSED -> actionRelay.accept(JalbeNixAction.AdvertClosed)
                }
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

    /**
     * Built once and returned by every effectReaction call, whereas getDisposer builds a new binder
     * each time.
     */
    private val effectsBinder: Function<Observable<BookingEffect>, Disposable> = UiBinder.uiReaction(Consumer { handleEffect(it) })

    /**
     * Only an expanded sheet is collapsed; other states are left alone.
     */
    private fun collapseBottomSheet() {
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    override fun effectReaction(): Function<Observable<BookingEffect>, Disposable> = effectsBinder

    override fun actionStream(): Observable<JalbeNixAction> = actionRelay

    override fun getDisposer(): Function<Observable<JalbeNixState>, Disposable> = UiBinder.uiReaction(Consumer { render(it) })

    fun render(state: JalbeNixState) {
        logger.debug { "state: $state" }
        when (state) {
            is JalbeNixState.Loading -> with(binding) {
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
                    rowLayout.price.text = state.journey.fare?.formatPrice()
                    rowLayout.price.isVisible = state.journey.fare != null
                    composeView.isVisible = true
                    state.journey.bindJourneyRow(rowLayout)
                    rowLayout.root.contentDescription = state.journey.describeJourney(root.context, false)
                    // The sheet hidden in init first becomes visible with content here; Loading
                    // and the error states show it through isVisible.
                    contentPanel.visibility = View.VISIBLE
                }
                val context = binding.root.context
                journeyId = state.journey.id
                section.update(state.legDetailModels.map {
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
        }
    }

    private fun handleEffect(effect: BookingEffect) {
        logger.debug { "effect: $effect" }
        when (effect) {
            is BookingEffect.ReportProblemSuccessEffect -> {
                // The app name is URL-encoded as UTF-8 before it goes into the URL, so for example
                // a space becomes "+".
                val appName = URLEncoder.encode(binding.root.context.getString(R.string.app_name), "utf-8")
                val url = effect.reportProblemUrl.buildBaseUrl(appName).toString()
                logger.debug { "onReportProblemClickedSuccessfully called with url=$url" }
                jalbeNixNavigation.openWebView(url)
            }

            is BookingEffect.StartOnDemandSchedulingEffect -> jalbeNixNavigation.openTicketDetails(effect.bookingId)
            is BookingEffect.StartOnDemandDetailsEffect -> jalbeNixNavigation.openBookingReceipt(effect.bookingId)
            is BookingEffect.StartBookingConfirmedEffect -> jalbeNixNavigation.openBooking(effect.bookingId)
            is BookingEffect.ErrorEffect -> {
                // IOExceptions show the no-network dialog; any other error shows the generic one.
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
            // Only a share click or a leg's own actions produce these, and nothing sends those; no code here says how
            // the view would show them.
            is BookingEffect.Share, is BookingEffect.LegEffect -> Unit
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
