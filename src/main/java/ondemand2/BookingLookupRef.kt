/*
 * Wraps an OnDemandServiceImpl as a suspend booking-id lookup function, forwarding each call to
 * OnDemandServiceImpl.delegateGetBooking.
 */
package ondemand2

import booking2.Booking

internal class BookingLookupRef(
    private val receiver: OnDemandServiceImpl
) : suspend (String) -> BookingRepository2.ValueResult<Booking> {
    override suspend operator fun invoke(bookingId: String): BookingRepository2.ValueResult<Booking> =
        OnDemandServiceImpl.delegateGetBooking(receiver, bookingId)
}
