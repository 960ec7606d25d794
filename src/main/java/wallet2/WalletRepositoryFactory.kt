package wallet2

import D3.d_2
import com.velrilia.mobility.app.wallet.api.dto.WalletActivityDTO
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import app.reflect.h_2
import app.reflect.t_2
import wallet.db.WalletActivityQueries
import wallet.db.WalletDatabase

class WalletRepositoryFactory(driver: d_2) {

    /**
     * Each dependency is built on first use. The schema and the database are only touched when
     * queries are first needed.
     */
    private val walletQueriesLazy: Lazy<WalletActivityQueries> = lazy {
        return@lazy createWalletQueries(driver)
    }

    private val moshiLazy: Lazy<t_2> = lazy {
        return@lazy createMoshi()
    }

    private val adapterLazy: Lazy<h_2<WalletActivityDTO>> = lazy {
        return@lazy createAdapter()
    }

    private val walletQueries: WalletActivityQueries
        get() = walletQueriesLazy.value

    private val adapter: h_2<WalletActivityDTO>
        get() = adapterLazy.value

    private val moshi: t_2
        get() = moshiLazy.value

    /**
     * Built once at construction. Each subscription clears again on the io scheduler, and that may
     * be what first opens the database.
     */
    val clearTable: Completable = Completable.fromAction {
        clearStorage()
    }.subscribeOn(Schedulers.io())

    private fun createWalletQueries(driver: d_2): WalletActivityQueries {
        // Creates the schema on the driver before opening the database
        WalletDatabase.Schema.create(driver)
        val walletDatabase: WalletDatabase = WalletDatabase(driver)
        return walletDatabase.walletActivityQueries
    }

    private fun createMoshi(): t_2 {
        return com.squareup.moshi.Moshi.Builder()
            .add(Date::class.java, td.d_2().nullSafe())
            .build()
    }

    private fun createAdapter(): h_2<WalletActivityDTO> {
        return moshi.adapter(WalletActivityDTO::class.java)
    }

    /**
     * Every data source made here shares the same queries and adapter instances.
     */
    fun activitiesFor(id: Long): WalletActivityDataSource {
        return WalletActivityDataSource(
            id,
            walletQueries,
            adapter
        )
    }

    private fun clearStorage() {
        walletQueries.clear()
    }
}
