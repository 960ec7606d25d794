/*
 * Stores and pages one wallet's activity list in a SQL table; each row holds a JSON form of the
 * activity DTO and a sorting index. Reads go through a query factory that calls queryPage with a
 * limit and an offset. Each page of rows is then mapped back to domain objects by parsing the
 * stored JSON. Writes serialize each entry and insert the batch in one transaction, giving the
 * entries sorting indexes that start at the offset. An insert at offset 0 first deletes the
 * wallet's existing rows. Insert and delete are scheduled on the io scheduler, while count runs on
 * whichever thread subscribes.
 */
package wallet2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransactionWithoutReturn
import androidx.paging.DataSource
import app.paging.QueryDataSourceFactory
import app.paging3.PageCache
import app.wallet.mapping.toWalletActivityDTO
import app.wallet.mapping.toWalletActivityEntity
import app.wallet2.WalletActivity
import com.velrilia.mobility.app.wallet.api.dto.WalletActivityDTO
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import com.squareup.moshi.JsonAdapter
import wallet.db.WalletActivity as WalletActivityDb
import wallet.db.WalletActivityQueries

class WalletActivityDataSource(
    id: Long,
    private val walletActivityQueries: WalletActivityQueries,
    private val adapter: JsonAdapter<WalletActivityDTO>
) : PageCache<WalletActivity> {

    /**
     * Fixed for the life of this instance; every page query, count and domain mapping uses it.
     */
    private val walletId = id

    private val pagingSource: QueryDataSourceFactory<WalletActivityDb> = QueryDataSourceFactory(
        ::queryPage,
        walletActivityQueries.countByWalletId(walletId),
        walletActivityQueries
    )

    /**
     * The factory calls this for each page; limit and offset go straight into getByWalletId with
     * this instance's wallet id.
     */
    private fun queryPage(limit: Long, offset: Long): Query<WalletActivityDb> {
        logger.debug {
            "Instance: " + System.identityHashCode(this) + " Query activities. walletId: " + walletId + ", limit: " + limit + ", offset:" + offset
        }
        return walletActivityQueries.getByWalletId(walletId, limit, offset)
    }

    private fun countRows(): Long {
        return walletActivityQueries.countByWalletId(walletId).executeAsOne()
    }

    override fun count(): Single<Long> {
        // The count query only runs when the Single is subscribed, and no scheduler is set here.
        return Single.fromCallable { countRows() }
    }

    /**
     * This uses its argument rather than the instance's wallet id, so it deletes the rows of
     * whichever wallet is passed in.
     */
    fun deleteWalletActivities(walletId: Long): Completable {
        return Completable.fromAction {
            this.deleteActivities(walletId)
        }.subscribeOn(Schedulers.io())
    }

    private fun deleteActivities(walletId: Long) {
        walletActivityQueries.deleteByWalletId(walletId)
    }

    override fun dataSourceFactory(): androidx.paging.DataSource.Factory<Int, WalletActivity> {
        // Maps each loaded page of database rows to domain entries
        return pagingSource.mapByPage {
            mapRows(
                dbEntries = it
            )
        }
    }

    private fun mapRows(dbEntries: List<WalletActivityDb>): List<WalletActivity> {
        return dbEntries.map {
            this.toDomain(
                dbEntry = it,
                walletId = this.walletId
            )
        }
    }

    private fun toDomain(
        dbEntry: WalletActivityDb,
        walletId: Long
    ): WalletActivity {
        // The `!!` throws if the adapter returns null for a stored row. Any such failure is thrown
        // while a page is being mapped.
        val activityDto = adapter.fromJson(dbEntry.walletActivityJson)!!
        // The wallet id comes from this instance, not from the stored JSON.
        return activityDto.toWalletActivityEntity(
            walletId = walletId
        )
    }

    override fun insertItems(offset: Int, items: List<WalletActivity>): Completable {
        return Completable.fromCallable {
            this.insertRows(
                offset = offset,
                activityEntries = items
            )
        }.subscribeOn(Schedulers.io())
    }

    private fun insertRows(
        offset: Int,
        activityEntries: List<WalletActivity>
    ) {
        logger.debug {
            insertMessage(offset, activityEntries)
        }
        // If the transaction throws, the error is logged and swallowed, so the Completable still
        // completes. A SQLDelight transaction that throws is rolled back, so none of this batch's
        // rows are kept.
        try {
            // Runs the inserts inside one database transaction
            walletActivityQueries.transaction {
                insertInTransaction(
                    offset = offset,
                    activityEntries = activityEntries,
                    transaction = this
                )
            }
        } catch (exception: Exception) {
            logger.error(exception) {
                insertErrorMessage(activityEntries, offset)
            }
        }
    }

    private fun insertInTransaction(offset: Int, activityEntries: List<WalletActivity>, transaction: TransactionWithoutReturn) {
        // An insert at offset 0 restarts the list. This wallet's rows are deleted first, inside the
        // same transaction as the inserts.
        if (offset == 0) {
            // The delete and the inserts share one transaction, so a failure part way through also
            // keeps the old rows.
            walletActivityQueries.deleteByWalletId(walletId)
        }

        // Each entry's sorting index is its position in the batch plus the offset; for example,
        // three entries at offset 20 get indexes 20, 21 and 22. A row's wallet id is taken from
        // the entry itself.
        for ((index, entry) in activityEntries.withIndex()) {
            walletActivityQueries.insertOrReplace(
                id = entry.id,
                walletId = entry.walletId,
                sortingIndex = (index + offset).toLong(),
                walletActivityJson = adapter.toJson(
                    entry.toWalletActivityDTO()
                )
            )
        }
    }

    private fun insertMessage(
        offset: Int,
        activityEntries: List<WalletActivity>
    ): String {
        return "Instance: " + System.identityHashCode(this) + " insert() offset=" + offset + ", itemCount: " + activityEntries.size
    }

    private fun insertErrorMessage(activityEntries: List<WalletActivity>, offset: Int): String {
        return "Error while insert " + activityEntries.size + " items at offset " + offset
    }
}
