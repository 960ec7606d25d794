package app.logging

import android.view.View
import com.bluelinelabs.conductor.Controller
import nu.a_2

/**
 * Logs a controller's view lifecycle (attach, detach, destroy) through the given logger.
 */
class ControllerLifecycleLogger(controller: Controller, private val logger: a_2) : Controller.LifecycleListener() {
    init {
        controller.addLifecycleListener(this)
    }

    override fun postAttach(controller: Controller, view: View) = logger.d { "$controller attached" }

    override fun postDetach(controller: Controller, view: View) = logger.d { "$controller detached" }

    override fun postDestroy(controller: Controller) = logger.d { "$controller destroyed" }
}
