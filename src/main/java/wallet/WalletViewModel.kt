/*
 * Supplies the wallet list with paged WalletItemModel data from the order repository, passing each
 * page of OrderOverview through the injected WalletItemMapper. The paged store is created on the
 * first read of dataSource.
 */
package wallet

import app.listing.ListViewModel
import app.order2.OrderOverview
import app.order2.OrderRepository
import app.paging3.PagedStore
import app.time.ServerTimeProvider
import app.wallet.items.WalletItemModel
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Mapps [OrderOverview] to
 * [WalletItemModel].
 */

open class WalletViewModel  (
    private val walletItemMapper: WalletItemMapper<OrderOverview>,
    private val ordersService: OrderRepository,
    timeService: ServerTimeProvider
) : ListViewModel<OrderOverview>(timeService) {
    private val itemMapper: (List<OrderOverview>) -> List<WalletItemModel> = this::mapOrderOverviews
    private val pagingConfig = androidx.paging.PagedList.Config.Builder().apply {
        // Pages hold 20 items, and the first load asks for about 40, which is two pages' worth.
        setPageSize(20)
        setInitialLoadSizeHint(40)
    }.build()

    /**
     * Built once on first read, so every later read of dataSource shares the same store.
     */
    override val dataSource: PagedStore<WalletItemModel> by lazy(this::createItemsObservable)

    private fun createItemsObservable(): PagedStore<WalletItemModel> {
        val scheduler = AndroidSchedulers.mainThread()

        // The repository receives the main-thread scheduler and the page mapper along with the
        // paging config.
        return ordersService.getOrderOverviewsPaged(pagingConfig, scheduler, itemMapper)
    }

    private fun mapOrderOverviews(orderOverviews: List<OrderOverview>): List<WalletItemModel> {
        return orderOverviews.map { walletItemMapper.map(it) }
    }
}
