/*
 * Wraps a SparseArray of nullable strings so it can be written to a Parcel as a count followed by
 * key and value pairs.
 */
package app.transition

import android.os.Parcel
import android.os.Parcelable
import android.util.SparseArray

internal class ParcelableSparseStrings(val strings: SparseArray<String?>) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        val size = strings.size()
        out.writeInt(size)
        var i = 0
        while (i < size) {
            // keyAt walks the entries by index, so keys are written in ascending order; a null
            // value is written as null and read back as null.
            val key = strings.keyAt(i)
            out.writeInt(key)
            out.writeString(strings[key])
            i++
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableSparseStrings?> =
            object : Parcelable.Creator<ParcelableSparseStrings?> {
                override fun createFromParcel(parcel: Parcel): ParcelableSparseStrings {
                    val strings = SparseArray<String?>()

                    var readCount = parcel.readInt()
                    // The post-decrement runs the loop exactly the written number of times: a
                    // count of 3 reads three pairs, and a count of 0 reads none.
                    while (readCount-- > 0) {
                        val key = parcel.readInt()
                        val value = parcel.readString()
                        strings.put(key, value)
                    }

                    return ParcelableSparseStrings(strings)
                }

                override fun newArray(size: Int): Array<ParcelableSparseStrings?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
