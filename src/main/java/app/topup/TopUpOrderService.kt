/*
 * Declares how wallet and credits-account top-up orders are created, each returned as a
 * PaymentFlow inside a Result, and how an existing order's flow is looked up by id.
 */
package app.topup

import app.payment.PaymentMethod
import java.util.UUID
import app.model.Money
import retry2.Result
import topup.PaymentFlow

interface TopUpOrderService {
    suspend fun createTopUpWalletOrder(walletId: Long, amount: Money, currentCredit: Long, paymentMethod: PaymentMethod): Result<PaymentFlow>

    suspend fun createTopUpCreditsAccountOrder(amount: Money, currentCredit: Long, paymentMethod: PaymentMethod): Result<PaymentFlow>

    suspend fun getOrder(id: UUID): PaymentFlow?
}
