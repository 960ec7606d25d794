/*
 * Exposes a flow of booking updates for callers to collect.
 */
package app.booking.updates

import kotlinx.coroutines.flow.Flow

interface BookingUpdateSource {
    val updates: Flow<BookingUpdate>
}
