/*
 * Binds the cash payment layout's root view with WebErrorToolbarBinding, exposed statically
 * through the companion.
 */
package cashpayment

import android.view.View
import app.ui.binding3.WebErrorToolbarBinding

abstract class CashPaymentViewBinding {

  companion object {

    fun bindView(root: View): WebErrorToolbarBinding {
      return WebErrorToolbarBinding.bind(root)
    }
  }
}
