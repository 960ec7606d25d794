/*
 * Declares abstract base types that tie a view session and its attacher to CartView.
 */
package app.cart.mvi

import ui.view.ViewSession

abstract class PaymentViewHolder : ViewSession<CartView>() {

  abstract class Base : ViewSession.ViewAttacher<CartView>()
}
