/*
 * Builds the navigation destination for a travel time picker, reads its arguments back, and
 * defines the Parcelable result the picker returns. The constructor encodes the return route as a
 * path segment, then adds the start time as epoch milliseconds and the travel criteria as text,
 * each only when non-null. The companion parses these back and treats a time of -1 as absent.
 * TravelTimeResult writes and reads its two fields by hand.
 */
package app.journey2

import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.velrilia.mobility.app.norretor.TravelCriteria
import java.time.ZonedDateTime
import navigation2.NavDirections
import navigation2.normalizeRoute
import org.joda.time.DateTime

class TravelTimePickerRoute(
    returnResultToRoute: String,
    startDateTime: ZonedDateTime?,
    travelCriteria: TravelCriteria?
) : NavDirections {

    private var savedArgs: Bundle? = null
    private val routeCompanion = Companion
    /**
     * The ZonedDateTime is converted through its Instant, so the zone is dropped and only epoch
     * milliseconds travel; parseStartDateTime later rebuilds a Joda DateTime from them.
     */
    private val uri: String = Uri.Builder().run {
        path(ROUTE_PATTERN.normalizeRoute())
        appendPath(Uri.encode(returnResultToRoute))
        if (startDateTime != null) {
            appendQueryParameter(
                "key.dateTime",
                startDateTime.toInstant()?.toEpochMilli()?.toString()
            )
        }
        if (travelCriteria != null) {
            appendQueryParameter(
                "key.travelCriteria",
                travelCriteria.toString()
            )
        }
        build().toString()
    }

    override val destination: String get() = uri

    override val arguments: Bundle? get() = savedArgs

    companion object {
        private val ROUTE_PATTERN =
            "travelTimePicker/{returnResultToRoute}?key.dateTime={key.dateTime}&key.travelCriteria={key.travelCriteria}"

        fun getRoutePattern(): String {
            return ROUTE_PATTERN
        }

        fun decodeReturnRoute(arguments: Bundle): String? {
            return Uri.decode(arguments.getString("returnResultToRoute"))
        }

        fun parseStartDateTime(arguments: Bundle?): DateTime? {
            // -1, the default that LongArgumentConfig and DateTimeArgumentConfig set, counts as no
            // time, so the result is null rather than a moment 1 ms before the epoch.
            return arguments?.getLong("key.dateTime", -1L)?.takeIf { it != -1L }?.let {
                DateTime(it)
            }
        }

        fun parseTravelCriteria(arguments: Bundle?): TravelCriteria? {
            // valueOf turns the stored text back into a TravelCriteria and throws when the text
            // names no constant.
            return arguments?.getString("key.travelCriteria")?.let {
                TravelCriteria.valueOf(it)
            }
        }
    }

    /**
     * Parcelable pair of the chosen time and criteria, with value equality over both fields.
     */
    class TravelTimeResult constructor(
        val dateTime: ZonedDateTime,
        val travelCriteria: TravelCriteria
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The field order here must match createFromParcel: first the time as a Serializable, then
         * the criteria by name.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeSerializable(dateTime)
            parcel.writeString(travelCriteria.name)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is TravelTimeResult) {
                return false
            }
            if (dateTime != other.dateTime) {
                return false
            }
            return travelCriteria == other.travelCriteria
        }

        override fun hashCode(): Int {
            // Combines both fields with the usual 31 multiplier, consistent with equals comparing
            // the same two fields.
            return 31 * dateTime.hashCode() + travelCriteria.hashCode()
        }

        override fun toString(): String {
            return "TravelTimeResult(dateTime=$dateTime, travelCriteria=$travelCriteria)"
        }

        companion object CREATOR : Parcelable.Creator<TravelTimeResult> {
            override fun createFromParcel(parcel: Parcel): TravelTimeResult {
                return TravelTimeResult(
                    parcel.readSerializable() as ZonedDateTime,
                    TravelCriteria.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<TravelTimeResult?> {
                return arrayOfNulls(size)
            }

        }
    }
}
