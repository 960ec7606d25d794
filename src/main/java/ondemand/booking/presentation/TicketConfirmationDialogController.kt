package ondemand.booking.presentation

import android.os.Bundle
import android.view.View
import app.controller.DialogController
import app.controller.LayoutIds
import app.inject.inject
import app.resources.ResourceIds
import app.router.i_2
import app.router.j_2
import nu.c_2

private val logger = c_2.a {}

/**
 * This dialog is built from fixed resource ids. The Bundle constructor restores it from saved
 * arguments.
 */
class TicketConfirmationDialogController : DialogController {
    constructor() : super(
        DialogController.FACTORY.create(
            10181,
            -1,
            ResourceIds.ticket_confirmation_title,
            ResourceIds.ticket_confirmation_message,
            -1,
            ResourceIds.ticket_confirmation_button,
            true
        ).build()
    )

    constructor(args: Bundle) : super(args)

    override fun getLayoutId(): Int = LayoutIds.dialog_controller

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        // Injection runs before super.onViewCreated, so injected members are set when the base
        // sets up the view.
        inject(this)
        super.onViewCreated(view, savedViewState)
    }

    override fun showDialog(
        router: i_2,
        routerTransaction: j_2
    ) {
        // Any dialog with this tag is dismissed first, so at most one is shown.
        dismissExisting(router)
        router.U(routerTransaction.k("TicketConfirmationDialogController"))
    }

    companion object {
        fun dismissExisting(router: i_2?) {
            // A null router leaves nothing to dismiss.
            val existingDialog = router?.m("TicketConfirmationDialogController")

            if (existingDialog != null) {
                logger.s { "Popping existing BaseDialogController to show TicketConfirmationDialogController." }
                router?.N(existingDialog)
            }
        }
    }
}
