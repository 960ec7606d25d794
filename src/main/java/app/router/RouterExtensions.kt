/*
 * Wraps a controller in a RouterTransaction with the given change handlers, both null by default.
 */
package app.router

import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.RouterTransaction

fun Controller.setChangeHandlers(popChangeHandler: ControllerChangeHandler? = null,
                                              pushChangeHandler: ControllerChangeHandler? = null): RouterTransaction {
  return RouterTransaction
     .with(this)
     .pushChangeHandler(pushChangeHandler)
     .popChangeHandler(popChangeHandler)
}
