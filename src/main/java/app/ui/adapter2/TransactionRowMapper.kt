package app.ui.adapter2

import app.datetime.isSameLocalDay
import app.wallet2.WalletActivity
import java.time.ZoneId
import mu.KotlinLogging

/**
 * Top-level and public, so TransactionsViewModel logs page updates through this logger too.
 */
val logger = KotlinLogging.logger {}

/**
 * Maps plain [WalletActivity] entries into [TransactionItem] entries.
 * Each entry is marked as the first of the list for its day when it falls on
 * another day than the entry before it.
 */
fun List<WalletActivity>.mapToItems(): List<TransactionItem> {
    // Empty input gives an empty list. The first entry always starts a day.
    val result: MutableList<TransactionItem> = mutableListOf()
    forEachIndexed { index, stationItem ->
        if (index == 0) {
            result.add(TransactionItem(stationItem, true))
        } else {
            // Only the previous entry is compared, so the input must be grouped by day. Days 1, 1,
            // 2 give flags true, false, true, but days 1, 2, 1 give true, true, true.
            val sameDay = result.last().activity.createdAt.atZone(ZoneId.systemDefault()).isSameLocalDay(
                stationItem.createdAt.atZone(ZoneId.systemDefault())
            )
            result.add(TransactionItem(stationItem, !sameDay))
        }
    }

    return result
}
