/*
 * Models the cart payment screen as an error, a loading state whose fields may still be null, or a
 * content state with its required fields set. Loading turns into Content through toContent, and
 * Content then decides whether the selected payment method can pay.
 */
package app.cart.mvi

import app.cart.CartTotalUiModel
import app.cart.ui2.CartEntryUiModel
import app.payment.PaymentMethod

sealed class PaymentState {

  /**
   * Equality and hash use only the mutable message.
   */
  class Error : PaymentState() {
    var message: String? = null

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Error) return false
      return message == other.message
    }

    override fun hashCode(): Int = message?.hashCode() ?: 0

    override fun toString(): String = "Error(message=$message)"
  }

  data class Loading(
    val entries: List<CartEntryUiModel>? = null,
    val totalUiModel: CartTotalUiModel? = null,
    val isAccountProvisioned: Boolean? = null,
    val shouldSetupPaymentMethods: Boolean? = null,
    val selectedPaymentMethod: PaymentMethod? = null
  ) : PaymentState() {

    /**
     * Computed once, on first read. totalUiModel is not required, so a Loading with no total can
     * still be ready.
     */
    private val readyState: Boolean by lazy {
      entries != null && isAccountProvisioned != null &&
        shouldSetupPaymentMethods != null && selectedPaymentMethod != null
    }

    val isReady: Boolean
      get() = readyState

    /**
     * Returns null until isReady is true, and the non-null assertions rely on that check.
     */
    fun toContent(): Content? {
      return if (isReady) {
        Content(
          entries!!,
          totalUiModel,
          isAccountProvisioned!!,
          shouldSetupPaymentMethods!!,
          selectedPaymentMethod!!
        )
      } else {
        null
      }
    }
  }

  data class Content(
    val entries: List<CartEntryUiModel>,
    val totalUiModel: CartTotalUiModel?,
    val isAccountProvisioned: Boolean,
    val shouldSetupPaymentMethods: Boolean,
    val selectedPaymentMethod: PaymentMethod
  ) : PaymentState() {

    val entriesNotEmpty: Boolean = entries.isNotEmpty()

    val isReady: Boolean
      get() = readyState

    // A credit method is only usable when its balance covers the total.
    private val readyState: Boolean by lazy {
      // For example, a credit balance of 500 against a total of 700 is not ready. With no total,
      // the balance is compared with 0. Other methods use isAvailable.
      isDiscountedTotalZero || when (selectedPaymentMethod) {
        is PaymentMethod.CreditPaymentMethod -> selectedPaymentMethod.balance.amount >= totalUiModel?.total?.amount ?: 0L
        else -> selectedPaymentMethod.isAvailable
      }
    }
  }
}
