/*
 * On purge, syncs payment methods with the remote service on the IO dispatcher, awaiting the Rx
 * call. It then clears the saved last payment method id.
 */
package app.paymentmethods4

import app.loader.Loader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import offline.PaymentMethodsService

class PaymentStorage(
    private val remotePaymentMethodsService: PaymentMethodsService,
    private val paymentMethodStorage: SharedPreferencesPaymentMethodStorage
) : Loader {
    override suspend fun purge() {
        withContext(Dispatchers.IO) {
            remotePaymentMethodsService.syncPaymentMethods().await()
            // Runs only after the sync completes, so a failing sync leaves the id stored.
            paymentMethodStorage.savePaymentMethodId(null)
        }
    }
}
