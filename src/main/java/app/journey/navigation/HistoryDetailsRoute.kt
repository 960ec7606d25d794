/*
 * Route to the details of a past booking, which carries the whole HistoricalBookingDetail inside
 * the URL. The constructor Base64-encodes the object with toBase64, URL-encodes that text and puts
 * it in place of the placeholder in ROUTE_PATTERN. navType tells the navigation library how to
 * turn that path segment back into the object (parseValue). It also tells the library how to store
 * and fetch the object in a Bundle as a parcelable. getHistoricalBookingDetails then reads the
 * object from the destination arguments.
 */
package app.journey.navigation

import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.Base64
import androidx.navigation.NavType
import app.booking.history.HistoricalBookingDetail
import app.ext.toBase64
import navigation2.NavDirections

internal class HistoryDetailsRoute(historicalBookingDetailUI: HistoricalBookingDetail) : NavDirections {

    override val arguments: Bundle? = null

    override val destination: String
        get() = url

    internal val url: String

    companion object {
        const val KEY_HISTORICAL_BOOKING_DETAILS = "onDemandHistoryDetails"

        private const val ROUTE_PATTERN = "ondemand/history/details/{$KEY_HISTORICAL_BOOKING_DETAILS}"

        val routePattern: String
            get() = ROUTE_PATTERN

        fun getHistoricalBookingDetails(bundle: Bundle): HistoricalBookingDetail {
            // Throws IllegalArgumentException when the key is absent or holds null.
            return bundle.getParcelable(KEY_HISTORICAL_BOOKING_DETAILS)
                ?: throw IllegalArgumentException("Required value was null.")
        }

        fun putHistoricalBookingDetails(bundle: Bundle, historicalBookingDetailUI: HistoricalBookingDetail) {
            return bundle.putParcelable(KEY_HISTORICAL_BOOKING_DETAILS, historicalBookingDetailUI)
        }

        /**
         * The false argument marks the type as not nullable, so an argument of this type cannot be
         * null.
         */
        val navType: NavType<HistoricalBookingDetail> = object : NavType<HistoricalBookingDetail>(false) {
            override fun get(bundle: Bundle, key: String): HistoricalBookingDetail? {
                return bundle.getParcelable<Parcelable>(key) as? HistoricalBookingDetail
            }

            // Rebuilds the parcelable from its Base64-encoded parcel bytes.
            override fun parseValue(value: String): HistoricalBookingDetail {
                val bytes = Base64.decode(value, Base64.DEFAULT)
                val parcel = Parcel.obtain()
                parcel.unmarshall(bytes, 0, bytes.size)
                // unmarshall leaves the read position at the end of the data. Rewinding to 0 lets
                // createFromParcel read from the first byte.
                parcel.setDataPosition(0)
                val parcelable: HistoricalBookingDetail? = try {
                    @Suppress("UNCHECKED_CAST")
                    val creator = HistoricalBookingDetail::class.java.getField("CREATOR")
                        .get(null) as Parcelable.Creator<HistoricalBookingDetail>
                    creator.createFromParcel(parcel)
                } catch (e: Exception) {
                    throw RuntimeException("Could not convert base64 back to parcelable", e)
                } finally {
                    // Recycles the parcel whether creation succeeds or throws, after the object
                    // has been built.
                    parcel.recycle()
                }
                return parcelable!!
            }

            override fun put(bundle: Bundle, key: String, value: HistoricalBookingDetail) {
                bundle.putParcelable(key, value)
            }
        }
    }

    init {
        val base64EncodedUI = Uri.encode(historicalBookingDetailUI.toBase64())

        url = ROUTE_PATTERN.replace("{${KEY_HISTORICAL_BOOKING_DETAILS}}", base64EncodedUI)
    }
}
