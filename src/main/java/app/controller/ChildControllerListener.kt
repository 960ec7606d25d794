package app.controller

import com.bluelinelabs.conductor.Controller

/**
 * Listener to hook a child controller into parent - child controller restoration.
 *
 * The parent is stored as the child's target controller, so it can be found again
 * with [restoreParentInstance].
 */
interface ChildControllerListener {

  fun getParent(): Controller?

  fun setParentController(parentController: Controller?)

  fun getChildController(): Controller

  /**
   * The child's target is taken from the parent property, not from the argument.
   */
  fun saveParentInstance(parentController: Controller) {
    restorationLogger.info { saveParentMessage(parentController) }

    setParentController(parentController)

    val childController = getChildController()
    childController.targetController = getParent()
  }

  /**
   * The stored target may be null, and that null is passed on to setParentController.
   */
  fun restoreParentInstance() {
    val childController = getChildController()

    val parent = childController.targetController

    setParentController(parent)

    // Logged after restoring, so the message shows the parent just set.
    restorationLogger.info { restoreParentMessage() }
  }

  // region: LOGGING MESSAGES

  private fun saveParentMessage(parentController: Controller)= "ControllerListenerRestoration" +
    ".Child saveParentInstance parentController=$parentController"

  private fun restoreParentMessage() = "ControllerListenerRestoration.Child restoreParentInstance " +
    "found parent=${getParent()}"

  // endregion
}
