/*
 * Models a booking as immutable data: passengers and properties, status, journey legs, vehicle,
 * driver, review and cancellation cause, with equals, hashCode and toString written out by hand on
 * each non-enum class. Passenger and Property2 both implement BookingGuest and Parcelable, so
 * guests can merge them into one list, and each can be written to a Parcel and rebuilt through its
 * CREATOR. The option lookups go through bookingLeg, so they throw when no leg carries the
 * booking's id. Status ranks the progress of a ride and marks COMPLETED and CANCELLED as terminal.
 */
package booking2

import android.os.Parcel
import android.os.Parcelable
import app.journey.JourneyLeg

class Booking(
    val id: String,
    val journeyId: String,
    val passengers: List<Passenger>,
    val properties: List<Property2>,
    val status: Status,
    val phoneNumber: String?,
    val legs: List<JourneyLeg>,
    val vehicle: Vehicle?,
    val driver: Driver?,
    val review: Review?,
    val cancellationCause: CancellationCause?,
    val note: String?,
) {
    /**
     * Built on first read, passengers first and then properties. PUBLICATION mode lets racing
     * threads each run buildGuests, but only the first result is stored and returned to all of
     * them. The field is left out of equals and hashCode because it only derives from fields
     * already compared there.
     */
    val guests: List<BookingGuest> by lazy(LazyThreadSafetyMode.PUBLICATION) { buildGuests() }

    /**
     * A booking with 2 passengers and 1 property yields 3 guests. Each guest stands for its own
     * count, so the list size is not the number of people.
     */
    private fun buildGuests(): List<BookingGuest> = this.passengers + this.properties

    // The leg whose booking id matches this booking.
    fun bookingLeg(): JourneyLeg = requireNotNull(legs.firstOrNull { it.id == id })

    /**
     * Throws IllegalArgumentException both when no leg id equals the booking id and when that
     * leg's transit mode has null bookingOptions.
     */
    fun passengerOptions() = requireNotNull(bookingLeg().transitMode.bookingOptions).passengerTypes

    /**
     * Fails under the same two conditions as passengerOptions.
     */
    fun propertyOptions() = requireNotNull(bookingLeg().transitMode.bookingOptions).properties

    /**
     * Compares fields in declaration order and stops at the first difference. Lists compare
     * element by element, so the same passengers in another order make the bookings unequal.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) true
        else if (other !is Booking) false
        else if (this.id != other.id) false
        else if (this.journeyId != other.journeyId) false
        else if (this.passengers != other.passengers) false
        else if (this.properties != other.properties) false
        else if (this.status != other.status) false
        else if (this.phoneNumber != other.phoneNumber) false
        else if (this.legs != other.legs) false
        else if (this.vehicle != other.vehicle) false
        else if (this.driver != other.driver) false
        else if (this.review != other.review) false
        else if (this.cancellationCause != other.cancellationCause) false
        else if (this.note != other.note) false
        else true
    }

    /**
     * Folds every field compared in equals with a multiplier of 31, so equal bookings hash
     * equally. Null nullable fields add 0 through Kotlin's Any?.hashCode, and Int overflow simply
     * wraps.
     */
    override fun hashCode(): Int {
        var result = this.id.hashCode()
        result *= 31
        result += this.journeyId.hashCode()
        result *= 31
        result += this.passengers.hashCode()
        result *= 31
        result += this.properties.hashCode()
        result *= 31
        result += this.status.hashCode()
        result *= 31
        result += this.phoneNumber.hashCode()
        result *= 31
        result += this.legs.hashCode()
        result *= 31
        result += this.vehicle.hashCode()
        result *= 31
        result += this.driver.hashCode()
        result *= 31
        result += this.review.hashCode()
        result *= 31
        result += this.cancellationCause.hashCode()
        result *= 31
        result += this.note.hashCode()
        return result
    }

    override fun toString(): String {
        return "Booking(id=$id, journeyId=$journeyId, passengers=$passengers, properties=$properties, status=$status," +
            " phoneNumber=$phoneNumber, legs=$legs, vehicle=$vehicle, driver=$driver, review=$review," +
            " cancellationCause=$cancellationCause, note=$note)"
    }

    /**
     * Common shape of Passenger and Property2, so screens can list both kinds of guest together.
     */
    interface BookingGuest : Parcelable {
        val count: Int
        val iconUrl: String
        val displayName: String

    }

    /**
     * Same fields and parcel layout as Passenger, but equals checks the class, so a Property2
     * never equals a Passenger with identical values.
     */
    class Property2(
        override val displayName: String,
        val type: String,
        override val count: Int,
        override val iconUrl: String,
    ) : Parcelable, BookingGuest {
        /**
         * 0 because no file descriptors are written to the parcel.
         */
        override fun describeContents() = 0

        override fun equals(other: Any?): Boolean {
            return if (this === other) true
            else if (other !is Property2) false
            else if (this.displayName != other.displayName) false
            else if (this.type != other.type) false
            else if (this.count != other.count) false
            else if (this.iconUrl != other.iconUrl) false
            else true
        }

        override fun hashCode(): Int {
            var result = this.displayName.hashCode()
            result *= 31
            result += this.type.hashCode()
            result *= 31
            // count is already an Int, so it is added directly. With displayName hash 1, type hash
            // 2, count 3 and iconUrl hash 4, the result is ((1·31+2)·31+3)·31+4 = 31810.
            result += this.count
            result *= 31
            result += this.iconUrl.hashCode()
            return result
        }

        override fun toString() = "Property(displayName=$displayName, type=$type, count=$count, iconUrl=$iconUrl)"

        /**
         * Field order here must match createFromParcel exactly, since a Parcel is read back
         * positionally.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.displayName)
            dest.writeString(this.type)
            dest.writeInt(this.count)
            dest.writeString(this.iconUrl)
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a static field, which is where Android looks for it when
             * unparcelling.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<Property2> = PropertyCreator()
        }

        class PropertyCreator : Parcelable.Creator<Property2> {
            /**
             * Reads in write order. A null string in the parcel makes !! throw
             * NullPointerException instead of building a guest with missing text.
             */
            override fun createFromParcel(parcel: Parcel) = Property2(
                displayName = parcel.readString()!!,
                type = parcel.readString()!!,
                count = parcel.readInt(),
                iconUrl = parcel.readString()!!,
            )

            override fun newArray(size: Int) = arrayOfNulls<Property2>(size)
        }
    }

    /**
     * Declaration order follows the ride's progress. isAtLeast spells the ranking out by name
     * instead of relying on ordinal.
     */
    enum class Status {
        PROCESSING,
        ACCEPTED,
        ARRIVING,
        IN_PROGRESS,
        COMPLETED,
        CANCELLED;

        /**
         * Reads as "this is at or past status". Every status is at least PROCESSING. Only
         * ARRIVING, IN_PROGRESS, COMPLETED and CANCELLED are at least ARRIVING. COMPLETED and
         * CANCELLED count only as themselves, so CANCELLED.isAtLeast(COMPLETED) is false, while
         * COMPLETED.isAtLeast(IN_PROGRESS) is true.
         */
        fun isAtLeast(status: Status) = when (status) {
            PROCESSING -> true
            ACCEPTED -> this != PROCESSING
            ARRIVING -> this != PROCESSING && this != ACCEPTED
            IN_PROGRESS -> this != PROCESSING && this != ACCEPTED && this != ARRIVING
            COMPLETED -> this == COMPLETED
            CANCELLED -> this == CANCELLED
        }

        companion object {
            /**
             * Declared as an extension inside the companion, so callers outside Status must import
             * it or have the companion in scope before writing status.isTerminal().
             */
            fun Status.isTerminal() = this == COMPLETED || this == CANCELLED
        }
    }

    enum class CancellationCause {
        NO_DRIVERS_AVAILABLE,
        NO_SHOW,
        ADMIN_CANCELLED,
        DRIVER_CANCELLED,
        RIDER_CANCELLED,
        OTHER,
    }

    class Vehicle(
        val id: String?,
        val name: String?,
        val licensePlate: String?,
        val make: String?,
        val model: String?,
        val imageUrl: String?,
        val aerialImageURL: String?,
    ) {
        override fun equals(other: Any?): Boolean {
            return if (this === other) true
            else if (other !is Vehicle) false
            else if (this.id != other.id) false
            else if (this.name != other.name) false
            else if (this.licensePlate != other.licensePlate) false
            else if (this.make != other.make) false
            else if (this.model != other.model) false
            else if (this.imageUrl != other.imageUrl) false
            else if (this.aerialImageURL != other.aerialImageURL) false
            else true
        }

        /**
         * Every property is nullable, so a Vehicle with all fields null hashes to 0.
         */
        override fun hashCode(): Int {
            var result = this.id.hashCode()
            result *= 31
            result += this.name.hashCode()
            result *= 31
            result += this.licensePlate.hashCode()
            result *= 31
            result += this.make.hashCode()
            result *= 31
            result += this.model.hashCode()
            result *= 31
            result += this.imageUrl.hashCode()
            result *= 31
            result += this.aerialImageURL.hashCode()
            return result
        }

        override fun toString(): String {
            return "Vehicle(id=$id, name=$name, licensePlate=$licensePlate, make=$make, model=$model," +
                " imageUrl=$imageUrl, aerialImageURL=$aerialImageURL)"
        }
    }

    class Driver(
        val name: String?,
        val phoneNumber: String?,
        val photoUrl: String?,
        val rating: Double?,
    ) {
        override fun equals(other: Any?): Boolean {
            return if (this === other) true
            else if (other !is Driver) false
            else if (this.name != other.name) false
            else if (this.phoneNumber != other.phoneNumber) false
            else if (this.photoUrl != other.photoUrl) false
            else if (this.rating != other.rating) false
            else true
        }

        override fun hashCode(): Int {
            var result = this.name.hashCode()
            result *= 31
            result += this.phoneNumber.hashCode()
            result *= 31
            result += this.photoUrl.hashCode()
            result *= 31
            result += this.rating.hashCode()
            return result
        }

        override fun toString() = "Driver(name=$name, phoneNumber=$phoneNumber, photoUrl=$photoUrl, rating=$rating)"
    }

    /**
     * Written to and read from a Parcel in the order displayName, type, count, iconUrl, and every
     * string must be non-null when read back.
     */
    class Passenger(
        override val displayName: String,
        val type: String,
        override val count: Int,
        override val iconUrl: String,
    ) : Parcelable, BookingGuest {
        override fun describeContents() = 0

        override fun equals(other: Any?): Boolean {
            return if (this === other) true
            else if (other !is Passenger) false
            else if (this.displayName != other.displayName) false
            else if (this.type != other.type) false
            else if (this.count != other.count) false
            else if (this.iconUrl != other.iconUrl) false
            else true
        }

        override fun hashCode(): Int {
            var result = this.displayName.hashCode()
            result *= 31
            result += this.type.hashCode()
            result *= 31
            result += this.count
            result *= 31
            result += this.iconUrl.hashCode()
            return result
        }

        override fun toString() = "Passenger(displayName=$displayName, type=$type, count=$count, iconUrl=$iconUrl)"

        /**
         * Must stay in step with PassengerCreator.createFromParcel, which reads the same four
         * values in the same order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.displayName)
            dest.writeString(this.type)
            dest.writeInt(this.count)
            dest.writeString(this.iconUrl)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Passenger> = PassengerCreator()
        }

        class PassengerCreator : Parcelable.Creator<Passenger> {
            override fun createFromParcel(parcel: Parcel) = Passenger(
                displayName = parcel.readString()!!,
                type = parcel.readString()!!,
                count = parcel.readInt(),
                iconUrl = parcel.readString()!!,
            )

            /**
             * Returns an array of nulls that the Parcel machinery fills in.
             */
            override fun newArray(size: Int) = arrayOfNulls<Passenger>(size)
        }
    }

    class Review(
        val rating: Double,
        val comment: String?,
    ) {
        /**
         * Uses compareTo rather than == on rating so that NaN equals NaN and 0.0 differs from
         * -0.0, matching how Double.hashCode treats those values.
         */
        override fun equals(other: Any?): Boolean {
            return if (this === other) true
            else if (other !is Review) false
            else if (this.rating.compareTo(other.rating) != 0) false
            else if (this.comment != other.comment) false
            else true
        }

        override fun hashCode(): Int {
            var result = this.rating.hashCode()
            result *= 31
            result += this.comment.hashCode()
            return result
        }

        override fun toString() = "Review(rating=$rating, comment=$comment)"
    }
}
