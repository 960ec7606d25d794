/*
 * Declares the RxJava Single calls behind top-up payments. They cover fetching configuration,
 * validating an order, paying into a wallet by card or Google Pay, confirming either kind of
 * payment, and starting a wallet payment, each keyed by an order token and amount.
 */
package app.topup

import io.reactivex.Single
import app.model.CardRegistrationInfo
import retry2.Result
import topup.LoadState
import topup.OrderMoney
import topup.OrderPaymentMethod
import topup.TopUpConf
import topup.WalletPaymentResult

interface TopUpService {
    fun fetchStatus(): Single<Result<TopUpConf>>
    fun payWithCard(orderToken: Long, pin: String?, amount: OrderMoney, card: OrderPaymentMethod.CreditCard, walletId: Long): Single<WalletPaymentResult>
    fun validateOrder(orderToken: Long, amount: OrderMoney): Single<Result<CardRegistrationInfo>>
    fun payWithGooglePay(orderToken: Long, amount: OrderMoney, googlePay: OrderPaymentMethod.GooglePay, walletId: Long): Single<WalletPaymentResult>
    fun confirmCardPayment(orderToken: Long, pin: String?, amount: OrderMoney, card: OrderPaymentMethod.CreditCard): Single<Result<Unit>>
    fun confirmGooglePayment(orderToken: Long, amount: OrderMoney, googlePay: OrderPaymentMethod.GooglePay): Single<Result<Unit>>
    fun startWalletPayment(orderToken: Long, amount: OrderMoney, walletId: Long): Single<LoadState>
}
