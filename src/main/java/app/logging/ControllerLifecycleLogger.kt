/*
 * The logger registers itself with the controller when it is constructed, so creating one is all
 * the wiring it needs. Each callback writes one debug line built from the controller's toString.
 */
package app.logging

import android.view.View
import com.bluelinelabs.conductor.Controller
import mu.KLogger

/**
 * Logs a controller's view lifecycle (attach, detach, destroy) through the given logger.
 */
class ControllerLifecycleLogger(controller: Controller, private val logger: KLogger) : Controller.LifecycleListener() {
    init {
        controller.addLifecycleListener(this)
    }

    /**
     * The message lambda is evaluated only when debug is enabled.
     */
    override fun postAttach(controller: Controller, view: View) = logger.debug { "$controller attached" }

    override fun postDetach(controller: Controller, view: View) = logger.debug { "$controller detached" }

    override fun postDestroy(controller: Controller) = logger.debug { "$controller destroyed" }
}
