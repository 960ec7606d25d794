/*
 * A Loader whose purge refreshes orders through the repository on the IO dispatcher, suspending
 * until the returned Rx source finishes.
 */
package orders.storage

import app.loader.Loader
import app.order2.OrderRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext

class OrdersStorage(
    private val ordersService: OrderRepository,
) : Loader {
    override suspend fun purge() {
        withContext(Dispatchers.IO) {
            ordersService.refreshOrders().await()
        }
    }
}
