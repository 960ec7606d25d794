/*
 * Commands the auto-load screen exposes for navigation, dialogs and back blocking.
 */
package app.wallet.autoload

interface AutoLoadView {

    fun openTopUp()

    fun showConfirmation()

    fun onBackPressed()

    fun showAutoLoadDialog()

    fun setBlocked(blocked: Boolean)
}
