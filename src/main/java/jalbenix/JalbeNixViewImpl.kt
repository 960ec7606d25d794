package jalbenix

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.binding4.ControllerLayoutBinding
import app.journey.model.Journey
import app.journey4.JourneyEvent
import app.location2.Location2
import app.location2.LocationProvider
import app.location2.locationUpdatesOrNull
import app.model.Coordinate
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.velrilia.mobility.app.norretor.fromSavedRoute
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import w2.ActivityRef

internal class JalbeNixViewImpl(
    private val scope: LifecycleInactiveCoroutineScope,
    private val host: ViewHost,
    private val jalbeNixNavigation: JalbeNixNavigation,
    private val translations: Translations,
    private val journeyUtils: JourneyUtils,
    private val actionConsumer: ConsumerActor<JalbeNixAction>,
    private val locationProvider: LocationProvider,
    private val journeyMarkerRenderer: JourneyMarkerRenderer,
    private val intervalSource: IntervalSource,
    private val analyticsService: AnalyticsService,
    private val mapController: MapController2<JalbeNixAction>,
    private val journeyControllerFeatureFlags: JourneyControllerFeatureFlags,
) : ControllerLayoutBinding<JalbeNixAction, JalbeNixViewModel, JalbeNixBinding>(scope) {
    private val sheetBehaviour = BottomSheetBehavior.from(binding().infoSheet.root)

    private val bottomSheetCallback = BottomSheetAlphaCallback(binding())

    /**
     * The marker is added on first use at a fixed coordinate and is moved once a real location
     * arrives.
     */
    private val myLocationMarker by lazy {
        mapController.markers.addMarker { position(MY_LOCATION_MARKER_COORDINATE) }
    }

    /**
     * Registered once at construction, so the callback lives as long as this view.
     */
    init {
        sheetBehaviour.addBottomSheetCallback(bottomSheetCallback)
    }

    override fun onCreate(owner: ActivityRef) {
        // Syncs the live journey and re-checks permissions every time the screen is resumed
        scope.launch {
            // The block runs again on every return to RESUMED, sending sync before the permission
            // check each time.
            owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                actionConsumer.accept(JalbeNixAction.ObviVioAction(JourneyEvent.SyncObviVio))
                actionConsumer.accept(JalbeNixAction.ObviVioAction(JourneyEvent.CheckAndroidPermissions))
            }
        }
        handleMyLocationInJourneyMarker()
    }

    override fun render(viewModel: JalbeNixViewModel) {
        // Other view model types leave the previously rendered content in place.
        if (viewModel !is JalbeNixViewModel.Content) return
        with(binding()) {
            obviVioInfo.setContent {
                AppResources.Local {
                    ObviVioInfoBox(viewModel.journey, viewModel.obviVioState)
                }
            }
            val announcementState = viewModel.announcementState
            // Until the announcement is loaded, whatever content was set earlier stays shown.
            if (announcementState is AnnouncementState.Loaded) {
                announcementInfo.setContent {
                    AppResources.Local {
                        JourneyDetails(announcementState.announcement, viewModel.jalbeNixState)
                    }
                }
            }
        }
    }

    private fun handleMyLocationInJourneyMarker() {
        scope.launch {
            val locationUpdates = locationProvider.locationUpdatesOrNull(LocationProvider.Priority.PRIORITY_HIGH_ACCURACY, 3000L)
                .catch {
                    // Only cancellation reports that updates finished; any other error ends the
                    // flow without emitting an action.
                    if (it is CancellationException) {
                        actionConsumer.accept(JalbeNixAction.ObviVioAction(JourneyEvent.OnLocationUpdatesFinished))
                    }
                }
            locationUpdates.collect(LocationEmitter())
        }
        scope.launch {
            // If the source is not ready at launch, the marker rotation is never updated in this
            // scope.
            if (!intervalSource.isReady()) return@launch
            // flowOn moves only the upstream work to Dispatchers.Default; collection and marker
            // updates stay on the scope's dispatcher.
            intervalSource.getValue(ZOOM_READ_DELAY)
                .flowOn(Dispatchers.Default)
                .collect(ZoomValueCollector())
        }
    }

    // Moves the my-location marker and shows it only while a location is available
    private inner class LocationEmitter : FlowCollector<Location2?> {
        override suspend fun emit(locationUpdate: Location2?) {
            if (locationUpdate != null) {
                myLocationMarker?.setPosition(LatLng(locationUpdate.latitude, locationUpdate.longitude))
                // Enable and disable are called only on a state change, not on every update.
                if (myLocationMarker?.isEnabled() == false) {
                    myLocationMarker?.enable()
                }
            } else {
                if (myLocationMarker?.isEnabled() == true) {
                    myLocationMarker?.disable()
                }
            }

            val coordinates = locationUpdate?.let { Coordinate(it.latitude, it.longitude) }
            // This is sent for every update, with null coordinates and accuracy when no location
            // is available.
            actionConsumer.accept(JalbeNixAction.ObviVioAction(JourneyEvent.OnLocationUpdate(coordinates, locationUpdate?.accuracyInMeters)))
        }
    }

    @Composable
    private fun ObviVioInfoBox(journey: Journey, obviVioState: ObviVioState) {
        JourneyInfo(obviVioState) {
            when (it) {
                InfoBoxAction.ENABLE_PUSH_NOTIFICATION -> scope.launch {
                    jalbeNixNavigation.ensureNotificationsEnabled()
                }

                InfoBoxAction.ENABLE_LOCATION -> scope.launch {
                    jalbeNixNavigation.openAppSettings()
                }

                InfoBoxAction.LEARN_MORE_ABOUT_LIVE_JOURNEY -> scope.launch {
                    jalbeNixNavigation.showInfoSheet()
                }

                InfoBoxAction.NEED_HELP -> scope.launch {
                    jalbeNixNavigation.showHelpSheet()
                }

                InfoBoxAction.PLAN_JOURNEY -> scope.launch {
                    jalbeNixNavigation.openPlanJourney(journey.fromSavedRoute())
                }

                else -> {}
            }
        }
    }

    @Composable
    private fun JourneyDetails(announcement: Announcement, jalbeNixState: JalbeNixState) {
        // Keying on both journey ids restarts this composition when either id changes, so state is
        // not carried between journeys.
        key(jalbeNixState.journeyId(), announcement.journeyId) {
            if (announcement.isValidJourneyForJourney(jalbeNixState)) {
                AnnouncementDetailsView(announcement, jalbeNixNavigation::navigateToDordeNex)
            }
        }
    }

    // Dims the overlay as the info sheet slides up
    private class BottomSheetAlphaCallback(private val binding: JalbeNixBinding) : BottomSheetBehavior.BottomSheetCallback() {

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // slideOffset runs from 0 when collapsed to 1 when expanded, so the overlay reaches
            // alpha 0.5 at full expansion (1 / 2 = 0.5).
            binding.overlay.alpha = slideOffset / 2f + 0f
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {}
    }

    // Rotates the my-location marker
    private inner class ZoomValueCollector : FlowCollector<Float> {
        override suspend fun emit(newZoom: Float) {
            myLocationMarker?.setRotation(newZoom)
        }
    }

    companion object {
        private const val ZOOM_READ_DELAY = 300L
    }
}
