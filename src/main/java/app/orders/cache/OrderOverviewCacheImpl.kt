/*
 * Caches pages of order overviews in a SQLDelight database. Each row holds the order id, its list
 * position and the order as Moshi JSON. insertItems writes a page inside one transaction and count
 * reports the number of rows. dataSourceFactory reads pages through a query-backed paging source
 * and decodes each row back into an OrderOverview.
 */
package app.orders.cache

import androidx.paging.DataSource
import app.cash.sqldelight.db.SqlDriver
import app.order2.OrderOverview
import app.orders.mapper.toOrderOverview
import app.orders.mapper.toOrderOverviewDTO
import app.paging3.PageCache
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.velrilia.mobility.app.orders.data.api.dto.OrderOverviewDTO
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Date
import orderhistory.OrderHistoryDatabase
import orderhistory.OrderHistoryQueries
import orderhistory.OrderHistoryDB as OrderHistoryRecord

class OrderOverviewCacheImpl(driver: SqlDriver) : PageCache<OrderOverview> {

  /**
   * Dates are read and written as RFC 3339 strings, and a null date stays null.
   */
  private val moshi: Moshi by lazy {
    Moshi.Builder()
        .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
        .build()
  }

  private val orderAdapter: JsonAdapter<OrderOverviewDTO> by lazy { moshi.adapter(OrderOverviewDTO::class.java) }

  /**
   * Wiping the cache only happens when this is subscribed, and it runs on the io scheduler.
   */
  val clearCompletable: Completable = Completable.fromAction { queries.clear() }.subscribeOn(Schedulers.io())

  /**
   * Creating the schema and then the database is what makes the generated queries usable on this
   * driver.
   */
  private val queries: OrderHistoryQueries by lazy {
    val factory = OrderHistoryDatabase.Companion
    factory.schema.create(driver)
    val database = factory.create(driver)
    database.queries
  }

  /**
   * The count query is built here, which forces the lazy queries and creates the schema when the
   * cache is constructed.
   */
  private val pagingSource = app.paging.QueryDataSourceFactory<OrderHistoryRecord>(
      { limit, offset -> queries.getAllPaged(limit, offset) },
      queries.countOrderHistory(),
      queries
  )

  override fun insertItems(offset: Int, items: List<OrderOverview>): Completable {
    return Completable.fromCallable {
      try {
        return@fromCallable queries.transaction {
          // The first page (offset 0) wipes the table, so a fresh load replaces every cached
          // order.
          if (offset == 0) {
            queries.clear()
          }

          items.forEachIndexed { index, order ->
            val orderJson = orderAdapter.toJson(items[index].toOrderOverviewDTO())
            // Position is offset plus index. Item 3 of a page at offset 20 is stored at 23.
            queries.insert(order.id, (offset + index).toLong(), orderJson)
          }
        }
      } catch (e: Exception) {
        // A failed transaction is logged and swallowed, so the returned Completable still
        // completes normally.
        OrdersLogger.logger.error(e) { "Error while insert ${items.size} items at offset $offset" }
      }
    }.subscribeOn(Schedulers.io())
  }

  override fun count(): Single<Long> {
    // There is no subscribeOn, so the count runs on whichever thread subscribes.
    return Single.fromCallable {
      queries.countOrderHistory().executeAsOne()
    }
  }

  override fun dataSourceFactory(): DataSource.Factory<Int, OrderOverview> {
    return pagingSource.mapByPage { toDomainList(it) }
  }

  private fun toDomainList(dbEntries: List<OrderHistoryRecord>) = dbEntries.map {
    it.toOrderOverview()
  }

  private fun OrderHistoryRecord.toOrderOverview(): OrderOverview {
    // A row whose JSON decodes to null throws here.
    val dto = orderAdapter.fromJson(orderOverviewJson)!!
    return dto.toOrderOverview()
  }
}
