/*
 * Parcelable product identity: a ticketing product id and an optional map of string attributes.
 * The map is written behind a presence flag (0 for null, 1 otherwise), then its size and
 * alternating key and value strings, and the creator reads that same sequence back.
 */
package app.checkout2

import android.os.Parcel
import android.os.Parcelable

data class ProductId(
    val ticketingProductId: Long,
    val productAttributes: Map<String, String>?,
) : Parcelable {

    override fun describeContents(): Int =
        0

    override fun writeToParcel(parcel: Parcel, flags: Int) =
        parcel.let { out ->
            out.writeLong(ticketingProductId)
            productAttributes.let { m ->
                when (m) {
                    null -> out.writeInt(0)
                    else -> {
                        // Flag 1 marks a present map, and the size tells the reader how many pairs
                        // to consume, e.g. {a=x, b=y} writes 1, 2, a, x, b, y.
                        out.writeInt(1)
                        out.writeInt(m.size)
                        for ((k, v) in m) {
                            out.writeString(k)
                            out.writeString(v)
                        }
                    }
                }
            }
        }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductId> {
            override fun createFromParcel(parcel: Parcel): ProductId =
                parcel.let { src ->
                    ProductId(
                        ticketingProductId = src.readLong(),
                        productAttributes = src.readInt().let { flag ->
                            when (flag) {
                                0 -> null
                                else -> {
                                    val size = src.readInt()
                                    // LinkedHashMap keeps the pairs in parcel order; a size of 0
                                    // comes back as an empty map, not null.
                                    val m = LinkedHashMap<String?, String?>(size)
                                    for (i in 0 until size) {
                                        val k = src.readString()
                                        val v = src.readString()
                                        m[k] = v
                                    }
                                    // Keys and values are read as nullable strings, and this cast
                                    // to non-null types is not checked at runtime.
                                    @Suppress("UNCHECKED_CAST")
                                    return@let m as Map<String, String>
                                }
                            }
                        },
                    )
                }

            override fun newArray(size: Int): Array<ProductId?> =
                arrayOfNulls(size)
        }
    }
}
