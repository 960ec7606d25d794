/*
 * Callbacks for a confirmation Controller: implementers must handle showing, while dismissal does
 * nothing and back returns false by default.
 */
package mg

import com.bluelinelabs.conductor.Controller

interface ConfirmationListener {
    fun onConfirmationShown(confirmationController: Controller)
    fun onConfirmationDismissed(confirmationController: Controller) {}
    fun onConfirmationBack(confirmationController: Controller): Boolean = false
}
