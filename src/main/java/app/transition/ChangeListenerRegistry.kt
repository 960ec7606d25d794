/*
 * Routes Conductor controller change events to listeners that each watch a set of controller
 * instance ids. A controller registers one listener under its own instance id. dispatchChange
 * offers every change to every registered listener in registration order, and each listener fires
 * only when the changing controller's id is among its targets. A listener stays registered until
 * unregister is called with the same controller.
 */
package app.transition

import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.ControllerChangeType

internal object ChangeListenerRegistry {
    // Keyed by the instance id of the controller that registered the listener.
    private val listeners = LinkedHashMap<String, RegisteredListener>()

    fun dispatchChange(
        controller: Controller,
        changeHandler: ControllerChangeHandler,
        changeType: ControllerChangeType
    ) {
        for (registered in listeners.values) {
            registered.dispatch(controller, changeHandler, changeType)
        }
    }

    fun register(
        controller: Controller,
        targetControllers: Collection<String?>,
        listener: (
            changingController: Controller,
            changeHandler: ControllerChangeHandler,
            changeType: ControllerChangeType
        ) -> Unit
    ) {
        // A second registration from the same controller replaces the first listener instead of
        // adding another, and keeps the original position in iteration order.
        listeners[controller.instanceId] = RegisteredListener(targetControllers, listener)
    }

    fun unregister(controller: Controller) {
        // Removing a controller that never registered does nothing.
        listeners.remove(controller.instanceId)
    }

    private class RegisteredListener(
        private val targetControllerIds: Collection<String?>,
        private val listener: (
            changingController: Controller,
            changeHandler: ControllerChangeHandler,
            changeType: ControllerChangeType
        ) -> Unit
    ) {

        fun dispatch(
            controller: Controller,
            changeHandler: ControllerChangeHandler,
            changeType: ControllerChangeType
        ) {
            if (targetControllerIds.contains(controller.instanceId)) {
                listener(controller, changeHandler, changeType)
            }
        }
    }
}
