/*
 * Hosts the stop departures list. Injection runs when a context becomes available. onViewCreated
 * then attaches a view session and binds the view model to it, and both are tracked in the
 * fragment's disposables. Stop and feed ids are read from the argument bundle through
 * StopDetailsRoute. TargetControllers exposes those ids and finds listener interfaces on the
 * target controller. Each attach reports an analytics event.
 */
package app.departures

import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.BaseBindingFragment
import app.stopdetails.StopDetailsRoute
import app.stopdetails.NorreTorListener
import app.tracking.Tracker
import binding.ServiceListBinding
import dagger.Subcomponent
import dagger.android.AndroidInjector
import injection.inject
import javax.inject.Inject
import ixrarex.R
import mu.KotlinLogging
import ui.peek.PeekListener

class IxraRexFragment(args: Bundle) : BaseBindingFragment<ServiceListBinding>(args) {

  @Inject
  lateinit var viewComponentFactory: IxraRexComponent.Builder

  @Inject
  lateinit var viewModel: StopDetailsViewModel

  @Inject
  lateinit var analyticsTracker: Tracker

  override val layoutId = R.layout.service_list

  val stopId: String
    get() {
      return StopDetailsRoute.Companion.getStopId(args)
    }

  val tripId: String
    get() {
      // Returns the feed id stored in the route arguments.
      return StopDetailsRoute.Companion.getFeedId(args)
    }

  override fun onViewCreated(view: View, savedViewState: Bundle?) {
    super.onViewCreated(view, savedViewState)

    // The session must exist before the next step, because the view model binds to this returned
    // session.
    val viewSession = viewComponentFactory.attach(view, getDisposables())

    // The binding's disposable goes into the same container as the view session's, so both share
    // one lifetime.
    getDisposables().add(viewModel.bind(viewSession))
  }

  override fun createBinding(view: View): ServiceListBinding {
    return ServiceListBinding.bind(view)
  }

  override fun onContextAvailable(context: Context) {
    // The isInitialized check makes later context callbacks skip injection, so the injected fields
    // are set once.
    if (!this::viewModel.isInitialized) {
      inject(this)
    }
  }

  override fun onAttach(view: View) {
    super.onAttach(view)
    // Sends the stop departures navigation event each time the view is attached.
    analyticsTracker.trackEventOnActivity(
      activityOrThrow,
      "nav_travel_tools_stop_departures"
    )
  }

  companion object

  @Subcomponent
  interface IxraRexFragmentSubcomponent :
    AndroidInjector<IxraRexFragment> {

    @Subcomponent.Factory
    abstract class Builder : AndroidInjector.Factory<IxraRexFragment>
  }

  abstract class TargetControllers {
    companion object {
      fun getStopIdOf(controller: IxraRexFragment): String {
        return controller.stopId
      }

      fun getTripIdOf(controller: IxraRexFragment): String {
        return controller.tripId
      }

      // Fails with a NullPointerException when no matching target controller is set.
      fun findNorreTorListener(controller: IxraRexFragment): NorreTorListener {
        val logger = KotlinLogging.logger {}

        // If the target implements NorreTorListener, let returns it cast. Otherwise let logs a
        // warning and yields null, so the run block runs as well and logs its debug message. A
        // missing target also reaches run, and !! turns either null into the exception.
        return (controller.targetController?.let { targetController ->
          if (NorreTorListener::class.java.isAssignableFrom(targetController.javaClass)) {
            targetController as NorreTorListener
          } else {
            logger.warn { "$targetController does not implement interface of type=${NorreTorListener::class.java}" }
            null
          }
        } ?: run {
          logger.debug { "$controller targetController was null" }
          null
        })!!
      }

      // Fails with a NullPointerException when no matching target controller is set.
      fun findPeekListener(controller: IxraRexFragment): PeekListener {
        val logger = KotlinLogging.logger {}

        // The same lookup as findNorreTorListener, done for PeekListener.
        return (controller.targetController?.let { targetController ->
          if (PeekListener::class.java.isAssignableFrom(targetController.javaClass)) {
            targetController as PeekListener
          } else {
            logger.warn { "$targetController does not implement interface of type=${PeekListener::class.java}" }
            null
          }
        } ?: run {
          logger.debug { "$controller targetController was null" }
          null
        })!!
      }
    }
  }
}
