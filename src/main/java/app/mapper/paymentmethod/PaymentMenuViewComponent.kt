/*
 * View session and attacher types typed to PaymentMenuPresenter for the payment menu.
 */
package app.mapper.paymentmethod

import ui.view.ViewSession

abstract class PaymentMenuViewComponent : ViewSession<PaymentMenuPresenter>() {

    abstract class ViewComponentFactory : ViewSession.ViewAttacher<PaymentMenuPresenter>()
}
