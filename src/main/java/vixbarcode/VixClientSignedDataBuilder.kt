package vixbarcode

import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoWriter
import okio.Buffer
import okio.ByteString

/**
 * Builds the client-signed data of a Vix barcode: the fields of barcode.ClientSignedData (format
 * version, time slot, signature time in UTC seconds, server data; tags 1-4) followed by the
 * product of the wallet when there is one (serial number, activation time in UTC seconds, product
 * id, issuer id; tags 5-8), protobuf-encoded. Absent and zero values are not written, as in
 * ClientSignedData.
 */
class VixClientSignedDataBuilder(
    private val formatVersion: String,
    private val timeSlotId: Long,
    private val signatureDateTimeUtc: Long,
    private val serverData: ByteString,
    private val productSerialNumber: Long?,
    private val productActivatedTimeUtc: Long?,
    private val productId: Long?,
    private val productIssuerId: Long?,
) {
    fun build(): ByteString {
        val buffer = Buffer()
        val writer = ProtoWriter(buffer)
        if (formatVersion != "") ProtoAdapter.STRING.encodeWithTag(writer, 1, formatVersion)
        if (timeSlotId != 0L) ProtoAdapter.INT64.encodeWithTag(writer, 2, timeSlotId)
        if (signatureDateTimeUtc != 0L) ProtoAdapter.INT64.encodeWithTag(writer, 3, signatureDateTimeUtc)
        if (serverData != ByteString.EMPTY) ProtoAdapter.BYTES.encodeWithTag(writer, 4, serverData)
        productSerialNumber?.let { ProtoAdapter.INT64.encodeWithTag(writer, 5, it) }
        productActivatedTimeUtc?.let { ProtoAdapter.INT64.encodeWithTag(writer, 6, it) }
        productId?.let { ProtoAdapter.INT64.encodeWithTag(writer, 7, it) }
        productIssuerId?.let { ProtoAdapter.INT64.encodeWithTag(writer, 8, it) }
        return buffer.readByteString()
    }
}
