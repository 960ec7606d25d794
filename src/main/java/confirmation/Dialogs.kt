/*
 * Shows a dialog with a title and message, plus optional dismiss and positive callbacks.
 */
package confirmation

interface Dialogs {

    fun show(
            title: String,
            message: String,
            onDismiss: (() -> Unit)? = null,
            onPositive: (() -> Unit)? = null
    )
}
