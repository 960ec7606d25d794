/*
 * Suspend lookup function that forwards each booking id, with the held OnDemandServiceImpl, to
 * OnDemandServiceImpl.delegateGetBooking.
 */
package ondemand2

import booking2.Booking

internal class BookingLookupRefAlt(
    private val receiver: OnDemandServiceImpl
) : suspend (String) -> BookingRepository2.ValueResult<Booking> {
    override suspend operator fun invoke(bookingId: String): BookingRepository2.ValueResult<Booking> =
        OnDemandServiceImpl.delegateGetBooking(receiver, bookingId)
}
