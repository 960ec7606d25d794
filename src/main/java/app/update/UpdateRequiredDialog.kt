/*
 * Shows a dialog asking the user to update the app, then opens the store listing for the running
 * package. The first constructor packs the header, message and button text resource ids, the
 * dismiss flag and REQUEST_CODE into the arguments through DialogController.FACTORY, and the
 * Bundle constructor rebuilds the dialog from those arguments. Both button handlers close the
 * dialog only when dismissAllowed is true.
 */
package app.update

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.controller.DialogController
import com.bluelinelabs.conductor.Controller
import app.ui2.Intents
import dagger.android.AndroidInjector

class UpdateRequiredDialog : DialogController, DialogController.DialogCallbacks {

    constructor(
        headerResId: Int,
        messageResId: Int,
        positiveButtonTextResId: Int, dismissAllowed: Boolean
    ) : super(
        DialogController.FACTORY.bundleArgs(
            REQUEST_CODE,
            headerResId,
            messageResId,
            positiveButtonTextResId,
            -1,
            -1,
            dismissAllowed
        ).build()
    )

    constructor(args: Bundle) : super(args)

    interface InjectorFactory : AndroidInjector<UpdateRequiredDialog> {
        abstract class InjectorFactoryBase : AndroidInjector.Factory<UpdateRequiredDialog>
    }

    override fun onAttached(controller: Controller?): Unit = Unit

    override fun onPositiveClicked(requestCode: Int) {
        if (REQUEST_CODE == requestCode) {
            val activity = activity
            // The !! throws if the dialog is no longer attached to an activity.
            val packageName = activity!!.packageName
            try {
                startActivity(Intents.createMarketIntent(packageName))
            } catch (e: ActivityNotFoundException) {
                // No store app installed: open the store page in a browser instead.
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    )
                )
            }
            if (dismissAllowed) {
                dismiss()
            }
        }
    }

    override fun onNegativeClicked(requestCode: Int) {
        if (REQUEST_CODE == requestCode && dismissAllowed) {
            dismiss()
        }
    }

    /**
     * Returning itself routes the dialog's button clicks to the handlers above, which check
     * REQUEST_CODE.
     */
    override fun targetControllerOf(): Controller = this

    companion object {
        private const val REQUEST_CODE = 10112
    }
}
