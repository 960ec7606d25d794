/*
 * A controller screen that is injected once its context is available. On view creation it attaches
 * a view component to the view and binds the view model to it, keeping the subscription in the
 * controller's disposables. Attaching the view sends a tracking event, and destroy clears the view
 * model only if injection happened. The nested Navigation object builds callbacks that talk to the
 * target controller: a route action that hands this controller to a ControllerResultListener
 * target or else pops it, a loading toggle, and a notifier that passes instanceId to an
 * InstanceIdListener target.
 */
package app.otp4

import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.BaseViewController
import injection.inject
import mu.KotlinLogging
import navigation2.ControllerNavigator.ControllerResultListener
import app.tracking.Tracker
import app.ui6.LoadingFlowController
import dagger.Subcomponent
import dagger.android.AndroidInjector
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import dk.velrilia.projects.dart.R

class OtpFragment(args: Bundle? = null) : BaseViewController(args) {
  @Inject
  internal lateinit var viewModel: OtpViewModel

  @Inject
  internal lateinit var viewComponentFactory: OtpViewComponent.Factory

  @Inject
  internal lateinit var analyticsTracker: Tracker

  override fun onViewCreated(
    view: View,
    savedViewState: Bundle?
  ) {
    super.onViewCreated(view, savedViewState)
    // The factory is injected in onContextAvailable, so that step must run first. The same
    // disposables container holds both the attachment and the binding from the next line.
    val viewComponent = viewComponentFactory.attach(view, getDisposables())
    getDisposables() += viewModel.bind(viewComponent)
  }

  override fun onAttach(view: View) {
    super.onAttach(view)
    // The event is sent on every attach, not once per controller instance.
    this.analyticsTracker.trackEventOnActivity(activityOrThrow, "nav_reset_pin_otp")
  }

  override fun onContextAvailable(context: Context) {
    inject(this)
  }

  override fun onDestroy() {
    // Destroy can happen without injection, and reading an uninitialized lateinit property would
    // throw.
    if (::viewModel.isInitialized) {
      viewModel.clear()
    }
    super.onDestroy()
  }

  object Navigation {
    fun createRouteAction(controller: OtpFragment): () -> Unit {
      return { routeToTarget(controller) }
    }

    // Hands this controller to the target controller, or pops it when there is no fitting target.
    private fun routeToTarget(controller: OtpFragment) {
      val logger = KotlinLogging.logger {}
      val targetController = controller.targetController

      val listener = if (targetController != null) {
        // A missing target and a target that lacks the interface both leave listener null, so both
        // reach the debug log and the pop below.
        if (ControllerResultListener::class.java.isAssignableFrom(targetController.javaClass)) {
          targetController as ControllerResultListener
        } else {
          logger.warn {
            "$targetController does not implement interface of type=${ControllerResultListener::class.java}"
          }
          null
        }
      } else {
        null
      }
      if (listener == null) {
        logger.debug { "$controller targetController was null" }
      }

      if (listener != null) {
        listener.onTargetController(controller)
      } else {
        // With no listener, the controller removes itself from its own router, so the route action
        // always leaves this screen one way or another.
        controller.router.popController(controller)
      }
    }

    fun createLoadingToggle(controller: OtpFragment): (Boolean) -> Unit {
      return { isVisible -> setProgressVisible(controller, isVisible) }
    }

    private fun setProgressVisible(controller: OtpFragment, isVisible: Boolean) {
      LoadingFlowController.updateLoading(isVisible, controller.router)
    }

    fun createInstanceListener(controller: OtpFragment): InstanceIdNotifier {
      return TargetInstanceListener(controller)
    }

    /**
     * This uses the same lookup as routeToTarget but has no fallback: if the target is missing or
     * is not an InstanceIdListener, nothing is notified.
     */
    class TargetInstanceListener(private val controller: OtpFragment) : InstanceIdNotifier {
      override fun notifyTarget() {
        val logger = KotlinLogging.logger {}
        val targetController = controller.targetController

        val listener = if (targetController != null) {
          if (InstanceIdListener::class.java.isAssignableFrom(targetController.javaClass)) {
            targetController as InstanceIdListener
          } else {
            logger.warn {
              "$targetController does not implement interface of type=${InstanceIdListener::class.java}"
            }
            null
          }
        } else {
          null
        }
        if (listener == null) {
          logger.debug { "$controller targetController was null" }
        }

        if (listener != null) {
          listener.onInstanceIdReceived(controller.instanceId)
        }
      }
    }
  }

  @Subcomponent
  interface Injector : AndroidInjector<OtpFragment> {
    @Subcomponent.Factory
    abstract class InjectorBuilder : AndroidInjector.Factory<OtpFragment>
  }

  /**
   * ControllerOtpBinding in OtpViewBinding is the view-binding class generated for this layout.
   */
  override val layoutId: Int = R.layout.controller_otp

  companion object

  interface InstanceIdListener {
    /**
     * The body is empty by default, so an implementer may ignore the id.
     */
    fun onInstanceIdReceived(instanceId: String) {}
  }
}
