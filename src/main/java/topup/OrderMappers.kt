package topup

import app.model.Money
import app.payment.PaymentMethod
import java.util.Currency

/**
 * Conversions between the app's payment types and a stored top-up order's. No file held them:
 * written from their callers (app/topup/TopUpOrderServiceImpl imports topup.toPaymentMethodDto and
 * topup.toPriceDto; SubmittableOrderDecorator calls OrderMoney.toMoney()).
 */
fun PaymentMethod.toPaymentMethodDto(): OrderPaymentMethod = when (this) {
    is PaymentMethod.CreditCard -> OrderPaymentMethod.CreditCard(identifier)
    is PaymentMethod.GooglePayPaymentMethod -> OrderPaymentMethod.GooglePay()
    is PaymentMethod.UnstoredCard -> OrderPaymentMethod.UnstoredCard()
    is PaymentMethod.CreditPaymentMethod -> OrderPaymentMethod.Credits
    else -> error("A top-up order can not be paid with $this")
}

fun Money.toPriceDto(): OrderMoney = OrderMoney(amount, currency.currencyCode)

fun OrderMoney.toMoney(): Money = Money(amount, Currency.getInstance(currency))
