package jalbenix

import S1.X_2
import advertplacement.AdvertPlacement
import adverts.advertResult
import analytics.AnalyticsProperty
import analytics.AnalyticsTracker
import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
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
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePaddingRelative
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner
import bottomsheet.sheetStateOf
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.velrilia.app.base.ui.widget.ErrorView
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import components.AppButton
import app.ui.components.AppOutlinedButton
import app.ui.components.AppOutlinedButtonVariant
import components.MediumHorizontalSpacer
import components.SmallHorizontalSpacer
import databinding.ControllerJourneyDetailBinding
import dialogs.GenericErrorDialog
import dialogs.LocationPermissionDeniedDialog
import dialogs.NoNetworkDialog
import dialogs.NotificationPermissionDeniedDialog
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.plusAssign
import item.JalbeNixItem
import itemviews.JourneyItemsFactory
import java.io.IOException
import java.net.URLEncoder
import journeyrow.bindJourney
import journeyrow.journeyContentDescription
import jalbenix.ObviVioAction
import obvivio.ObviVioEvent
import mu.KotlinLogging
import mvi.Binder
import mvi.MviView
import navigation.findRouter
import navigation.push
import ondemand.OnDemandBookingController
import ondemandargs.OnDemandBookingArgs
import priceformat.formatted
import translations.R
import res.ids.widgets.SheetAnchor
import res.ids.widgets.SheetAnchors
import res.ids.widgets.applyInsets
import res.ids.widgets.setUpBottomSheet
import viewext.requestAccessibilityFocus
import viewext.resolveString
import app.R as AppR
import design.R as DesignR
import icons.R as IconsR

private val logger = KotlinLogging.logger {}

/**
 * MVI view for a journey's details: a map with leg polylines and stop markers, plus a bottom sheet
 * with the journey row, items and action buttons. User input leaves as events through eventRelay;
 * effects are handled in handleEffect.
 */
class JalbeNixViewImpl(
    private val binding: ControllerJourneyDetailBinding,
    private val jalbeNixNavigation: JalbeNixNavigation,
    private val errorModelFactory: ErrorView.Model.Factory,
    private val lifecycle: Lifecycle,
    private val analyticsTracker: AnalyticsTracker,
    private val compositeDisposable: CompositeDisposable,
) : MviView<JalbeNixEvent, JalbeNixViewState, JalbeNixEffect>, OnMapReadyCallback {

    companion object {
        private const val ADVERT_RESULT_OPEN = 12345324
        private const val ADVERT_RESULT_CLOSED = 12345325
    }

    private val eventRelay: Relay<JalbeNixEvent> = PublishRelay.create()
    private val eventStream: Observable<JalbeNixEvent> = eventRelay
    private val itemClicks: PublishRelay<JalbeNixItem> = PublishRelay.create()
    private val section = Section()

    init {
        binding.icon.applyInsets { insets ->
            updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = insets.top }
        }
        binding.recyclerView.applyInsets { insets ->
            updatePaddingRelative(bottom = insets.bottom)
        }
        // Lets rows scroll under the bottom inset padding instead of being clipped above it.
        binding.recyclerView.clipToPadding = false
        binding.icon.setOnClickListener { jalbeNixNavigation.onDismiss() }

        // Throws if sheetStateOf yields no state for either constant.
        val expandedState = requireNotNull(sheetStateOf(BottomSheetBehavior.STATE_EXPANDED))
        val collapsedState = requireNotNull(sheetStateOf(BottomSheetBehavior.STATE_COLLAPSED))
        bottomSheetBehavior = binding.bottomSheet.setUpBottomSheet(
            handleBar = binding.handle,
            anchors = SheetAnchors(SheetAnchor.Expanded(expandedState), SheetAnchor.Collapsed(collapsedState), null),
            peekHeightRes = DesignR.dimen.bottom_sheet_peek_height,
            logger = logger,
        )

        // Item clicks from the list rows become ItemClicked events; the subscription lives in
        // compositeDisposable.
        compositeDisposable += itemClicks.subscribe { item ->
            eventRelay.accept(JalbeNixEvent.ItemClicked(item))
        }

        binding.handle.requestAccessibilityFocus()

        val adapter = GroupAdapter<GroupieViewHolder>()
        adapter.add(section)
        binding.recyclerView.adapter = adapter

        X_2.D0(binding.rowLayout.root, true)
        X_2.D0(binding.sheetHeader, false)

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

        binding.reportProblemButton.setOnClickListener {
            eventRelay.accept(JalbeNixEvent.ReportProblemClicked)
        }

        // Stays hidden until the first content has been rendered
        binding.bottomSheet.visibility = View.INVISIBLE

        // Only the two result codes act: open navigates to the advert, closed sends AdvertClosed.
        // Any other value is ignored.
        binding.root.advertResult(AdvertPlacement.jalbeNix(), AdvertPlacement.jalbeNix())
            .observe(requireNotNull(binding.root.findViewTreeLifecycleOwner())) { result ->
                when (result) {
                    ADVERT_RESULT_OPEN -> jalbeNixNavigation.openAdvert()
                    ADVERT_RESULT_CLOSED -> eventRelay.accept(JalbeNixEvent.AdvertClosed)
                }
            }
    }

    /**
     * Built once and returned by every bindEffects call, whereas bindStates builds a new binder
     * each time.
     */
    private val effectsBinder: Function<Observable<JalbeNixEffect>, Disposable> =
        Binder.bind<JalbeNixEffect> { effect -> handleEffect(effect) }

    override fun bindEffects(): Function<Observable<JalbeNixEffect>, Disposable> = effectsBinder

    override fun events(): Observable<JalbeNixEvent> = eventStream

    override fun bindStates(): Function<Observable<JalbeNixViewState>, Disposable> =
        Binder.bind<JalbeNixViewState> { state -> render(state) }

    private fun handleEffect(effect: JalbeNixEffect) {
        logger.debug { "effect: $effect" }
        when (effect) {
            is JalbeNixEffect.ReportProblem -> {
                // The app name is URL-encoded as UTF-8 before it goes into the URL, so for example
                // a space becomes "+".
                val appName = URLEncoder.encode(binding.root.resolveString(AppR.string.app_name), "utf-8")
                val url = effect.urlBuilder.build(appName).toString()
                logger.debug { "onReportProblemClickedSuccessfully called with url=$url" }
                jalbeNixNavigation.openReportProblem(url)
            }

            is JalbeNixEffect.OnDemand.StartBooking -> {
                analyticsTracker.trackEvent("OnDemandStartBooking")
                binding.root.findRouter().push(
                    OnDemandBookingController(OnDemandBookingArgs(effect.origin, effect.destination)).asTransaction(),
                )
            }

            is JalbeNixEffect.ShowLegDetails -> jalbeNixNavigation.openLegDetails(effect.leg)
            is JalbeNixEffect.ShowStop -> jalbeNixNavigation.openStop(effect.stop)
            is JalbeNixEffect.ShowLine -> jalbeNixNavigation.openLine(effect.line)
            is JalbeNixEffect.ShowDepartures -> jalbeNixNavigation.openDepartures(effect.departures)
            is JalbeNixEffect.Error -> {
                // IOExceptions show the no-network dialog; any other error shows the generic one.
                if (effect.error is IOException) {
                    binding.root.findRouter().push(NoNetworkDialog.create())
                } else {
                    binding.root.findRouter().push(GenericErrorDialog.create())
                }
            }

            is JalbeNixEffect.ShowVehicle -> jalbeNixNavigation.openVehicle(effect.vehicle)
            is JalbeNixEffect.OnDemand.ShowBooking -> jalbeNixNavigation.openOnDemandBooking(effect.booking)
            is JalbeNixEffect.OnDemand.ShowPayment -> jalbeNixNavigation.openOnDemandPayment()
            is JalbeNixEffect.OnDemand.ShowProfile -> jalbeNixNavigation.openOnDemandProfile()
            is JalbeNixEffect.OnDemand.Error.Generic -> binding.root.findRouter().push(GenericErrorDialog.create())
            is JalbeNixEffect.OnDemand.Error.NoNetwork -> binding.root.findRouter().push(NoNetworkDialog.create())
            JalbeNixEffect.ShowLocationPermissionDenied ->
                binding.root.findRouter().push(LocationPermissionDeniedDialog.create())

            JalbeNixEffect.ShowNotificationPermissionDenied ->
                binding.root.findRouter().push(NotificationPermissionDeniedDialog.create())
        }
    }

    private fun render(state: JalbeNixViewState) {
        logger.debug { "state: $state" }
        when (state) {
            is JalbeNixViewState.Loading -> with(binding) {
                bottomSheet.isVisible = true
                rowLayout.root.isVisible = false
                actionButtons.isVisible = false
                infoBox.isVisible = false
                progressBar.isVisible = true
                recyclerView.isVisible = false
                errorView.hide()
            }

            is JalbeNixViewState.Content -> {
                with(binding) {
                    rowLayout.root.isVisible = true
                    progressBar.isVisible = false
                    recyclerView.isVisible = true
                    errorView.hide()
                    reportProblem.isVisible = state.showReportProblem
                    rowLayout.price.text = state.journey.price?.formatted()
                    rowLayout.price.isVisible = state.journey.price != null
                    actionButtons.isVisible = true
                    actionButtons.setContent {
                        ActionButtons(state.ticketsButton, state.obviVio)
                    }
                    bindJourney(state.journey, rowLayout)
                    rowLayout.root.contentDescription = journeyContentDescription(state.journey, root.context, false)
                    // The sheet hidden in init first becomes visible with content here; Loading
                    // and the error states show it through isVisible.
                    bottomSheet.visibility = View.VISIBLE
                    section.update(
                        JourneyItemsFactory.create(state.items, itemClicks, jalbeNixNavigation::openStop),
                    )
                }
            }

            is JalbeNixViewState.NoNetwork -> with(binding) {
                rowLayout.root.isVisible = false
                actionButtons.isVisible = false
                infoBox.isVisible = false
                bottomSheet.isVisible = true
                progressBar.isVisible = false
                recyclerView.isVisible = false
                errorView.show(
                    errorModelFactory.create(ErrorView.Model.Factory.ErrorType.NO_NETWORK) {
                        eventRelay.accept(JalbeNixEvent.RetryClicked)
                    },
                )
            }

            is JalbeNixViewState.Error -> with(binding) {
                rowLayout.root.isVisible = false
                actionButtons.isVisible = false
                infoBox.isVisible = false
                bottomSheet.isVisible = true
                progressBar.isVisible = false
                recyclerView.isVisible = false
                errorView.show(
                    errorModelFactory.create(ErrorView.Model.Factory.ErrorType.GENERIC) {
                        jalbeNixNavigation.onDismiss()
                    },
                )
            }
        }
    }
}
