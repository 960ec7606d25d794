/*
 * Shows a trip's detail from a Bundle holding either a live Vehicle or a static trip id with an
 * optional start stop. Dagger injects the view model, tracker and view factory once a context is
 * available. The nested module turns the Bundle into a TripRequest and takes the TripDetailHost
 * from the target controller. In onViewCreated, taps on the handle go to the target's onExpand,
 * the factory attaches the views, and the view model is bound to them, all tied to one disposable
 * container. onAttach logs an analytics event, onDestroyView clears the adapter and the shared
 * highlight, and onDestroy clears the view model.
 */
package trip

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityEvent
import app.base.BaseBindingFragment
import app.binding4.NorreTorBinding
import injection.inject
import app.host.TripDetailHost
import logging.LoggerFactory
import app.nav.DordeNexListener
import app.res.R
import com.jakewharton.rxbinding3.view.clicks
import app.tracking.Tracker
import app.transit5.Stop
import app.norretor.model.Vehicle
import app.trip.model.Trip
import app.tripdetail.TripDetailItem
import app.ui.applyHandleBarAccessibility
import app.ui.util.BottomSheetStyles
import dagger.Module
import dagger.Provides
import dagger.Subcomponent
import dagger.android.AndroidInjector
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject

class TripDetailController(
    args: Bundle
) : BaseBindingFragment<NorreTorBinding>(args) {

    @Inject
    lateinit var viewModel: TripDetailViewModel

    @Inject
    lateinit var analyticsTracker: Tracker

    override val layoutId: Int = R.layout.travel_tools

    @Inject
    internal lateinit var viewComponentFactory: TripViewModelBase.Factory

    /**
     * Only the vehicle is stored, and provideTripDetailArgs gives it priority over any trip id.
     */
    constructor(vehicle: Vehicle) : this(Bundle().apply {
        putParcelable(TRIP_DETAIL_LIVE_VEHICLE_ID_ARGUMENT, vehicle)
    })

    /**
     * stopId may be null; it is then read back as null, so the trip starts at no particular stop.
     */
    constructor(tripId: String, stopId: String?) : this(Bundle().apply {
        putString(TRIP_DETAIL_STATIC_TRIP_ID_ARGUMENT, tripId)
        putString(TRIP_DETAIL_START_AT_STOP_ID_ARGUMENT, stopId)
    })

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        val binding = requireNotNull(binding)
        val logger = LoggerFactory.logger {}
        // The target controller must implement the listener; both the missing and the mismatched case are logged
        val listener = (targetController?.let { target ->
            if (DordeNexListener::class.java.isAssignableFrom(target.javaClass)) {
                target as DordeNexListener
            } else {
                logger.warn { "$target does not implement interface of type=${DordeNexListener::class.java}" }
                null
            }
        } ?: run {
            logger.error { "$this targetController was null" }
            null
        })!!

        // The !! on the lookup above throws a NullPointerException once the failure is logged, so
        // here listener is never null.
        getDisposables().add(binding.handle.clicks().subscribe { listener.onExpand() })
        // requireNotNull throws IllegalArgumentException if BottomSheetStyles has no style for
        // this state.
        val handleStyle = requireNotNull(BottomSheetStyles.styleForState(4))
        binding.handle.applyHandleBarAccessibility(handleStyle)

        // The views must be attached before bind receives them; both subscriptions share
        // getDisposables() and are disposed with it.
        val componentViews = viewComponentFactory.attach(view, getDisposables())
        getDisposables() += viewModel.bind(componentViews)
    }

    override fun createBinding(view: View): NorreTorBinding =
        NorreTorBinding.bind(view)

    override fun onAttach(view: View) {
        super.onAttach(view)
        // activity!! throws if the controller has no activity when it attaches.
        analyticsTracker.trackEventOnActivity(
            activity = activity!!,
            name = "nav_travel_tools_trip_detail"
        )
        // The handle gets a focus event on every attach, not only the first.
        requireNotNull(binding).handle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }

    override fun onContextAvailable(context: Context) {
        // The check makes injection run once, even if a context becomes available again.
        if (!::viewModel.isInitialized) {
            inject(this)
        }
    }

    override fun onDestroy() {
        // viewModel stays uninitialized if no context ever arrived, and reading it then would
        // throw UninitializedPropertyAccessException.
        if (::viewModel.isInitialized) {
            viewModel.clear()
        }
    }

    override fun onDestroyView(view: View) {
        // The highlight is set through the TripDetailItem type, so every user shares it; resetting
        // it stops the next screen from inheriting it.
        binding?.recyclerView?.adapter = null
        TripDetailItem.setHighlightedId(null)

        super.onDestroyView(view)
    }

    /**
     * This subcomponent injects TripDetailController using TripDetailModule's bindings, and its
     * factory comes from AndroidInjector.
     */
    @Subcomponent(modules = [TripDetailModule::class])
    interface TripDetailSubComponent : AndroidInjector<TripDetailController> {
        @Subcomponent.Factory
        abstract class Factory : AndroidInjector.Factory<TripDetailController>
    }

    @Module
    interface TripDetailModule {
        companion object {
            @Provides
            fun provideTripDetailHost(controller: TripDetailController): TripDetailHost {
                val logger = LoggerFactory.logger {}
                // The target controller must implement the host; both the missing and the mismatched case are logged
                val host = targetHost@(controller.targetController?.let { target ->
                    if (TripDetailHost::class.java.isAssignableFrom(target.javaClass)) {
                        target as TripDetailHost
                    } else {
                        logger.warn { "$target does not implement interface of type=${TripDetailHost::class.java}" }
                        null
                    }
                } ?: run {
                    logger.error { "$controller targetController was null" }
                    null
                })
                return host!!
            }

            @Provides
            fun provideTripDetailArgs(controller: TripDetailController): TripRequest {
                val vehicle = controller.args.getParcelable<Vehicle>(TRIP_DETAIL_LIVE_VEHICLE_ID_ARGUMENT)
                val tripId = controller.args.getString(TRIP_DETAIL_STATIC_TRIP_ID_ARGUMENT)
                val stopId = controller.args.getString(TRIP_DETAIL_START_AT_STOP_ID_ARGUMENT)
                return if (vehicle != null) {
                    TripRequest.TrackedVehicleTrip(vehicle)
                } else {
                    TripRequest.StaticTrip(
                        Trip.UniqueTripId.fromAggregateId(tripId ?: "unknown:unknown")!!,
                        stopId?.let { Stop.UniqueStopId.fromAggregateId(it) }
                    )
                }
            }
        }
    }

    companion object {
        /**
         * The secondary constructors write these Bundle keys, and provideTripDetailArgs reads them
         * back.
         */
        private const val TRIP_DETAIL_LIVE_VEHICLE_ID_ARGUMENT = "key.vehicleId"
        private const val TRIP_DETAIL_STATIC_TRIP_ID_ARGUMENT = "key.tripId"
        private const val TRIP_DETAIL_START_AT_STOP_ID_ARGUMENT = "key.stopId"
    }
}
