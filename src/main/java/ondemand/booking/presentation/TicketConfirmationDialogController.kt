/*
 * Shows a bottom-sheet confirmation dialog built from fixed ticket confirmation resources.
 * showDialog first pops any controller already held under the dialog's tag and then pushes the new
 * one under that tag, so repeated showDialog calls replace the dialog instead of stacking it.
 * Dependencies are injected when the view is created.
 */
package ondemand.booking.presentation

import android.os.Bundle
import android.view.View
import app.controller.DialogController
import app.controller.LayoutIds
import injection.inject
import app.resources.ResourceIds
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

class TicketConfirmationDialogController : DialogController {
    /**
     * Builds its arguments from the ticket confirmation title, message and button resources,
     * request code 10181 and dismissal allowed. Only the resulting args bundle goes to the
     * superclass.
     */
    constructor() : super(
        DialogController.FACTORY.build(
            requestCode = 10181,
            titleResId = ResourceIds.ticket_confirmation_title,
            messageResId = ResourceIds.ticket_confirmation_message,
            positiveButtonTextResId = ResourceIds.ticket_confirmation_button,
            dismissAllowed = true
        ).args
    )

    /**
     * Bundle constructor that Conductor uses to recreate the controller from its saved arguments.
     */
    constructor(args: Bundle) : super(args)

    override val layoutId: Int = LayoutIds.bottomSheetLayoutId

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        // Injection runs before the superclass hook, so injected members are set by the time that
        // hook runs.
        inject(this)
        super.onViewCreated(view, savedViewState)
    }

    override fun showDialog(
        router: Router,
        routerTransaction: RouterTransaction
    ) {
        dismissExisting(router)
        router.pushController(routerTransaction.tag("TicketConfirmationDialogController"))
    }

    companion object {
        /**
         * Looks up a controller by the same tag that showDialog pushes with. A null router or no
         * match does nothing, and a match is popped and logged.
         */
        fun dismissExisting(router: Router?) {
            val existingDialog = router?.getControllerWithTag("TicketConfirmationDialogController")

            if (existingDialog != null) {
                logger.info { "Popping existing BaseDialogController to show TicketConfirmationDialogController." }
                router?.popController(existingDialog)
            }
        }
    }
}
