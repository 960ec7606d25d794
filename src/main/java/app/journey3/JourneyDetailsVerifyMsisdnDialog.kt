/*
 * Asks the user to confirm, with the verify msisdn title and message, a confirm button and a
 * cancel button. Confirming calls setNavigationResultX on the dialog's nav controller with the
 * result 1, the key "VERIFY_MSISDN_KEY" and the journey details route as the back stack entry id,
 * and then dismisses. Cancelling only dismisses.
 */
package app.journey3

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.conductor.nav.NavHostDialogFragment
import app.conductor.nav.getNavControllerFromDialog
import app.conductor.nav.setNavigationResultX
import app.nav.JourneyDetailsNavDirection
import app.resources.ResourceIds

//=====================================================================================================================
// VERIFY MSISDN DIALOG
//=====================================================================================================================
internal class JourneyDetailsVerifyMsisdnDialog() : NavHostDialogFragment() {
    companion object {
        private val tag = "JourneyDetailsVerifyMsisdnDialog"
        fun getTag(): String = JourneyDetailsVerifyMsisdnDialog.Companion.tag
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(ResourceIds.verify_msisdn_title)
            .setMessage(ResourceIds.verify_msisdn_message)
            .setPositiveButton(ResourceIds.verify_msisdn_confirm) { dialog: DialogInterface, button: Int ->
                onVerifyPositiveClick(
                    dialog,
                    button
                )
            }
            .setNegativeButton(ResourceIds.dialog_cancel) { dialog: DialogInterface, button: Int ->
                onVerifyNegativeClick(
                    dialog,
                    button
                )
            }
            .create()
    }

    /**
     * The controller is looked up and the result is set before dismiss, while the fragment is
     * still shown.
     */
    private fun onVerifyPositiveClick(dialog: DialogInterface, whichButton: Int) {
        val key = "VERIFY_MSISDN_KEY"
        val controller = getNavControllerFromDialog()
        val backStackEntryId = JourneyDetailsNavDirection.route
        // 1 is the only value this dialog ever posts, and cancel posts nothing, so a receiver sees
        // either 1 under the key or no result at all.
        val result = 1
        controller.setNavigationResultX(
            backStackEntryId,
            result,
            key
        )
        dismiss()
    }

    /**
     * Sets no navigation result, so nothing is written under "VERIFY_MSISDN_KEY" for this choice.
     */
    private fun onVerifyNegativeClick(dialog: DialogInterface, whichButton: Int) {
        dismiss()
    }
}
