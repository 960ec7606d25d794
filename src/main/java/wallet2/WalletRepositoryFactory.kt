/*
 * Builds wallet activity data sources over one SQL driver. The queries object, the Moshi instance
 * and the DTO adapter are each created lazily on first use and then shared by every data source
 * that activitiesFor returns. Creating the queries also creates the database schema on the driver.
 * The adapter is built from a Moshi instance that has a null-passing RFC 3339 date adapter
 * registered. clearTable runs the clear query on the io scheduler each time it is subscribed.
 */
package wallet2

import app.cash.sqldelight.db.SqlDriver
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.velrilia.mobility.app.wallet.api.dto.WalletActivityDTO
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import wallet.db.WalletActivityQueries
import wallet.db.WalletDatabase

class WalletRepositoryFactory(driver: SqlDriver) {

    private val walletQueriesLazy: Lazy<WalletActivityQueries> = lazy {
        return@lazy createWalletQueries(driver)
    }

    private val moshiLazy: Lazy<Moshi> = lazy {
        return@lazy createMoshi()
    }

    private val adapterLazy: Lazy<JsonAdapter<WalletActivityDTO>> = lazy {
        return@lazy createAdapter()
    }

    private val walletQueries: WalletActivityQueries
        get() = walletQueriesLazy.value

    private val adapter: JsonAdapter<WalletActivityDTO>
        get() = adapterLazy.value

    private val moshi: Moshi
        get() = moshiLazy.value

    /**
     * Nothing runs when this is built; each subscription clears the table again, and the first one
     * may create the schema on the io thread.
     */
    val clearTable: Completable = Completable.fromAction {
        clearStorage()
    }.subscribeOn(Schedulers.io())

    private fun createWalletQueries(driver: SqlDriver): WalletActivityQueries {
        // Creates the schema on the driver before opening the database
        WalletDatabase.Schema.create(driver)
        val walletDatabase: WalletDatabase = WalletDatabase(driver)
        return walletDatabase.walletActivityQueries
    }

    private fun createMoshi(): Moshi {
        return com.squareup.moshi.Moshi.Builder()
            .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
            .build()
    }

    private fun createAdapter(): JsonAdapter<WalletActivityDTO> {
        return moshi.adapter(WalletActivityDTO::class.java)
    }

    /**
     * Each call returns a new data source, but all of them share the same queries object and
     * adapter.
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
