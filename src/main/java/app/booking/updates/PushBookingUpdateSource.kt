package app.booking.updates

import app.ondemand6.OnDemandStatusUpdatePayload
import booking.BookingMapper
import booking2.Booking
import com.squareup.moshi.Moshi
import com.velrilia.mobility.app.norretor.ondemand.data.push.dto.OnDemandEtaUpdatePayload
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.reactive.asFlow
import push.MobilityPushMessage
import push.PushMessageSource

/**
 * The [BookingUpdateSource] over the app's push stream: the on-demand pushes "OnDemandStatusUpdate"
 * (payload {bookingId, status, cancellationCause}, statuses in any case) and "OnDemandEtaUpdate"
 * ({bookingId}). The tree has the interface, its consumers and the payload adapters, not this class:
 * written for the DI root. [moshi] must hold OndemandStatusUpdatePayloadAdapter
 * (app.di.modules.MoshiProvider.provideMoshi()).
 */
class PushBookingUpdateSource(
    pushMessageSource: PushMessageSource,
    private val moshi: Moshi,
) : BookingUpdateSource {

    override val updates: Flow<BookingUpdate> =
        pushMessageSource.messageStream().asFlow().mapNotNull { toUpdate(it) }

    private fun toUpdate(message: MobilityPushMessage): BookingUpdate? {
        val body = message.payloadBody ?: return null
        return try {
            when (message.typeName) {
                STATUS_UPDATE -> moshi.adapter(OnDemandStatusUpdatePayload::class.java).fromJson(body)?.let {
                    with(BookingMapper) {
                        BookingUpdate.StatusUpdate(
                            it.bookingId,
                            it.status.toBookingStatus(Booking.Status.PROCESSING),
                            it.cancellationCause?.toCancellationReason(Booking.CancellationCause.OTHER),
                        )
                    }
                }
                ETA_UPDATE -> moshi.adapter(OnDemandEtaUpdatePayload::class.java).fromJson(body)
                    ?.let { BookingUpdate.EtaUpdate(it.bookingId) }
                else -> null
            }
        } catch (e: Exception) {
            // A malformed payload is dropped; the stream goes on.
            null
        }
    }

    companion object {
        const val STATUS_UPDATE = "OnDemandStatusUpdate"
        const val ETA_UPDATE = "OnDemandEtaUpdate"
    }
}
