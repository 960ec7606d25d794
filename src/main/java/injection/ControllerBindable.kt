package injection

import com.bluelinelabs.conductor.Controller

/**
 * A host that a controller binds to while it is shown.
 */
interface ControllerBindable {
    fun bindController(controller: Controller): ControllerBindable
}
