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
import app.conductor.nav.getResultLiveDataForView
import app.conductor.nav.setDefaultNavAnimations
import app.conductor.nav.setSlideNavAnimations
import app.injector.injectPreAttach
import app.journey.navigation.HistoryDetailsRoute
import app.journey.navigation.Review
import app.journey.navigation.ReviewRoute
import app.map5.MapLifecycleListener
import app.nav.PlanJourneyNavDirection
import app.ondemand.LayoutIds
import app.tracking.Tracker
import com.velrilia.mobility.app.norretor.PlanJourneyDetails
import dagger.android.a_2
import javax.inject.Inject
import w2.C_2

internal class OnDemandHistoryDetailController(args: Bundle? = null) : BaseViewController(args), OnDemandHistoryDetailNavigator {

    @LayoutRes
    override fun getLayoutId() = LayoutIds.onDemandHistoryDetail

    @Inject
    internal lateinit var viewComponentFactory: OnDemandViewComponent.ViewComponentFactory

    @Inject
    internal lateinit var viewModel: OnDemandHistoryDetailViewModel

    @Inject
    internal lateinit var analyticsTracker: Tracker

    /**
     * Created when the controller is constructed, using the package-level signal.
     */
    private val mapStateDelegate = MapLifecycleListener(this, signal)

    /**
     * Read from args on every access, so it returns the copy stored after a review update.
     */
    val booking get() = HistoryDetailsRoute.getHistoricalBookingDetails(args)

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        // The binding receives the async map callback. The view model subscription is added to
        // disposables so it is released together with them.
        viewComponentFactory.attach(view, disposables).also { binding ->
            binding.binding.mapView.getMapAsync(binding)

            disposables.add(viewModel.bind(binding))
        }
    }

    override fun onViewBound(view: View) {
        super.onViewBound(view)

        analyticsTracker.trackEventOnActivity(activityOrThrow, "nav_ondemand_history_detail")

        // Receives the "ReviewResult" posted back to the history route.
        getResultLiveDataForView<Review>(view, HistoryDetailsRoute.routePattern, "ReviewResult").run {

            i(requireNotNull(C_2.a(view)), { reviewResult ->

                val updatedReviewResult = HistoricalBookingDetail.Review(reviewResult.rating, reviewResult.comments)

                // Args are updated before the view model hears about it, so a new injection gets
                // the reviewed booking through provideBooking.
                HistoryDetailsRoute.putHistoricalBookingDetails(
                    args,
                    booking.copy(riderReview = updatedReviewResult)
                )

                viewModel.send(ReviewUpdated(updatedReviewResult))

            })

        }
    }

    override fun onAttach(context: Context) {

        // Injection runs only once. A later attach reuses the existing view model.
        if (!::viewModel.isInitialized) {
            injectPreAttach()
        }
    }

    @dagger.Subcomponent(modules = [Providers::class])
    internal interface InjectionBuilder : a_2<OnDemandHistoryDetailController> {
        @dagger.Subcomponent.Factory
        abstract class InjectionBuilderBase : a_2.b_2<OnDemandHistoryDetailController>
    }

    @dagger.Module
    abstract class Providers {
        @dagger.Module
        companion object {
            @dagger.Provides
            fun provideBooking(controller: OnDemandHistoryDetailController): HistoricalBookingDetail = controller.booking

            @dagger.Provides
            fun provideNavigator(controller: OnDemandHistoryDetailController): OnDemandHistoryDetailNavigator = controller
        }
    }

    override fun openPlanJourneyAgain(planJourneyDetails: PlanJourneyDetails) {
        analyticsTracker.trackEvent("OnDemandHistoryItemPlanAgain")

        // The !! throws when no nav controller can be found.
        findNavControllerForFragment()!!.d0(PlanJourneyNavDirection(planJourneyDetails).route, navOptions {
            setDefaultNavAnimations()
        })
    }

    override fun onDismiss() {
        requireNotNull(findNavControllerForFragment()).h0()
    }

    override fun openOnDemandDetail() {
        // Passing the history route pattern lets the review result come back to this route.
        val reviewRoute = ReviewRoute(booking.id, HistoryDetailsRoute.routePattern)

        findNavControllerForFragment()!!.d0(reviewRoute.route, navOptions {
            setSlideNavAnimations()
        })
    }


}
