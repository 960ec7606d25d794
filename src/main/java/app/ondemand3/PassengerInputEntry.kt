/*
 * Holds a passenger count for one passenger type, with its allowed range, name, icon and
 * description. It can be passed in Android bundles and encoded by kotlinx.serialization under a
 * fixed serial name.
 */
package app.ondemand3

import android.os.Parcelable
import app.transit4.PassengerSpec
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A parcelable input entry that represents a number of passengers for a given passenger type.
 */
@Serializable
@SerialName("com.velrilia.mobility.app.ondemand.PassengerInputEntry")
@Parcelize
data class PassengerInputEntry(
    val passengerType: String,
    override val quantity: Int,
    override val name: String,
    override val min: Int,
    override val max: Int,
    val iconUrl: String,
    override val description: String?
) : MiraLioEntry, Parcelable {
    companion object {
        /**
         * Starts quantity at the spec's default and uses the spec's id as passengerType.
         */
        fun fromPassenger(passenger: PassengerSpec) = PassengerInputEntry(
            passenger.id,
            passenger.default,
            passenger.name,
            passenger.min,
            passenger.max,
            passenger.iconUrl,
            passenger.description
        )
    }

    /**
     * Returns a changed copy and leaves this entry unchanged.
     */
    override fun withQuantity(quantity: Int) = copy(quantity = quantity)
}
