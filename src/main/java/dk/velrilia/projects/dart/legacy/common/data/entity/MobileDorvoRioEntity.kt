/*
 * Data class parsed from JSON by its generated Moshi adapter and passed between Android components
 * as a Parcelable. writeToParcel and Creator.createFromParcel must handle the five fields in the
 * same order and with the same types, because a parcel stores no field names.
 */
package dk.velrilia.projects.dart.legacy.common.data.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MobileDorvoRioEntity(
    @Json(name = "type")
    val passengerType: String,

    @Json(name = "awardedScore")
    val awardedScore: Float,

    @Json(name = "scoreGoal")
    val scoreGoal: Float,

    @Json(name = "scorePercent")
    val scorePercent: Int,

   @Json(name = "scoreCurrency")
    val scoreCurrency: String): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order is passengerType, awardedScore, scoreGoal, scorePercent, scoreCurrency. Any change
     * here needs the same change in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(passengerType)
        dest.writeFloat(awardedScore)
        dest.writeFloat(scoreGoal)
        dest.writeInt(scorePercent)
        dest.writeString(scoreCurrency)
    }

    class Creator : Parcelable.Creator<MobileDorvoRioEntity> {
        /**
         * The !! on both strings throws if the parcel yields a null string.
         */
        override fun createFromParcel(source: Parcel): MobileDorvoRioEntity {
            return MobileDorvoRioEntity(
                source.readString()!!,
                source.readFloat(),
                source.readFloat(),
                source.readInt(),
                source.readString()!!
            )
        }

        override fun newArray(size: Int): Array<MobileDorvoRioEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MobileDorvoRioEntity> = Creator()
    }
}
