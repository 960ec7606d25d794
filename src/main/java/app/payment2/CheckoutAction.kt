package app.payment2

import navigation2.NavDirections

/**
 * Effects of the split payment screen: open a destination, or close the screen.
 */
sealed interface CheckoutAction {

    data class Navigate(val value: NavDirections) : CheckoutAction

    data object Close : CheckoutAction
}
