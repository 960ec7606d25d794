/*
 * Supplies paged tickets as wallet item models built with the latest server time. A subscription
 * made at construction keeps the last server time received. The lazily built data source fetches
 * pages from TicketsService, notifies on the main thread and maps each page with ticketsMapper,
 * which needs a server time to have arrived first.
 */
package app.tickets

import androidx.paging.PagedList
import android.app.Application
import app.listing.ListViewModel
import app.paging3.PagedStore
import app.ticket.Ticket
import app.ticket.TicketsService
import app.time.ServerTime
import app.time.ServerTimeProvider
import app.wallet.items.WalletItemModel
import app.wallet.items.toItemModel
import io.reactivex.android.schedulers.AndroidSchedulers

open class TicketsViewModel(
        private val ticketsService: TicketsService,
        private val application: Application,
        open val timeService: ServerTimeProvider
) : ListViewModel<Ticket>(timeService) {

    /**
     * It has to be lazy because pagingConfig and ticketsMapper are declared below and would still
     * be null if this ran during construction.
     */
    override val dataSource: PagedStore<WalletItemModel> by lazy {
        ticketsService.getPagedTickets(
                config = pagingConfig,
                notifyScheduler = AndroidSchedulers.mainThread(),
                pageTransform = ticketsMapper
        )
    }

    private var currentTime: ServerTime? = null

    private val subscription = this.timeService.getServerTimes()
        .subscribe { time ->
            currentTime = time
        }

    private val ticketsMapper = { tickets: List<Ticket> ->
        tickets.map { ticket -> ticket.toItemModel(requireNotNull(currentTime), application) }
    }

    private val pagingConfig = androidx.paging.PagedList.Config.Builder().apply {
        // Pages hold 20 items and the first load asks for about 40, which is two pages.
        setPageSize(20)
        setInitialLoadSizeHint(40)
    }.build()

    override fun onCleared() {
        // Disposing keeps server times from reaching a cleared view model.
        subscription.dispose()
        super.onCleared()
    }
}
