/*
 * Drives the journey-planning screen. The controller injects itself once a context is available,
 * builds its view component and binds the model to it when the view is created, and holds both
 * subscriptions in one disposable container. On each attach it listens for picker results keyed to
 * its own deep-link route. The nested Dagger module gives the model a navigator and a details
 * store, and both wrap this controller. The navigator navigates from it, and the store reads and
 * writes its args bundle. Back presses and view teardown clear the model only after injection has
 * set it.
 */
package app.journey.plan2

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.base.BaseViewController
import app.conductor.nav.R as NavR
import app.conductor.nav.findNavControllerForFragment
import app.conductor.nav.getResultLiveData
import app.conductor.nav.getRouteFromDeepLink
import app.conductor.nav.navigateWithDirections
import injection.inject
import app.journey.display.AnnouncementItem
import app.journey.filter2.JourneyFiltersScreen
import app.journey.plan.JourneyInputType
import app.journey.plan.PlanSuggestionRoute
import app.journey.ui.R
import app.journey2.TravelTimePickerRoute
import app.location.AppUpdateFlow
import app.location.LocationSettingsChecker
import app.location.LocationSettingsCoordinator
import app.location.PlayServicesResolver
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
import androidx.navigation.AnimBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.navOptions
import javax.inject.Provider

/**
 * Screen controller for journey planning. It binds the view to PlanJourneyViewModel and turns
 * results from picker screens into NorreTorAction values sent to the model.
 */
class TravelTimeController(args: Bundle? = null) : BaseViewController(args) {

    /**
     * Set by inject in onContextAvailable. The isInitialized checks in handleBack and
     * onDestroyView skip clearing when injection has not happened yet.
     */
    @Inject
    lateinit var viewModel: PlanJourneyViewModel

    @Inject
    lateinit var viewComponentFactory: ViewComponentFactory.ViewComponentFactoryBuilder

    @Inject
    lateinit var analyticsTracker: Tracker

    override val layoutId: Int = R.layout.plan_journey

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        // Passing the controller's disposables ties the view's subscriptions to the same container
        // as the model binding below.
        val planJourneyView = viewComponentFactory.attach(view, getDisposables())

        // The binding needs the view built on the line above, so these two steps must stay in this
        // order.
        getDisposables() += viewModel.bind(planJourneyView)
    }

    /**
     * Both result listeners are registered again on every attach. A missing deep-link route, or a
     * null from findViewTreeLifecycleOwner(), makes requireNotNull throw IllegalArgumentException.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)

        // Reads results stored under this screen's deep-link route and the key "TravelTimeResult".
        // Each result is forwarded as a single OnDateTimeChanged action.
        view.getResultLiveData<TravelTimePickerRoute.TravelTimeResult>(
            requireNotNull(getRouteFromDeepLink()),
            "TravelTimeResult"
        )
            .observe(requireNotNull(view.findViewTreeLifecycleOwner())) { result ->
                viewModel.send(NorreTorAction.OnDateTimeChanged(result.dateTime,
                    result.travelCriteria))
            }

        // Listens under the same route with the key "returnResultToRoute". The result's source
        // decides which action is sent.
        view.getResultLiveData<PlanSuggestionRoute.PlanSuggestionResult>(
            requireNotNull(getRouteFromDeepLink()),
            "returnResultToRoute"
        )
            .observe(requireNotNull(view.findViewTreeLifecycleOwner())) { result ->
                when (result.source) {
                    JourneyInputType.JOURNEY_ORIGIN ->
                        viewModel.send(NorreTorAction.OnOriginChanged(result.planJourneySelection))

                    JourneyInputType.JOURNEY_DESTINATION ->
                        viewModel.send(NorreTorAction.OnDestinationChanged(result.planJourneySelection))

                    // These sources are logged as errors but are still applied as a new origin, so
                    // the picked place is not dropped.
                    JourneyInputType.MORE_HOME, JourneyInputType.MORE_WORK -> {
                        ErrorLogHolder.errorLogger.error("Result returned from PlanSuggestionNavDirections with unsupported source. result=$result")
                        viewModel.send(NorreTorAction.OnOriginChanged(result.planJourneySelection))
                    }
                }
            }

        // activity!! throws if the controller has no activity. The event is tracked again on every
        // attach.
        analyticsTracker.trackEventOnActivity(activity!!, "nav_travel_tools_journey")
    }

    override fun onContextAvailable(context: Context) {
        super.onContextAvailable(context)
        // Fills the @Inject fields here, before onViewCreated and onAttach read them.
        inject(this)
    }

    override fun handleBack(): Boolean {
        if (::viewModel.isInitialized) {
            viewModel.clear()
        }
        return super.handleBack()
    }

    override fun onDestroyView(view: View) {
        if (::viewModel.isInitialized) {
            viewModel.clear()
        }
        super.onDestroyView(view)
    }


    /**
     * Builds the collaborators of PlanJourneyViewModel. Each provider that takes the controller
     * wraps that controller instance.
     */
    @dagger.Module
    abstract class TravelTimeModule {

        companion object {
            /**
             * The app-update and Play Services objects are passed as Providers, so the coordinator
             * gets them on demand instead of at construction.
             */
            @dagger.Provides
            fun provideLocationSettingsCoordinator(
                lifecycle: Lifecycle,
                locationProvider: LocationProvider,
                locationSettingsManagerProvider: Provider<AppUpdateFlow>,
                playServiceManagerProvider: Provider<PlayServicesResolver>
            ): LocationSettingsChecker =
                LocationSettingsCoordinator(lifecycle, locationProvider, locationSettingsManagerProvider,
                    playServiceManagerProvider)

            /**
             * The cast throws if the activity is null or is not a LifecycleOwner.
             */
            @dagger.Provides
            fun provideLifecycle(controller: TravelTimeController): Lifecycle = (controller.activity as androidx.lifecycle.LifecycleOwner).lifecycle

            @dagger.Provides
            fun provideNavigator(controller: TravelTimeController): NorreTorNavigator = TravelTimeNavigator(controller)

            @dagger.Provides
            fun providePlanJourneyDetailsStore(controller: TravelTimeController): PlanJourneyDetailsStore =
                PlanJourneyDetailsBridge(controller)
        }

        /**
         * Keeps plan details inside the controller's args bundle through PlanJourneyNavDirection,
         * so the details live as long as those args.
         */
        private class PlanJourneyDetailsBridge(private val controller: TravelTimeController) :
            PlanJourneyDetailsStore {

            override fun savePlanDetails(planJourneyDetails: PlanJourneyDetails) {
                PlanJourneyNavDirection.putPlanJourneyDetails(controller.args,
                    planJourneyDetails)
            }

            /**
             * Throws IllegalArgumentException if nothing has been saved into the args yet.
             */
            override fun get(): PlanJourneyDetails =
                requireNotNull(PlanJourneyNavDirection.getPlanJourneyDetails(controller.args))
        }


        /**
         * Every move looks up the controller's nav controller and throws if it finds none.
         */
        private class TravelTimeNavigator(private val controller: TravelTimeController) :
            NorreTorNavigator {

            /**
             * The route handed to PlanSuggestionRoute is this screen's own deep-link route. The
             * picker's result therefore reaches the "returnResultToRoute" listener set up in
             * onAttach. recentOnly = false does not limit the picker to recent entries.
             */
            override fun openOriginDestinationPicker(source: JourneyInputType) {
                // This action is address/location picking
                requireNotNull(controller.findNavControllerForFragment())
                    .navigateWithDirections(
                        PlanSuggestionRoute(requireNotNull(controller.getRouteFromDeepLink()),
                            source = source,
                            recentOnly = false),
                        navOptions {
                            slideNavOptions()
                        })
            }

            /**
             * This navigation is the only one here that passes no animation options.
             */
            override fun showAnnouncements(announcements: List<AnnouncementItem>) {
                requireNotNull(controller.findNavControllerForFragment())
                    .navigateWithDirections(JourneyAnnouncementsNavDirection(announcements))
            }

            override fun showTravelTimePicker(startDateTime: ZonedDateTime,
                travelCriteria: TravelCriteria) {

                // This uses the same deep-link route link, so the chosen time comes back to the
                // "TravelTimeResult" listener.
                val action = TravelTimePickerRoute(requireNotNull(controller.getRouteFromDeepLink()),
                    startDateTime,
                    travelCriteria)

                requireNotNull(controller.findNavControllerForFragment()).navigateWithDirections(action, navOptions {
                    pushNavOptions()
                })
            }

            override fun openPlanSelection() {
                requireNotNull(controller.findNavControllerForFragment())
                    .navigateWithDirections(JourneyFiltersScreen(), navOptions {
                        zoomNavOptions()
                    })
            }

            override fun openAnnouncement(id: String) {
                // The announcement id is wrapped as a Journey-type details id.
                val nav = JourneyDetailsNavDirection(id = JourneyDetailsNavDirection.JourneyDetailsId.Journey(
                    id))

                requireNotNull(controller.findNavControllerForFragment())
                    .navigateWithDirections(nav, navOptions {
                        fadeNavOptions()
                    })
            }

            override fun onDismiss() {
                requireNotNull(controller.findNavControllerForFragment()).popBackStack()
            }

            private fun NavOptionsBuilder.slideNavOptions() {
                anim {
                    slideAnimations()
                }
            }

            /**
             * Sets the slide-in-from-end and slide-out-to-start resources for both forward and pop
             * transitions.
             */
            private fun AnimBuilder.slideAnimations() {
                enter = NavR.anim.slide_in_from_end
                exit = NavR.anim.slide_out_to_start
                popEnter = NavR.anim.slide_in_from_end
                popExit = NavR.anim.slide_out_to_start
            }

            private fun NavOptionsBuilder.fadeNavOptions() {
                anim {
                    fadeAnimations()
                }
            }

            /**
             * Assigns the same four slide resources as slideAnimations.
             */
            private fun AnimBuilder.fadeAnimations() {
                enter = NavR.anim.slide_in_from_end
                exit = NavR.anim.slide_out_to_start
                popEnter = NavR.anim.slide_in_from_end
                popExit = NavR.anim.slide_out_to_start
            }

            private fun NavOptionsBuilder.zoomNavOptions() {
                anim {
                    zoomAnimations()
                }
            }

            /**
             * Also assigns the same four slide resources, so zoom navigation looks like slide
             * navigation.
             */
            private fun AnimBuilder.zoomAnimations() {
                enter = NavR.anim.slide_in_from_end
                exit = NavR.anim.slide_out_to_start
                popEnter = NavR.anim.slide_in_from_end
                popExit = NavR.anim.slide_out_to_start
            }

            private fun NavOptionsBuilder.pushNavOptions() {
                anim {
                    pushAnimations()
                }
            }

            /**
             * Uses the same slide resources again, so all four option sets animate the same way.
             */
            private fun AnimBuilder.pushAnimations() {
                enter = NavR.anim.slide_in_from_end
                exit = NavR.anim.slide_out_to_start
                popEnter = NavR.anim.slide_in_from_end
                popExit = NavR.anim.slide_out_to_start
            }
        }
    }

    /**
     * Dagger AndroidInjector whose factory builds the injector that the call to inject(this)
     * relies on.
     */
    interface TravelTimeSubcomponent : AndroidInjector<TravelTimeController> {

        abstract class TravelTimeSubcomponentBuilder :
            AndroidInjector.Factory<TravelTimeController>
    }
}
