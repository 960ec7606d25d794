/*
 * Lets the presenter leave the screen or open the QR page; AccountController implements it.
 */
package account

interface AccountNavigation {
    fun goBack()
    fun openAccountQr()
}
