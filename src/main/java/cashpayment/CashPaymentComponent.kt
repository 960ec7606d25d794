/*
 * Base types that attach the cash payment view to a view session.
 */
package cashpayment

import ui.view.ViewSession

abstract class CashPaymentComponent : ViewSession<CashPaymentView>() {

  abstract class CashPaymentComponentBuilder : ViewSession.ViewAttacher<CashPaymentView>()
}
