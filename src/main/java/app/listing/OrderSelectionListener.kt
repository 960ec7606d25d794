/*
 * Callback contract for reacting when an order, identified by its id, is selected.
 */
package app.listing

interface OrderSelectionListener {

    fun onOrderSelected(orderId: Long)
}
