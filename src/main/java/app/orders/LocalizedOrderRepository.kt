/*
 * Wraps an OrderRepository so that order overviews and order details come back localized. Kotlin
 * class delegation forwards every other call unchanged.
 */
package app.orders

import androidx.paging.PagedList
import app.order2.Order
import app.order2.OrderOverview
import app.order2.OrderRepository
import app.paging3.PagedStore
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.Observables
import localization.LocalizationService
import localization.Localizations
import retry2.Result

class LocalizedOrderRepository(
    private val delegateService: OrderRepository,
    private val localizationService: LocalizationService
) : OrderRepository by delegateService {

    /**
     * Localizes each page before the caller's transform runs. blockingFirst blocks the paging
     * thread until localizations are available, and each page uses what observe() emits first at
     * load time, so a loaded page is not redone when localizations change later.
     */
    override fun <T : Any> getOrderOverviewsPaged(
        config: androidx.paging.PagedList.Config,
        notifyScheduler: Scheduler,
        pageTransform: (List<OrderOverview>) -> List<T>
    ): PagedStore<T> = delegateService.getOrderOverviewsPaged(
        config = config,
        notifyScheduler = notifyScheduler,
        pageTransform = { cacheValues ->
            val localizations = localizationService.observe().blockingFirst()
            val localizedOverviews = localizeOverviews(cacheValues, localizations)
            pageTransform(localizedOverviews)
        }
    )

    /**
     * combineLatest emits nothing until both sources have emitted. After that it re-localizes the
     * latest order result whenever either the order or the localizations change.
     */
    override fun getOrderDetails(id: Long): Observable<Result<Order>> {
        val delegateFlowable = delegateService.getOrderDetails(id)
        val localizationObservable = localizationService.observe()
        return Observables.combineLatest(delegateFlowable, localizationObservable)
            .map(::localizeDetail)
    }

    /**
     * A failure passes through with the same exception; only a success is localized.
     */
    private fun localizeDetail(pair: Pair<Result<Order>, Localizations>): Result<Order> {
        val (result, localizations) = pair
        return when (result) {
            is Result.Success -> Result.Success(localizeOrder(localizations, result.value))
            is Result.Failure -> Result.Failure(result.exception)
        }
    }
}
