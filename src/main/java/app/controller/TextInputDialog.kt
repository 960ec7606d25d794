/*
 * Shows a Conductor dialog built in code from the values stored in its args Bundle. create writes
 * the request code, title, hint and button labels into that Bundle and sets the target controller.
 * onCreateView reads them back, so a dialog re-created from its args shows the same content. The
 * positive button hands the typed text to the target when the target implements Listener, then
 * dismisses. Back and the negative button only dismiss.
 */
package app.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction

/**
 * Dialog asking for one line of text (the cart's promo code): the entered text goes to the target's
 * [Listener.onTextEntered] with the request code; cancel only closes the dialog.
 */
class TextInputDialog(args: Bundle) : Controller(args), BaseDialogController {

    interface Listener {
        fun onTextEntered(requestCode: Long, input: CharSequence?)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val context = container.context
        // The hint can be null, since create's hint defaults to null, and then the field shows
        // none.
        val input = EditText(context).apply { hint = args.getString(KEY_HINT) }
        fun button(label: String?, onClick: () -> Unit) = Button(context).apply { text = label; setOnClickListener { onClick() } }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // The colour is opaque white, and the padding values are raw pixels, not dp.
            setBackgroundColor(0xFFFFFFFF.toInt())
            setPadding(48, 48, 48, 48)
            addView(TextView(context).apply { text = args.getString(KEY_TITLE); textSize = 20f })
            addView(input)
            addView(button(args.getString(KEY_POSITIVE)) {
                (targetController as? Listener)?.onTextEntered(args.getLong(KEY_REQUEST_CODE), input.text)
                dismiss()
            })
            addView(button(args.getString(KEY_NEGATIVE)) { dismiss() })
        }
    }

    /**
     * Delegates to show from BaseDialogController, which presents through showDialog below.
     */
    fun present(router: Router) = show(router)

    override val dialogController: Controller get() = this

    override fun showDialog(router: Router, routerTransaction: RouterTransaction) = addDialogIfAbsent(router, routerTransaction)

    /**
     * Nothing is done on dismissal, because the result is delivered in the positive button's click
     * handler.
     */
    override fun onDismiss() {}

    /**
     * Returning true marks back as handled here: it closes this dialog and nothing else.
     */
    override fun handleBack(): Boolean {
        dismiss()
        return true
    }

    companion object {
        private const val KEY_REQUEST_CODE = "key.requestCode"
        private const val KEY_TITLE = "key.title"
        private const val KEY_HINT = "key.hint"
        private const val KEY_POSITIVE = "key.positive"
        private const val KEY_NEGATIVE = "key.negative"

        /**
         * The values go into the Bundle passed to Controller(args), so Conductor can rebuild the
         * dialog from them. The target is set on the controller, not stored in the Bundle.
         */
        fun create(
            targetController: Controller,
            requestCode: Long,
            title: String,
            hint: String? = null,
            positiveButtonLabel: String,
            negativeButtonLabel: String
        ) = TextInputDialog(Bundle().apply {
            putLong(KEY_REQUEST_CODE, requestCode)
            putString(KEY_TITLE, title)
            putString(KEY_HINT, hint)
            putString(KEY_POSITIVE, positiveButtonLabel)
            putString(KEY_NEGATIVE, negativeButtonLabel)
        }).apply { setTargetController(targetController) }
    }
}
