/*
 * Receives back navigation. TransactionsView calls it and TransactionsController implements it.
 */
package app.ui.adapter2

interface BackPressHandler {

    fun onBackPressed()
}
