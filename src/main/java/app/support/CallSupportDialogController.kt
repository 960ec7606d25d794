/*
 * Shows a dialog that offers to call support. Pressing the positive button asks the injected
 * ContactInfoResolver for contact details. On the main thread it then opens the dialer with the
 * resolved phone number and closes the dialog. A failed lookup just closes the dialog. The dialog
 * is always pushed under one fixed tag, and any earlier instance with that tag is popped first. An
 * optional dismissListener lets the caller react when the dialog goes away.
 */
package app.support

import android.content.Context
import android.os.Bundle
import app.controller.DialogController
import app.controller.LayoutIds
import app.ext.createDialIntent
import app.resources.ResourceIds
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.Router
import dagger.android.AndroidInjector
import injection.FragmentInjector
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

/**
 * Displays a dialog to the user for calling support.
 *
 * If a dialog with the same tag is already open, it is popped from the router first.
 *
 */
class CallSupportDialogController :
    DialogController,
    DialogController.DialogCallbacks {

    /**
     * Bundles REQUEST_CODE with the title, message and action strings. The same code is checked in
     * onPositiveClicked, so only clicks from dialogs built this way dial.
     */
    constructor() : super(
        DialogController.FACTORY.bundleArgs(
            REQUEST_CODE,
            ResourceIds.call_support_title,
            ResourceIds.call_support_message,
            ResourceIds.call_support_action,
            -1,
            -1,
            true
        ).build()
    )

    /**
     * Lets Conductor recreate the controller from its saved arguments.
     */
    constructor(args: Bundle) : super(args)

    /**
     * Attachment to another controller is ignored.
     */
    override fun onAttached(controller: Controller?) {}

    /**
     * Convenience method for showing user the CallSupportDialogController.
     *
     * If a CallSupportDialogController is already open, it is popped to allow the new one to be shown.
     *
     * @param router Router to push the dialog
     * @param transaction transaction that is passed to [Router.pushController]
     */
    override fun showDialog(router: Router, transaction: RouterTransaction) {
        // Popping before pushing matters: popping afterwards would find and remove the new dialog,
        // since both carry the same tag.
        popExistingDialog(router)
        // Any tag already on the transaction is replaced, so popExistingDialog can always find
        // this dialog later.
        router.pushController(transaction.tag(TAG))
    }

    override fun onPositiveClicked(requestCode: Int) {
        // Clicks carrying any other request code do nothing.
        if (REQUEST_CODE == requestCode) {
            // The result is delivered on the main thread because startActivity and dismiss touch
            // the UI. The thread that resolve itself runs on is not set here.
            contactInfoResolver.resolve()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    object : DisposableSingleObserver<ContactInfo>() {
                        override fun onSuccess(contactInfo: ContactInfo) {
                            val phoneNumber = contactInfo.phone
                            // The dialer intent is built from the already-formatted phone number
                            // the resolver returns.
                            startActivity(createDialIntent(phoneNumber))
                            dismiss()
                            // The observer disposes itself after its single terminal event.
                            dispose()
                        }

                        override fun onError(e: Throwable) {
                            // A failed lookup closes the dialog without dialing or showing an
                            // error.
                            dismiss()
                            dispose()
                        }
                    }
                )
        }
    }

    /**
     * Assigned from outside the class. Reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var contactInfoResolver: ContactInfoResolver

    override val layoutId: Int = LayoutIds.dialog_icon_fragment

    override fun onContextAvailable(context: Context) {
        super.onContextAvailable(context)
        // Injection runs once a context exists, after the base class has handled it.
        FragmentInjector.inject(this)
    }

    override fun onDismiss() {
        super.onDismiss()
        // Runs after the base dismissal handling. When the listener is null, nothing extra
        // happens.
        dismissListener?.invoke()
    }

    var dismissListener: (() -> Unit)? = null

    override fun targetControllerOf(): Controller? {
        // Reports the dialog itself as the target, rather than some other controller.
        return this
    }

    companion object {
        private const val TAG = "CallSupportDialogController"

        /**
         * Request code bundled by the no-argument constructor.
         */
        private const val REQUEST_CODE = 10182

        /**
         * Static so callers can clear a previous instance before pushing their own transaction. It
         * does nothing when no controller carries TAG.
         */
        fun popExistingDialog(router: Router) {
            val companion = DialogLogger.logger
            router.getControllerWithTag(TAG)?.let {
                companion.info { "Popping existing BaseDialogController to show CallSupportDialogController." }
                router.popController(it)
            }
        }
    }

    /**
     * Dagger AndroidInjector subcomponent for injecting this dialog.
     */
    interface CallSupportDialogSubcomponent :
        AndroidInjector<CallSupportDialogController> {

        abstract class CallSupportDialogSubcomponentBuilder : AndroidInjector.Factory<CallSupportDialogController>
    }
}
