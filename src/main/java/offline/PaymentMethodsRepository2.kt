/*
 * Declares reactive access to payment methods: it extends PaymentMethodsService with streams of
 * methods and settings, lookup and selection by id, and a preferred-method query.
 */
package offline

import app.payment.PaymentMethod
import app.payment.UpdatedCredits
import com.gojuno.koptional.Optional
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import kotlin.reflect.KClass

interface PaymentMethodsRepository2 : PaymentMethodsService {
    fun getPaymentSettings(): Observable<UpdatedCredits>

    /**
     * Filters default to an empty list, so callers may omit them.
     */
    fun findPreferredPaymentMethod(
        filters: List<KClass<out PaymentMethod>> = emptyList()
    ): Observable<Optional<PaymentMethod>>

    fun getPaymentMethods(): Observable<List<PaymentMethod>>

    fun selectPaymentMethod(paymentMethodIdentifier: Long): Completable
    fun getPaymentMethod(paymentMethodId: Long): Single<Optional<PaymentMethod>>
}
