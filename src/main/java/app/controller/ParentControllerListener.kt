package app.controller

import com.bluelinelabs.conductor.Controller

/**
 * Listener to hook a parent controller into parent - child controller restoration.
 *
 * The child's instance id is kept in the parent's args, so the child can be looked up
 * on the parent's router again with [restoreChildInstance].
 */
interface ParentControllerListener {

  val parent: Controller

  fun setChildController(childController: Controller?)

  fun getChildController(): Controller

  fun onChildChanged(childController: Controller) {
    restorationLogger.info { saveChildMessage(childController) }

    setChildController(childController)

    // Only the id is kept, in the parent's args; a later child overwrites the earlier id.
    parent.args.putString("BUNDLE_ARGS_KEY_CHILD_CONTROLLER_INSTANCE_ID",
      childController.instanceId)
  }

  fun restoreChildInstance() {
    val instanceId: String? = parent.args.getString("BUNDLE_ARGS_KEY_CHILD_CONTROLLER_INSTANCE_ID")

    // With no saved id, or no match on the router, setChildController receives null.
    val childController = instanceId?.let { parent.router.getControllerWithInstanceId(it) }

    setChildController(childController)

    restorationLogger.info { restoreChildMessage() }
  }

  /**
   * After this, restoreChildInstance finds no id and passes null to setChildController.
   */
  fun clearChildInstanceId() {
    parent.args.remove("BUNDLE_ARGS_KEY_CHILD_CONTROLLER_INSTANCE_ID")
  }

  // region: LOGGING MESSAGES

  private fun saveChildMessage(childController: Controller) = "ControllerListenerRestoration" +
    ".Parent saveChildInstance childController=$childController"

  private fun restoreChildMessage() = "ControllerListenerRestoration.Parent restoreChildInstance " +
    "found child=${getChildController()}"

  // endregion
}
