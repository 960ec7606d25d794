/*
 * Carries a past booking between Android components as a Parcelable: trip endpoints and times,
 * route geometry, status, guest entries, an optional rider review, line style and note, along with
 * two nested parcelable value types. The private Parcel constructor reads fields in exactly the
 * order writeToParcel writes them, so any change to one must be mirrored in the other. Lists
 * travel as a size followed by their elements, the review is preceded by a presence int, and enums
 * travel by name. CREATOR connects the private constructor to Android's unparceling.
 */
package app.booking.history

import android.os.Parcel
import android.os.Parcelable
import app.model.Coordinate
import app.transit4.EnrichedTransitMode.LineStyle
import booking2.Booking.BookingGuest
import maps.parcel.LatLngParcelizer
import java.time.Instant

data class HistoricalBookingDetail(
    val id: String,
    val iconUrl: String,
    val vehicleName: String?,
    val destinationName: String?,
    val destinationInstant: Instant?,
    val originName: String?,
    val originInstant: Instant,
    val originCoordinate: Coordinate,
    val destinationCoordinate: Coordinate,
    val geometry: List<Coordinate>,
    val journeyLineColor: Int,
    val status: BookingStatus,
    val bookingAttributes: List<BookingGuest>,
    val riderReview: Review?,
    val lineStyle: LineStyle,
    val note: String?
) : Parcelable {

    enum class BookingStatus { COMPLETED, CANCELLED, NO_SHOW }

    /**
     * Non-null fields are read with !! or a non-null cast, so a null in any of those slots throws
     * here. Enum names that no constant matches make valueOf throw IllegalArgumentException.
     */
    private constructor(from: Parcel) : this(
        id = from.readString()!!,
        iconUrl = from.readString()!!,
        vehicleName = from.readString(),
        destinationName = from.readString(),
        destinationInstant = from.readSerializable() as Instant?,
        originName = from.readString(),
        originInstant = from.readSerializable() as Instant,
        originCoordinate = LatLngParcelizer.readFromParcel(from),
        destinationCoordinate = LatLngParcelizer.readFromParcel(from),
        geometry = from.readInt().let { size ->
            ArrayList<Coordinate>(size).apply {
                // Consumes exactly the count read just before, so a count of 3 reads three
                // coordinates and a count of 0 leaves an empty list.
                repeat(size) {
                    add(
                        LatLngParcelizer.readFromParcel(
                            from
                        )
                    )
                }
            }
        },
        journeyLineColor = from.readInt(),
        status = BookingStatus.valueOf(from.readString()!!),
        bookingAttributes = from.readInt().let { size ->
            ArrayList<BookingGuest>(size).apply {
                // The guest count is read first, and each guest is loaded with this class's class
                // loader. A null entry fails on the !!.
                repeat(size) {
                    add(from.readParcelable(HistoricalBookingDetail::class.java.classLoader)!!)
                }
            }
        },
        riderReview = if (from.readInt() == 0) null else Review.CREATOR.createFromParcel(from),
        lineStyle = LineStyle.valueOf(from.readString()!!),
        note = from.readString()
    )

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    override fun describeContents(): Int = 0
    /**
     * The write order below must match the read order in the Parcel constructor, field for field.
     */
    override fun writeToParcel(to: Parcel, flags: Int): Unit = to.run {
        writeString(id)
        writeString(iconUrl)
        writeString(vehicleName)
        writeString(destinationName)
        // Instant is Serializable, so writeSerializable accepts it and also accepts null for the
        // optional destination time.
        writeSerializable(destinationInstant)
        writeString(originName)
        writeSerializable(originInstant)
        with(LatLngParcelizer) { originCoordinate.writeToParcel(to, flags) }
        with(LatLngParcelizer) { destinationCoordinate.writeToParcel(to, flags) }
        // The size is written before the coordinates so the reader knows how many to consume.
        writeInt(geometry.size)
        geometry.forEach { with(LatLngParcelizer) { it.writeToParcel(to, flags) } }
        writeInt(journeyLineColor)
        // The status is stored by constant name, so renaming a constant breaks reading any parcel
        // written under the old name.
        writeString(status.name)
        writeInt(bookingAttributes.size)
        bookingAttributes.forEach { writeParcelable(it, flags) }
        // Presence flag, followed by the review when there is one
        if (riderReview == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The review adds no flag of its own, because the reader calls Review.CREATOR directly
            // after seeing 1.
            riderReview.writeToParcel(to, flags)
        }
        writeString(lineStyle.name)
        writeString(note)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HistoricalBookingDetail> =
            object : Parcelable.Creator<HistoricalBookingDetail> {
                override fun createFromParcel(from: Parcel): HistoricalBookingDetail =
                    HistoricalBookingDetail(
                        from
                    )

                override fun newArray(size: Int): Array<HistoricalBookingDetail?> = arrayOfNulls(
                    size
                )
            }
    }

    /**
     * Written as the rating double followed by the nullable comment. Its constructor reads them
     * back in the same order.
     */
    data class Review(val rating: Double, val comment: String?) : Parcelable {
        private constructor(from: Parcel) : this(
            rating = from.readDouble(),
            comment = from.readString()
        )

        override fun describeContents(): Int = 0
        override fun writeToParcel(to: Parcel, flags: Int): Unit = to.run {
            writeDouble(rating)
            writeString(comment)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Review> =
                object : Parcelable.Creator<Review> {
                    override fun createFromParcel(from: Parcel): Review = Review(from)
                    override fun newArray(size: Int): Array<Review?> = arrayOfNulls(size)
                }
        }
    }

    /**
     * displayName and iconUrl are read back with !!, so each must be written non-null. The count
     * travels as a plain int.
     */
    data class PassengerOrProperty(
        val displayName: String,
        val iconUrl: String,
        val count: Int
    ) : Parcelable {
        private constructor(from: Parcel) : this(
            displayName = from.readString()!!,
            iconUrl = from.readString()!!,
            count = from.readInt()
        )

        override fun describeContents(): Int = 0
        override fun writeToParcel(to: Parcel, flags: Int): Unit = to.run {
            writeString(displayName)
            writeString(iconUrl)
            writeInt(count)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PassengerOrProperty> =
                object : Parcelable.Creator<PassengerOrProperty> {
                    override fun createFromParcel(from: Parcel): PassengerOrProperty =
                        PassengerOrProperty(
                            from
                        )

                    override fun newArray(size: Int): Array<PassengerOrProperty?> =
                        arrayOfNulls(
                            size
                        )
                }
        }
    }
}
