/*
 * Holds the list of offers read from JSON and lets it, and each offer, travel through an Android
 * Parcel. The outer writer stores the list length and then each offer in turn. Its CREATOR reads
 * that count and rebuilds the same number of offers with the nested CREATOR. Both sides must
 * therefore keep the same field order.
 */
package dk.velrilia.projects.dart.legacy.common.data.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OfferResponseEntity(
        @Json(name = "offers") val offers: List<OfferEntity>
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The count goes first so that createFromParcel knows how many offers follow; an empty list
     * writes only 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(offers.size)
        offers.forEach {
            it.writeToParcel(this, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OfferResponseEntity> = object : Parcelable.Creator<OfferResponseEntity> {

            override fun createFromParcel(p: Parcel): OfferResponseEntity {
                val listSize = p.readInt()
                // Reads exactly listSize offers, one after another from the current parcel
                // position; a count of 0 gives an empty list.
                val list = (0 until listSize).map {
                    OfferEntity.CREATOR.createFromParcel(p)
                }

                return OfferResponseEntity(list)
            }

            override fun newArray(size: Int) = arrayOfNulls<OfferResponseEntity>(size)
        }
    }

    @JsonClass(generateAdapter = true)
    data class OfferEntity(
            @Json(name = "agency") val agency: String?,
            @Json(name = "dateInfo") val dateInfo: String,
            @Json(name = "details") val details: String?,
            @Json(name = "image") val image: String,
            @Json(name = "link") val link: String,
            @Json(name = "title") val title: String,
            @Json(name = "transitInfo") val transitInfo: String?,
            @Json(name = "uniqueId") val uniqueId: Long
    ) : Parcelable {

        override fun describeContents(): Int = 0

        /**
         * This write order must match the read order in createFromParcel, because a Parcel has no
         * field names. The nullable agency, details and transitInfo are written as they are.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(agency)
            writeString(dateInfo)
            writeString(details)
            writeString(image)
            writeString(link)
            writeString(title)
            writeString(transitInfo)
            writeLong(uniqueId)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<OfferEntity> = object : Parcelable.Creator<OfferEntity> {

                override fun createFromParcel(p: Parcel): OfferEntity {
                    // Reads in the same order as writeToParcel; the !! on dateInfo, image, link
                    // and title throws if a null comes back for these non-null fields.
                    return OfferEntity(p.readString(), p.readString()!!, p.readString(),
                            p.readString()!!, p.readString()!!, p.readString()!!,
                            p.readString(), p.readLong())
                }

                override fun newArray(size: Int) = arrayOfNulls<OfferEntity>(size)
            }
        }
    }
}
