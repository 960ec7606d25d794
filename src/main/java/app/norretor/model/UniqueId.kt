package app.norretor.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class UniqueId(val value: String) : Parcelable {

    /**
     * Combines the feed id and the local id into one value, `feedId:id`.
     */
    constructor(feedId: String, id: String) : this("$feedId:$id")

    /**
     * For "a:b:c", getFeedId gives "a" and getLocalId gives "b:c". With no colon, both return the
     * whole value.
     */
    val feedId get() = value.substringBefore(':')
    val localId get() = value.substringAfter(':')

    companion object {

        /**
         * Splits an id of the form `feedId:id`; returns null unless it has exactly two parts.
         */
        fun fromAggregateId(aggregateId: String): UniqueId? {
            // "a:b:c" splits into three parts and gives null. "a:" still passes as feed "a" with
            // an empty local id.
            val idSplit = aggregateId.split(':', ignoreCase = true)
            return when (idSplit.size) {
                2 -> {
                    return UniqueId(idSplit[0], idSplit[1])
                }
                else -> null
            }
        }
    }
}
