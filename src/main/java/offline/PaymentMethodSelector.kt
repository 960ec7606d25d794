package offline

import app.payment.PaymentMethod
import app.paymentmethods4.PaymentMethodStorage
import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import io.reactivex.Observable
import kotlin.reflect.KClass

class PaymentMethodSelector(
    private val paymentMethodsStream: Observable<List<PaymentMethod>>,
    private val lastUsedPaymentMethodStorage: PaymentMethodStorage,
    private val filters: List<KClass<out PaymentMethod>>
) {

    /**
     * Choice order: a favourite, then the last-used id, then credit with a positive balance, then
     * Google Pay, else the first entry. An empty optional is emitted if filtering leaves
     * the list empty.
     */
    fun preferredPaymentMethods(): Observable<Optional<PaymentMethod>> {
        return paymentMethodsStream
            .map { it.filterNot { isFiltered(it) } }
            .map {
                // Storage is read again on every emission, so a newly selected method is picked up
                // the next time the stream emits.
                val lastUsed = lastUsedPaymentMethodStorage.loadPaymentMethodId()

                it.forEach { if (it.isFavorite) return@map it.toOptional() }
                if(lastUsed != null) it.forEach { if (lastUsed == it.identifier) return@map it.toOptional() }
                it.forEach { if (it is PaymentMethod.CreditPaymentMethod && it.balance.amount > 0) return@map it.toOptional() }
                it.forEach { if (it is PaymentMethod.GooglePayPaymentMethod) return@map it.toOptional() }
                it.firstOrNull().toOptional()
            }
    }

    private fun isFiltered(paymentMethod: PaymentMethod): Boolean {
        // isAssignableFrom also matches subclasses, so filtering a parent type removes all of its
        // subtypes.
        return filters.any { it.java.isAssignableFrom(paymentMethod.javaClass) }
    }
}
