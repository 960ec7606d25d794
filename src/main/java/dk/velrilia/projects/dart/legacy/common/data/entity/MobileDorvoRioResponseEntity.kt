/*
 * Response holding a list of MobileDorvoRioEntity buckets and a month number, parsed from JSON by
 * its Moshi adapter and passed as a Parcelable. The parcel layout is the bucket count, then each
 * bucket's own fields, then monthOfTheYear. Creator reads it back in exactly that order.
 */
package dk.velrilia.projects.dart.legacy.common.data.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MobileDorvoRioResponseEntity(
        @Json(name = "buckets")
        val buckets: MutableList<MobileDorvoRioEntity>,

        @Json(name = "monthOfTheYear")
        val monthOfTheYear: Int): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count goes first so the reader knows how many bucket records follow. For example,
        // two buckets write 2 and then two five-field records.
        dest.writeInt(buckets.size)
        buckets.forEach {
            // Written directly rather than via writeParcelable, so no class name is stored and the
            // reader must use MobileDorvoRioEntity.CREATOR.
            it.writeToParcel(dest,flags)
        }

        dest.writeInt(monthOfTheYear)
    }

    class Creator : Parcelable.Creator<MobileDorvoRioResponseEntity> {
        override fun createFromParcel(source: Parcel): MobileDorvoRioResponseEntity {
            val buckets = mutableListOf<MobileDorvoRioEntity>()
            val size = source.readInt()

            // A count of 0 skips the loop and yields an empty mutable list.
            for (idx in 0 until size) {
                buckets.add(MobileDorvoRioEntity.CREATOR.createFromParcel(source))
            }
            // This is read after every bucket because it was written last.
            val monthOfTheYear = source.readInt()
            return MobileDorvoRioResponseEntity(
                buckets, monthOfTheYear
            )
        }

        override fun newArray(size: Int): Array<MobileDorvoRioResponseEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MobileDorvoRioResponseEntity> = Creator()
    }
}
