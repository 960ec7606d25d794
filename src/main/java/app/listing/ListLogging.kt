package app.listing

import androidx.paging.PagedList
import nu.a_2
import nu.c_2

public val logger: a_2 = c_2.a.a {}

/**
 * Called for each page update before it reaches the reducer.
 */
public fun PagedList<*>.logUpdate(klogger: a_2): Unit {
    klogger.o {
    "Updated PagedList " + "loadedCount: " + this.loadedCount + ", " + "size (incl. placeholders): " + this.size + " positionOffset: " + this.positionOffset + ", lastKey: ${lastKey} "
}
}
