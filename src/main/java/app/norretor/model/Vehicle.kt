/*
 * Defines a vehicle position record that Android can pass between components as a Parcelable, with
 * value-based equality and a readable toString. writeToParcel flattens the thirteen properties
 * into a Parcel in declaration order, and the CREATOR in the companion rebuilds an instance by
 * reading them back in that same order, so the two form one wire format that must change together.
 * Coordinates go through LatLngParcelizer, and the trip, route and stop ids go through their own
 * parcel writers and parcelize creators. equals and hashCode cover the same thirteen properties.
 */
package app.norretor.model

import android.os.Parcel
import android.os.Parcelable
import app.model.Coordinate
import app.transit5.Stop
import app.trip.model.Trip
import com.velrilia.app.base.utils.HexColor
import maps.parcel.LatLngParcelizer
import kotlinx.parcelize.parcelableCreator
import route2.Route

class Vehicle(
    val id: String,
    val transitMode: String,
    val orientation: Float,
    val coordinate: Coordinate,
    val tripId: Trip.UniqueTripId,
    val routeId: Route.UniqueRouteId,
    val stopId: Stop.UniqueStopId,
    val headSign: String?,
    val shortCode: String?,
    val symbolCode: String?,
    @HexColor val color: Int?,
    @HexColor val textColor: Int?,
    val iconUrl: String?,
) : Parcelable {

    /**
     * Every write here has a matching read at the same position in createFromParcel; reordering or
     * adding a field on one side only shifts every later read onto the wrong bytes.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(transitMode)
        dest.writeFloat(orientation)
        // The with block brings LatLngParcelizer's writeToParcel extension into scope for
        // Coordinate, pairing with LatLngParcelizer.readFromParcel on the read side.
        with(LatLngParcelizer) { coordinate.writeToParcel(dest, flags) }
        tripId.writeToParcel(dest, flags)
        routeId.writeToParcel(dest, flags)
        stopId.writeToParcel(dest, flags)
        dest.writeString(headSign)
        dest.writeString(shortCode)
        dest.writeString(symbolCode)
        // Parcel has no nullable int, so a presence flag goes first: color 0xFF0000 writes 1 then
        // 16711680, while null writes only 0, which keeps a real value of 0 distinct from absent.
        if (color == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(color)
        }
        if (textColor == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(textColor)
        }
        dest.writeString(iconUrl)
    }

    /**
     * Zero declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Vehicle) return false

        if (id != other.id) return false
        if (transitMode != other.transitMode) return false
        // Float compareTo rather than == makes NaN equal to NaN and 0.0f unequal to -0.0f, which
        // agrees with Float.hashCode so equal objects share a hash.
        if (orientation.compareTo(other.orientation) != 0) return false
        if (coordinate != other.coordinate) return false
        if (tripId != other.tripId) return false
        if (routeId != other.routeId) return false
        if (stopId != other.stopId) return false
        if (headSign != other.headSign) return false
        if (shortCode != other.shortCode) return false
        if (symbolCode != other.symbolCode) return false
        if (color != other.color) return false
        if (textColor != other.textColor) return false
        if (iconUrl != other.iconUrl) return false

        return true
    }

    /**
     * Folds the same properties that equals checks with the usual 31 multiplier, letting null
     * optionals contribute 0; integer overflow simply wraps.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + transitMode.hashCode()
        result = 31 * result + orientation.hashCode()
        result = 31 * result + coordinate.hashCode()
        result = 31 * result + tripId.hashCode()
        result = 31 * result + routeId.hashCode()
        result = 31 * result + stopId.hashCode()
        result = 31 * result + (headSign?.hashCode() ?: 0)
        result = 31 * result + (shortCode?.hashCode() ?: 0)
        result = 31 * result + (symbolCode?.hashCode() ?: 0)
        result = 31 * result + (color?.hashCode() ?: 0)
        result = 31 * result + (textColor?.hashCode() ?: 0)
        result = 31 * result + (iconUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "Vehicle(" +
                "id=$id, " +
                "transitMode=$transitMode, " +
                "orientation=$orientation, " +
                "coordinate=$coordinate, " +
                "tripId=$tripId, " +
                "routeId=$routeId, " +
                "stopId=$stopId, " +
                "headSign=$headSign, " +
                "shortCode=$shortCode, " +
                "symbolCode=$symbolCode, " +
                "color=$color, " +
                "textColor=$textColor, " +
                "iconUrl=$iconUrl" +
                ")"

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Vehicle> = object : Parcelable.Creator<Vehicle> {
            override fun createFromParcel(parcel: Parcel): Vehicle {
                // id and transitMode are read with !!, so a parcel holding null in either position
                // throws NullPointerException instead of building a Vehicle.
                return Vehicle(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readFloat(),
                    LatLngParcelizer.readFromParcel(parcel),
                    parcelableCreator<Trip.UniqueTripId>().createFromParcel(parcel),
                    parcelableCreator<Route.UniqueRouteId>().createFromParcel(parcel),
                    parcelableCreator<Stop.UniqueStopId>().createFromParcel(parcel),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString()
                )
            }

            // Returns an all-null array of the requested size for Parcel to fill.
            override fun newArray(size: Int): Array<Vehicle?> {
                return arrayOfNulls(size)
            }
        }
    }
}
