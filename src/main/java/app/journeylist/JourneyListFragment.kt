/*
 * Hosts the past-journeys screen. Dependencies are injected once a context exists. When the view
 * is created, a presenter is attached to it and the view model is bound to that presenter, and
 * both subscriptions are kept in the fragment's disposables. The fragment also acts as the
 * screen's navigation target: its module hands the fragment itself out as JourneyListNavigation.
 * Selecting an inactive journey logs an analytics event and opens the journey details with slide
 * animations. resolveText supplies the screen title.
 */
package app.journeylist

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import androidx.navigation.navOptions
import app.base.BaseBindingFragment
import app.conductor.nav.findNavControllerForFragment
import app.conductor.nav.setSlideNavAnimations
import injection.inject
import app.journey.model.Journey
import app.nav.JourneyDetailsNavDirection
import app.ondemand.ids.LayoutIds
import app.ondemand.binding.HistoricalBookingsBinding
import app.ondemand3.TextResolver
import app.resources.ResourceIds
import app.tracking.Tracker
import dagger.Module
import dagger.Provides
import dagger.Subcomponent
import dagger.android.AndroidInjector
import io.reactivex.rxkotlin.plusAssign

class JourneyListFragment : BaseBindingFragment<HistoricalBookingsBinding>(), JourneyListNavigation, TextResolver {

  lateinit var viewComponentFactory: JourneyListComponent.JourneyListComponentBuilder

  lateinit var viewModel: JourneyListViewModel

  lateinit var analyticsTracker: Tracker

  override val layoutId: Int = LayoutIds.historical_bookings

  override fun onContextAvailable(context: Context) {
    // Injection runs only while the factory is still unset, so a repeated context callback, or a
    // factory set beforehand, does not inject a second time.
    if (!::viewComponentFactory.isInitialized) {
      inject(this)
    }
  }

  override fun onViewCreated(
    view: View,
    savedViewState: Bundle?
  ) {

    super.onViewCreated(view, savedViewState)

    // The presenter has to be built for this view before the view model can be bound to it; the
    // binding subscription goes into the same disposable container as the attachment.
    val presenter = viewComponentFactory.attach(view, getDisposables())
    getDisposables() += viewModel.bind(presenter)
  }

  override fun createBinding(root: View): HistoricalBookingsBinding = HistoricalBookingsBinding.bind(root)

  override fun onInactiveJourneySelected(journey: Journey) {
    analyticsTracker.trackEvent("JourneyListInactiveJourneySelected")

    val navController = findNavControllerForFragment()!!
    // The destination comes from a details direction keyed by the journey id, and navOptions adds
    // the slide transitions.
    navController.navigate(
      JourneyDetailsNavDirection(JourneyDetailsNavDirection.JourneyDetailsId.Journey(journey.id)).destination,
      navOptions {
        setSlideNavAnimations()
      }
    )
  }

  override fun resolveText(resources: Resources): String = resources.getString(ResourceIds.journey_list_title)

  interface JourneyListFragmentComponent : AndroidInjector<JourneyListFragment> {

    @Subcomponent.Factory
    abstract class JourneyListFragmentComponentBuilder : AndroidInjector.Factory<JourneyListFragment>
  }

  @Module
  abstract class JourneyListFragmentModule {

    companion object {

      /**
       * Binds JourneyListNavigation to this fragment instance, so anything injected with that
       * interface calls back into this fragment.
       */
      @Provides
      fun provideNavigation(controller: JourneyListFragment): JourneyListNavigation = controller
    }
  }

}
