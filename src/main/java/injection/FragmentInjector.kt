package injection

import com.bluelinelabs.conductor.Controller

/**
 * Injects a controller through the closest host that has a controller injector: a parent
 * controller, else the activity (BaseConductorActivity).
 */
object FragmentInjector {
    fun inject(controller: Controller) {
        findHost(controller).controllerInjector().inject(controller)
    }

    private fun findHost(controller: Controller): HasControllerInjector {
        var parent = controller.parentController
        while (parent != null) {
            if (parent is HasControllerInjector) return parent
            parent = parent.parentController
        }
        return controller.activity as? HasControllerInjector
            ?: throw IllegalArgumentException("No injector found for ${controller.javaClass.name}")
    }
}

/** The same as [FragmentInjector.inject], for callers that import the function. */
fun inject(controller: Controller) = FragmentInjector.inject(controller)
