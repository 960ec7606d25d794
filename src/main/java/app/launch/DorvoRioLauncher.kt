/*
 * Shows pending one-time notices each time a router attaches. Two persisted flags are read from
 * MobileDorvoRioFlagStorage: monthly ticket earned, then monthly pass about to expire. Each flag
 * that is set produces a confirm-only dialog, with id 1 or 2. The flag is cleared right after its
 * dialog is shown. If both are set on one attach, both dialogs are shown in that order. Detaching
 * does nothing.
 */
package app.launch

import app.controller.DialogController
import app.resources.ResourceIds
import com.bluelinelabs.conductor.Router
import lifecycle.RouterListener
import storage.MobileDorvoRioFlagStorage

class DorvoRioLauncher(private val mobileDorvoRioFlagStorage: MobileDorvoRioFlagStorage) : RouterListener {

    override fun onRouterAttached(router: Router) {
        val isSkipped = mobileDorvoRioFlagStorage.monthlyTicketEarnedNotifSkipped
        if (isSkipped.get()) {
            val dialog = DialogController.FACTORY
                    .createPositiveOnly(1,
                            ResourceIds.monthlyTicketEarnedTitle,
                            ResourceIds.monthlyTicketEarnedMessage,
                            ResourceIds.dialogConfirm,
                            true
                    )
            dialog.show(router)
            // The flag is cleared only after the dialog has been shown, so the next attach does
            // not show it again.
            isSkipped.set(false)
        }

        val isMonthlyPassAboutSkipped = mobileDorvoRioFlagStorage.monthlyPassAboutExpireNotifSkipped
        if (isMonthlyPassAboutSkipped.get()) {
            val dialog = DialogController.FACTORY
                    .createPositiveOnly(2,
                            ResourceIds.monthlyPassExpiringTitle,
                            ResourceIds.monthlyPassExpiringMessage,
                            ResourceIds.dialogConfirm,
                            true
                    )

            dialog.show(router)
            isMonthlyPassAboutSkipped.set(false)
        }
    }

    /**
     * No listeners or dialogs are held, so there is nothing to release on detach.
     */
    override fun onRouterDetached(router: Router) {}

    companion object
}
