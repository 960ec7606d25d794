/*
 * Hosts the on-demand booking history detail screen. It injects itself, attaches the view session
 * and map, and binds the view model. The booking is read from the navigation args. Through
 * Providers, it also supplies itself as the navigator. A review made on the review screen comes
 * back as a navigation result. That result is stored into the args and sent to the view model as
 * ReviewUpdated.
 */
package app.booking.overview

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.navigation.navOptions
import app.base.BaseViewController
import app.booking.history.HistoricalBookingDetail
import app.booking.overview.OnDemandHistoryDetailAction.ReviewUpdated
import app.conductor.nav.findNavControllerForFragment
import app.conductor.nav.getResultLiveData
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.conductor.nav.setDefaultNavAnimations
import app.conductor.nav.setSlideNavAnimations
import injection.FragmentInjector
import app.journey.navigation.HistoryDetailsRoute
import app.journey.navigation.Review
import app.journey.navigation.ReviewRoute
import app.map5.MapLifecycleListener
import app.nav.PlanJourneyNavDirection
import app.ondemand.ids.LayoutIds
import app.tracking.Tracker
import com.velrilia.mobility.app.norretor.PlanJourneyDetails
import dagger.android.AndroidInjector
import javax.inject.Inject

internal class OnDemandHistoryDetailController(args: Bundle? = null) : BaseViewController(args), OnDemandHistoryDetailNavigator {

    @LayoutRes
    override val layoutId = LayoutIds.onDemandHistoryDetail

    @Inject
    internal lateinit var viewComponentFactory: OnDemandViewComponent.ViewComponentFactory

    @Inject
    internal lateinit var viewModel: OnDemandHistoryDetailViewModel

    @Inject
    internal lateinit var analyticsTracker: Tracker

    private val mapStateDelegate = MapLifecycleListener(this, signal)

    /**
     * Read from args on every access, so once the args hold a review this returns the reviewed
     * booking.
     */
    val booking get() = HistoryDetailsRoute.getHistoricalBookingDetails(args)

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        // The attached session, the map callback (the same binding) and the view model's bind
        // subscription all share the controller's disposables.
        viewComponentFactory.attach(view, getDisposables()).also { binding ->
            binding.binding.mapView.getMapAsync(binding)

            getDisposables().add(viewModel.bind(binding))
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)

        analyticsTracker.trackEventOnActivity(activityOrThrow, "nav_ondemand_history_detail")

        // Listens for the ReviewResult posted under this screen's route pattern, the same pattern
        // openOnDemandDetail passes to the review route.
        view.getResultLiveData<Review>(HistoryDetailsRoute.routePattern, "ReviewResult").run {

            observe(requireNotNull(view.findViewTreeLifecycleOwner()), { reviewResult ->

                val updatedReviewResult = HistoricalBookingDetail.Review(reviewResult.rating, reviewResult.comments)

                // Writing the reviewed booking back into args keeps booking, and any later
                // provideBooking, in step with the view model's state.
                HistoryDetailsRoute.putHistoricalBookingDetails(
                    args,
                    booking.copy(riderReview = updatedReviewResult)
                )

                viewModel.send(ReviewUpdated(updatedReviewResult))

            })

        }
    }

    override fun onContextAvailable(context: Context) {

        // Skips injection when it is already done, so a second context callback does not replace
        // the injected members.
        if (!::viewModel.isInitialized) {
            FragmentInjector.inject(this)
        }
    }

    @dagger.Subcomponent(modules = [Providers::class])
    internal interface InjectionBuilder : AndroidInjector<OnDemandHistoryDetailController> {
        @dagger.Subcomponent.Factory
        abstract class InjectionBuilderBase : AndroidInjector.Factory<OnDemandHistoryDetailController>
    }

    @dagger.Module
    abstract class Providers {
        @dagger.Module
        companion object {
            /**
             * Supplies the booking from args, and this controller as the navigator, to the
             * subcomponent's graph.
             */
            @dagger.Provides
            fun provideBooking(controller: OnDemandHistoryDetailController): HistoricalBookingDetail = controller.booking

            @dagger.Provides
            fun provideNavigator(controller: OnDemandHistoryDetailController): OnDemandHistoryDetailNavigator = controller
        }
    }

    override fun openPlanJourneyAgain(planJourneyDetails: PlanJourneyDetails) {
        analyticsTracker.trackEvent("OnDemandHistoryItemPlanAgain")

        // Navigates with default animations; the !! throws if no nav controller is found.
        findNavControllerForFragment()!!.navigate(PlanJourneyNavDirection(planJourneyDetails).destination, navOptions {
            setDefaultNavAnimations()
        })
    }

    override fun onDismiss() {
        // Returns to the previous destination; requireNotNull throws if no nav controller is
        // found.
        requireNotNull(findNavControllerForFragment()).popBackStack()
    }

    override fun openOnDemandDetail() {
        // Opens the review screen for this booking id with slide animations.
        val reviewRoute = ReviewRoute(booking.id, HistoryDetailsRoute.routePattern)

        findNavControllerForFragment()!!.navigate(reviewRoute.destination, navOptions {
            setSlideNavAnimations()
        })
    }


}
