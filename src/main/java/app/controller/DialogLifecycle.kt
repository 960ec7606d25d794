package app.controller

import com.bluelinelabs.conductor.Controller

/**
 * An interface that allows [Controller] dialogs to hook into the [Controller]
 * lifecycle in order to perform actions when a dialog is attached.
 */
interface DialogLifecycle {
  /**
   * Empty default, so implementers override it only when needing the attach hook.
   */
  fun onAttached(controller: Controller?) {}
}
