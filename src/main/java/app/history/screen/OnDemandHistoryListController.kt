/*
 * A Conductor view controller for the on-demand history list. It is injected once when a context
 * becomes available. When its view is created, it attaches a view component to that view and binds
 * the view model to it, and both subscriptions live in the controller's disposables. It is also
 * the history listener. Item taps track an event and navigate to booking details with slide
 * animations. Plan-again tracks an event and opens the journey-planning destination, with the
 * start route carried in a bundle.
 */
package app.history.screen

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import androidx.navigation.navOptions
import app.base.BaseViewController
import app.booking.history.HistoricalBookingDetail
import app.conductor.nav.findNavControllerForFragment
import app.conductor.nav.setSlideNavAnimations
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import injection.FragmentInjector
import app.journey.navigation.HistoryDetailsRoute as HistoryDetailsNavDirection
import app.nav.PlanJourneyNavDirection
import app.ondemand.ids.LayoutIds
import app.ondemand3.TextResolver
import app.resources.ResourceIds
import app.tracking.Tracker
import com.velrilia.mobility.app.norretor.PlanJourneyDetails
import dagger.android.AndroidInjector
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import navigation.NavigationHost
import navigation2.SimpleNavOptions
import navigation2.findController

class OnDemandHistoryListController(args: Bundle? = null) : BaseViewController(args), OnDemandHistoryListener, TextResolver {

    @Inject
    internal lateinit var viewComponentFactory: OnDemandHistoryViewModelBase.Factory
    @Inject
    lateinit var analyticsTracker: Tracker
    @Inject
    lateinit var router: NavigationHost
    @Inject
    internal lateinit var viewModel: OnDemandHistoryListViewModel

    override val layoutId: Int = LayoutIds.historyListLayout

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        // Relies on the injected fields set in onContextAvailable; the disposables passed in tie
        // the component's subscriptions to the same lifetime as the view model binding.
        val viewComponent = viewComponentFactory.attach(view, getDisposables())
        getDisposables() += viewModel.bind(viewComponent)
    }

    override fun onContextAvailable(context: Context) {
        // Guards on viewModel so that later context callbacks do not inject again and replace the
        // bound view model.
        if (::viewModel.isInitialized.not()) {
            FragmentInjector.inject(this)
        }
    }

    override fun resolveText(resources: Resources): String {
        return resources.getString(ResourceIds.historyTitle)
    }

    override fun onItemClicked(item: HistoricalBookingDetail, view: View) {
        analyticsTracker.trackEvent("OnDemandHistoryItemViewed")

        logger.debug { "OnDemandHistoryListController onItemClickedSuccessfully() called with it=$item" }

        val direction = HistoryDetailsNavDirection(item)
        // Throws if no navigation controller is found for this controller.
        val navController = findNavControllerForFragment()!!
        navController.navigate(direction.destination, navOptions {
            setSlideNavAnimations()
        })
    }

    override fun onPlanAgain(planJourneyDetails: PlanJourneyDetails) {
        analyticsTracker.trackEvent("OnDemandHistoryItemPlanAgain")

        logger.debug { "OnDemandHistoryListController onPlanAgainClickedSuccessfully() called with it=$planJourneyDetails" }

        // The bundle tells the planning destination which route to start on, built from the given
        // journey details.
        val bundle = Bundle()
        bundle.putString("key.startNavRoute", PlanJourneyNavDirection(planJourneyDetails).destination)
        // If the view is gone or has no controller, the safe calls skip navigation silently.
        view?.findController()?.navigateToDestination(
            "journey/plan/{planJourneyDetails}",
            bundle,
            SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler()),
            tag = "JourneyController"
        )
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // activityOrThrow throws when there is no activity, so this relies on onAttach having one.
        analyticsTracker.trackEventOnActivity(activityOrThrow, "nav_ondemand_history_list")
    }

    // Injector for this controller.
    interface Injector : AndroidInjector<OnDemandHistoryListController> {
        abstract class Factory : AndroidInjector.Factory<OnDemandHistoryListController>
    }

    // Exposes the controller as its listener interface.
    abstract class Module {
        companion object {
            /**
             * Returns the controller itself, so anything that asks for OnDemandHistoryListener
             * receives this controller.
             */
            fun provideListener(controller: OnDemandHistoryListController): OnDemandHistoryListener {
                return controller
            }
        }
    }
}
