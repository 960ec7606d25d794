package app.journey.plan2

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import app.base.BaseViewController
import app.conductor.nav.R as NavR
import app.conductor.nav.findNavControllerForFragment
import app.conductor.nav.getResultLiveDataForView
import app.conductor.nav.getRouteFromDeepLink
import app.conductor.nav.navigateWithDirections
import app.inject.injectController
import app.journey.display.AnnouncementItem
import app.journey.filter2.JourneyFiltersScreen
import app.journey.plan.JourneyInputType
import app.journey.plan.PlanSuggestionRoute
import app.journey.ui.R
import app.journey2.TravelTimePickerRoute
import app.location.LocationSettingsCoordinator
import app.location.LocationSettingsCoordinatorImpl
import app.location.LocationSettingsManager
import app.location.PlayServiceManager
import app.location2.LocationProvider
import app.nav.JourneyAnnouncementsNavDirection
import app.nav.JourneyDetailsNavDirection
import app.nav.PlanJourneyNavDirection
import app.tracking.Tracker
import com.velrilia.mobility.app.norretor.PlanJourneyDetails
import com.velrilia.mobility.app.norretor.TravelCriteria
import dagger.android.AndroidInjector
import io.reactivex.rxkotlin.plusAssign
import java.time.ZonedDateTime
import javax.inject.Inject
import F2.B_2
import F2.C_2
import F2.b_2

/**
 * Screen controller for journey planning. It binds the view to PlanJourneyViewModel and turns
 * results from picker screens into NorreTorAction values sent to the model.
 */
class TravelTimeController(args: Bundle? = null) : BaseViewController(args) {

    @Inject
    lateinit var viewModel: PlanJourneyViewModel

    @Inject
    lateinit var viewComponentFactory: ViewComponentFactory.ViewComponentFactoryBuilder

    @Inject
    lateinit var analyticsTracker: Tracker

    override val layoutId: Int = R.layout.plan_journey

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        // The view session is tied to the controller's disposables, so it is torn down together
        // with the view-model binding below.
        val planJourneyView = viewComponentFactory.attach(view, disposables)

        disposables += viewModel.bind(planJourneyView)
    }

    /**
     * Both result listeners are registered again on every attach. A missing deep-link route, or a
     * null from w2.C_2.a, makes requireNotNull throw IllegalArgumentException.
     */
    override fun onViewAttached(view: View) {
        super.onViewAttached(view)

        // The key must match the key the travel time picker returns its result under. The route
        // passed in showTravelTimePicker points results back to this screen.
        view.getResultLiveDataForView<TravelTimePickerRoute.Result>(
            requireNotNull(getRouteFromDeepLink()),
            "TravelTimeResult"
        )
            .i(requireNotNull(w2.C_2.a(view))) { result ->
                viewModel.send(NorreTorAction.OnDateTimeChanged(result.dateTime,
                    result.travelCriteria))
            }

        // Results from openOriginDestinationPicker arrive here. The source field says which field
        // the selection is meant for.
        view.getResultLiveDataForView<PlanSuggestionRoute.Result>(
            requireNotNull(getRouteFromDeepLink()),
            "returnResultToRoute"
        )
            .i(requireNotNull(w2.C_2.a(view))) { result ->
                when (result.source) {
                    JourneyInputType.JOURNEY_ORIGIN ->
                        viewModel.send(NorreTorAction.OnOriginChanged(result.planJourneySelection))

                    JourneyInputType.JOURNEY_DESTINATION ->
                        viewModel.send(NorreTorAction.OnDestinationChanged(result.planJourneySelection))

                    // MORE_HOME and MORE_WORK are logged as errors and then still applied as an
                    // origin change.
                    JourneyInputType.MORE_HOME, JourneyInputType.MORE_WORK -> {
                        ErrorLogHolder.errorLogger.error("Result returned from PlanSuggestionNavDirections with unsupported source. result=$result")
                        viewModel.send(NorreTorAction.OnOriginChanged(result.planJourneySelection))
                    }
                }
            }

        // activity!! throws if the controller is not currently attached to an activity.
        analyticsTracker.trackEventOnActivity(activity!!, "nav_travel_tools_journey")
    }

    /**
     * This is the only place the lateinit fields above are assigned. Reading them before this runs
     * throws UninitializedPropertyAccessException.
     */
    override fun onAttach(context: Context) {
        injectController(this)
    }

    /**
     * Back can arrive before injection has run. The guard avoids touching an unset lateinit.
     * onClear may run here and again in onDestroyView.
     */
    override fun handleBack(): Boolean {
        if (::viewModel.isInitialized) {
            viewModel.onClear()
        }
        return super.handleBack()
    }

    override fun onDestroyView() {
        if (::viewModel.isInitialized) {
            viewModel.onClear()
        }
        super.onDestroyView()
    }


    /**
     * Dagger module for controller-scoped collaborators. Each provider takes this controller from
     * the graph.
     */
    @dagger.Module
    abstract class TravelTimeModule {

        companion object {
            /**
             * The lifecycle comes from provideLifecycle, so the coordinator follows this
             * controller's lifecycle.
             */
            @dagger.Provides
            fun provideLocationSettingsCoordinator(
                lifecycle: Lifecycle,
                locationProvider: LocationProvider,
                locationSettingsManagerProvider: rt.a_2<LocationSettingsManager>,
                playServiceManagerProvider: rt.a_2<PlayServiceManager>
            ): LocationSettingsCoordinator =
                LocationSettingsCoordinatorImpl(lifecycle, locationProvider, locationSettingsManagerProvider,
                    playServiceManagerProvider)

            @dagger.Provides
            fun provideLifecycle(controller: TravelTimeController): Lifecycle = controller.lifecycle

            @dagger.Provides
            fun provideNavigator(controller: TravelTimeController): NorreTorNavigator = TravelTimeNavigator(controller)

            @dagger.Provides
            fun providePlanJourneyDetailsStore(controller: TravelTimeController): PlanJourneyDetailsStore =
                PlanJourneyDetailsBridge(controller)
        }

        /**
         * Keeps plan details in the controller's args bundle rather than in memory here. get()
         * throws if the args hold none.
         */
        private class PlanJourneyDetailsBridge(private val controller: TravelTimeController) :
            PlanJourneyDetailsStore {

            override fun savePlanDetails(planJourneyDetails: PlanJourneyDetails) {
                PlanJourneyNavDirection.putPlanJourneyDetails(controller.args,
                    planJourneyDetails)
            }

            override fun get(): PlanJourneyDetails =
                requireNotNull(PlanJourneyNavDirection.getPlanJourneyDetails(controller.args))
        }


        /**
         * Every navigation requires a nav controller and throws IllegalArgumentException if none
         * is found. Screens that return results are given this screen's deep-link route.
         */
        private class TravelTimeNavigator(private val controller: TravelTimeController) :
            NorreTorNavigator {

            /**
             * The chosen selection comes back under "returnResultToRoute" and is handled in
             * onViewAttached.
             */
            override fun openOriginDestinationPicker(source: JourneyInputType) {
                // This action is address/location picking
                requireNotNull(controller.findNavControllerForFragment())
                    .navigateWithDirections(
                        PlanSuggestionRoute(requireNotNull(controller.getRouteFromDeepLink()),
                            source = source,
                            shouldFinishOnBack = false),
                        C_2.a {
                            slideNavOptions()
                        })
            }

            override fun showAnnouncements(announcements: List<AnnouncementItem>) {
                requireNotNull(controller.findNavControllerForFragment())
                    .navigateWithDirections(JourneyAnnouncementsNavDirection(announcements))
            }

            override fun showTravelTimePicker(startDateTime: ZonedDateTime,
                travelCriteria: TravelCriteria) {

                // The picked date and criteria return under "TravelTimeResult" as
                // OnDateTimeChanged.
                val action = TravelTimePickerRoute(requireNotNull(controller.getRouteFromDeepLink()),
                    startDateTime,
                    travelCriteria)

                requireNotNull(controller.findNavControllerForFragment()).navigateWithDirections(action, C_2.a {
                    pushNavOptions()
                })
            }

            override fun openPlanSelection() {
                requireNotNull(controller.findNavControllerForFragment())
                    .navigateWithDirections(JourneyFiltersScreen(), C_2.a {
                        zoomNavOptions()
                    })
            }

            override fun openAnnouncement(id: String) {
                val nav = JourneyDetailsNavDirection(nearestAffectedId = JourneyDetailsNavDirection.JourneyDetailsId.Journey(
                    id))

                requireNotNull(controller.findNavControllerForFragment())
                    .navigateWithDirections(nav, C_2.a {
                        fadeNavOptions()
                    })
            }

            override fun onDismiss() {
                requireNotNull(controller.findNavControllerForFragment()).h0()
            }

            private fun B_2.slideNavOptions() {
                a {
                    slideAnimations()
                }
            }

            private fun b_2.slideAnimations() {
                e(NavR.anim.slide_in_from_end)
                f(NavR.anim.slide_out_to_start)
                g(NavR.anim.slide_in_from_end)
                h(NavR.anim.slide_out_to_start)
            }

            private fun B_2.fadeNavOptions() {
                a {
                    fadeAnimations()
                }
            }

            private fun b_2.fadeAnimations() {
                e(NavR.anim.slide_in_from_end)
                f(NavR.anim.slide_out_to_start)
                g(NavR.anim.slide_in_from_end)
                h(NavR.anim.slide_out_to_start)
            }

            private fun B_2.zoomNavOptions() {
                a {
                    zoomAnimations()
                }
            }

            private fun b_2.zoomAnimations() {
                e(NavR.anim.slide_in_from_end)
                f(NavR.anim.slide_out_to_start)
                g(NavR.anim.slide_in_from_end)
                h(NavR.anim.slide_out_to_start)
            }

            private fun B_2.pushNavOptions() {
                a {
                    pushAnimations()
                }
            }

            private fun b_2.pushAnimations() {
                e(NavR.anim.slide_in_from_end)
                f(NavR.anim.slide_out_to_start)
                g(NavR.anim.slide_in_from_end)
                h(NavR.anim.slide_out_to_start)
            }
        }
    }

    interface TravelTimeSubcomponent : AndroidInjector<TravelTimeController> {

        abstract class TravelTimeSubcomponentBuilder :
            AndroidInjector.Factory<TravelTimeController>
    }
}
