package app.controller

import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler

/**
 * Interface that simplifies use of a Conductor [Controller] as a dialog.
 */
interface BaseDialogController {

  fun targetControllerOf(): Controller? = getTargetController()

  /**
   * onDismiss runs whenever a router exists, even if the pop reports failure; without a router
   * only a log line is written.
   */
  fun dismiss() {
    getRouter()?.also {
      val success = it.popController(dialogController)
      dialogLogger.debug { dismissMessage(success) }
      onDismiss()
    } ?: dialogLogger.error { dismissFailedMessage() }
  }

  /**
   * Callback called when the dialog controller is dismissed.
   */
  fun onDismiss()

  /**
   * Only builds the transaction; whether and how it is pushed is up to showDialog.
   */
  fun show(router: Router) {
    val routerTransaction = RouterTransaction.with(dialogController)
      .pushChangeHandler(FadeChangeHandler(false))
      .popChangeHandler(FadeChangeHandler())

    showDialog(router, routerTransaction)
  }

  /**
   * Called by [show] with the transaction that displays the dialog; [addDialogIfAbsent]
   * can be used to push it.
   */
  fun showDialog(router: Router, routerTransaction: RouterTransaction)

  /**
   * Pushes [routerTransaction] tagged "BaseDialogController" onto [router], unless a
   * [Controller] with that tag is already there.
   */
  fun addDialogIfAbsent(
    router: Router,
    routerTransaction: RouterTransaction
  ) {

    // Every implementer shares this one tag, so a second dialog of any kind is dropped, not only a
    // repeat of this one.
    if (router.getControllerWithTag("BaseDialogController") == null) {
      router.pushController(routerTransaction.tag("BaseDialogController"))
    } else {
      dialogLogger.error { alreadyShownMessage }
    }
  }

  fun getRouter(): Router?

  fun getTargetController(): Controller?

  val dialogController: Controller

  /**
   * No-op default; implementers override only if they react to detach.
   */
  fun onDetached() { }

  private val alreadyShownMessage: String
    get() = "Tried to show BaseDialogController but an existing Controller with tag=BaseDialogController, is already " +
      "displayed. Ignoring show call."

  private fun dismissMessage(
    poppedSelf: Boolean
  ) = "BaseDialogController dismiss called with poppedSelf=$poppedSelf"

  private fun dismissFailedMessage() = "Tried to dismiss BaseDialogController but getRouter() was null"
}
