/*
 * Hosts an OtpFragment as the root of its child router and moves the flow on from it. A new
 * OtpFragment, whose target controller is this one, becomes the root both when the child router is
 * first set up and when it is reused. When the fragment reports an instance ID, the controller
 * finds a navigator through its view and goes to the default CreatePinController request with
 * horizontal transitions. When onTargetController is called, it passes itself to its own target,
 * if that target implements ControllerResultListener, and then pops itself from its router.
 */
package ui.screen

import android.os.Bundle
import app.otp4.OtpFragment
import app.pin.CreatePinController
import app.ui6.BaseFlowController
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import dagger.android.AndroidInjector
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import mu.KotlinLogging
import navigation2.ControllerNavigator.ControllerResultListener
import navigation2.ControllerNavigator.ResultDestination
import navigation2.SimpleNavOptions
import navigation2.findController

/**
 * This controller hosts the [OtpFragment] controller inside a child router.
 */
class ScreenController : BaseFlowController(),
    OtpFragment.InstanceIdListener,
    ControllerResultListener {

    override fun onTargetController(controller: Controller) {
        val logger = KotlinLogging.logger {}
        val target = targetController
        // Forward only to a target controller that implements the listener interface
        val listener = if (target != null && ControllerResultListener::class.java.isAssignableFrom(target.javaClass)) {
            target as ControllerResultListener
        } else {
            if (target != null) {
                logger.warn { "$target does not implement interface of type=${ControllerResultListener::class.java}" }
            }
            logger.debug { "$this targetController was null" }
            null
        }
        // With no listener nothing is forwarded, but the pop below still runs, so this controller
        // always leaves the router.
        listener?.onTargetController(this)
        router.popController(this)
    }

    override fun onResultBundle(bundle: Bundle) {
        super<ControllerResultListener>.onResultBundle(bundle)
    }

    /**
     * The OtpFragment is set as the root of the child router.
     */
    override fun onInitChildRouter(childRouter: Router) {
        childRouter.setRoot(RouterTransaction.with(createTargetController()))
    }

    override fun onReuseChildRouter(childRouter: Router) {
        // setRoot replaces the child backstack, so a reused router also restarts with a fresh
        // OtpFragment rather than keeping an earlier one.
        childRouter.setRoot(RouterTransaction.with(createTargetController()))
    }

    override fun onInstanceIdReceived(instanceId: String) {
        super<OtpFragment.InstanceIdListener>.onInstanceIdReceived(instanceId)
        val destinationArgs = CreatePinController.createDefaultRequest()
        // If the view is detached or no navigator is found, the method returns without navigating.
        val view = view ?: return
        val navigator =
            view.findController()
                ?: return
        // A result destination is passed only when the target controller is a
        // ControllerResultListener; otherwise null goes through.
        navigator.navigateToUri(destinationArgs.uri, destinationArgs.args, SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler()), targetController.let { if (it is ControllerResultListener) ResultDestination(it, null, null) else null }, true)
    }

    private fun createTargetController(): Controller {
        return OtpFragment().apply { targetController = this@ScreenController }
    }

    interface Builder : AndroidInjector<ScreenController> {
        abstract class AbstractBuilder : AndroidInjector.Factory<ScreenController>
    }

    companion object
}
