/*
 * Holds the origin, destination, date-time and travel criteria of a planned journey. It can be
 * moved through Android Parcels and handled by Moshi. writeToParcel and the nested creator must
 * write and read the same fields in the same order; reversed swaps the two ends and keeps the time
 * and criteria.
 */
package com.velrilia.mobility.app.norretor

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import java.time.ZonedDateTime

/**
 * Details of a planned journey.
 *
 * @property origin selected origin.
 * @property destination selected destination.
 * @property dateTime date and time.
 * @property travelCriteria selected criteria.
 */
@JsonClass(generateAdapter = true)
data class PlanJourneyDetails(
    val origin: PlanJourneySelection,
    val destination: PlanJourneySelection,
    val dateTime: ZonedDateTime,
    val travelCriteria: TravelCriteria,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlanJourneyDetails> = PlanJourneyDetailsCreator()
    }

    override fun describeContents(): Int {
        // Zero means the parcel carries no file descriptors.
        return 0
    }

    /**
     * Reverse the route.
     *
     * @return reversed.
     */
    fun reversed() = copy(origin = destination, destination = origin)

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        dest.run {
            writeParcelable(origin, flags)
            writeParcelable(destination, flags)
            // The date-time goes through Java serialization, which is also how createFromParcel
            // reads it back.
            writeSerializable(dateTime)
            // The criteria are stored by constant name, so valueOf on reading throws if the name
            // matches no constant.
            writeString(travelCriteria.name)
        }
    }

    class PlanJourneyDetailsCreator : Parcelable.Creator<PlanJourneyDetails> {
        override fun createFromParcel(parcel: Parcel): PlanJourneyDetails {
            // Reads in the exact order used by writeToParcel: the two selections, the serialized
            // date-time, then the criteria name. Each !! throws if a null was read.
            return PlanJourneyDetails(
                origin = parcel.readParcelable(PlanJourneyDetails::class.java.classLoader)!!,
                destination = parcel.readParcelable(PlanJourneyDetails::class.java.classLoader)!!,
                dateTime = parcel.readSerializable() as ZonedDateTime,
                travelCriteria = TravelCriteria.valueOf(parcel.readString()!!),
            )
        }

        override fun newArray(size: Int): Array<PlanJourneyDetails?> {
            // The array starts filled with nulls for the caller to populate.
            return arrayOfNulls(size)
        }

    }
}
