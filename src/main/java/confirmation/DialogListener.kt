/*
 * Receives the two outcomes of a dialog: dismissal and success.
 */
package confirmation

interface DialogListener {

    fun onDismiss()

    fun onSuccess()
}
