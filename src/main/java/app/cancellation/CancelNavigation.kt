/*
 * Navigation callbacks the cancel screen's presenter uses to leave the screen.
 */
package app.cancellation

interface CancelNavigation {

    fun navigateBack()

    fun navigateToConfirmation()
}
