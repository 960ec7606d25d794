/*
 * Defines an immutable proto3 message with a string, two int64 values and a byte string, plus a
 * companion adapter that the Message base class uses to serialize it. Every field is optional on
 * the wire: a value equal to its default ("" , 0 or empty bytes) is never written, and it decodes
 * back to that default. Instances come only from the constructor, because newBuilder always
 * throws. Equality and hashing also cover unknown fields that were preserved from decoded input.
 */
package barcode

import app.escape.EscapeFacade
import com.squareup.wire.FieldEncoding
import protocol.Message
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax as ProtocolVersion
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoAdapter
import okio.ByteString

/**
 * All defaults match the proto3 defaults, so ClientSignedData() encodes to zero bytes and equals
 * any decoded empty message.
 */
class ClientSignedData(
    formatVersion: String = "",
    timeSlotId: Long = 0L,
    signatureDateTimeUtc: Long = 0L,
    serverData: ByteString = ByteString.EMPTY,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<ClientSignedData>(client_signed_data_proto_adapter, unknownFields) {
    val formatVersion: String = formatVersion

    val timeSlotId: Long = timeSlotId

    val signatureDateTimeUtc: Long = signatureDateTimeUtc

    val serverData: ByteString = serverData

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is ClientSignedData) {
            return false
        }
        if (this.unknownFields != other.unknownFields) {
            return false
        }
        if (formatVersion != other.formatVersion) {
            return false
        }
        if (timeSlotId != other.timeSlotId) {
            return false
        }
        if (signatureDateTimeUtc != other.signatureDateTimeUtc) {
            return false
        }
        if (serverData != other.serverData) {
            return false
        }
        return true
    }

    /**
     * Caches the result in super.hashCode, with 0 meaning not yet computed. A combined value of
     * exactly 0 is simply recomputed on each call.
     */
    override fun hashCode(): Int {
        var result: Int = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + formatVersion.hashCode()
            result = result * 37 + timeSlotId.hashCode()
            result = result * 37 + signatureDateTimeUtc.hashCode()
            result = result * 37 + serverData.hashCode()
            super.hashCode = result
        }
        return result
    }

    override fun newBuilder(): Nothing = throw AssertionError("ClientSignedData has no builder")

    /**
     * Only formatVersion passes through EscapeFacade.escape. The numbers print as decimals, and
     * serverData uses ByteString's own toString.
     */
    override fun toString(): String {
        val result = mutableListOf<String>()
        result += """formatVersion=${EscapeFacade.escape(formatVersion)}"""
        result += """timeSlotId=$timeSlotId"""
        result += """signatureDateTimeUtc=$signatureDateTimeUtc"""
        result += """serverData=$serverData"""
        return result.joinToString(prefix = "ClientSignedData{", separator = ", ", postfix = "}")
    }

    companion object {
        @JvmField
        val client_signed_data_proto_adapter: ProtoAdapter<ClientSignedData> =
            object : ProtoAdapter<ClientSignedData>(
                FieldEncoding.LENGTH_DELIMITED,
                ClientSignedData::class,
                "type.googleapis.com/com.velrilia.nexum.barcode.ClientSignedData",
                ProtocolVersion.PROTO_3,
                null,
                "com/velrilia/nexum/barcode/barcode.proto"
            ) {
                // The reverse writer builds output back to front. Emitting unknown fields, then
                // tags 4, 3, 2 and 1 produces the forward order 1, 2, 3, 4, then unknown fields,
                // matching the other encode.
                override fun encode(writer: ReverseProtoWriter, value: ClientSignedData) {
                    writer.writeBytes(value.unknownFields)
                    if (value.serverData != ByteString.EMPTY) ProtoAdapter.BYTES.encodeWithTag(writer, 4, value.serverData)
                    // A value of 0 is skipped, so on the wire a zero timestamp cannot be told
                    // apart from an unset one.
                    if (value.signatureDateTimeUtc != 0L) ProtoAdapter.INT64.encodeWithTag(writer, 3, value.signatureDateTimeUtc)
                    if (value.timeSlotId != 0L) ProtoAdapter.INT64.encodeWithTag(writer, 2, value.timeSlotId)
                    if (value.formatVersion != "") ProtoAdapter.STRING.encodeWithTag(writer, 1, value.formatVersion)
                }

                override fun encode(writer: com.squareup.wire.ProtoWriter, value: ClientSignedData) {
                    if (value.formatVersion != "") ProtoAdapter.STRING.encodeWithTag(writer, 1, value.formatVersion)
                    if (value.timeSlotId != 0L) ProtoAdapter.INT64.encodeWithTag(writer, 2, value.timeSlotId)
                    if (value.signatureDateTimeUtc != 0L) ProtoAdapter.INT64.encodeWithTag(writer, 3, value.signatureDateTimeUtc)
                    if (value.serverData != ByteString.EMPTY) ProtoAdapter.BYTES.encodeWithTag(writer, 4, value.serverData)
                    writer.writeBytes(value.unknownFields)
                }

                // INT64 values are varints. For example, timeSlotId = 300 costs 1 tag byte + 2
                // varint bytes = 3, while any negative value takes 10 varint bytes plus the tag.
                override fun encodedSize(value: ClientSignedData): Int = value.unknownFields.size +
                    (if (value.formatVersion != "") ProtoAdapter.STRING.encodedSizeWithTag(1, value.formatVersion) else 0) +
                    (if (value.timeSlotId != 0L) ProtoAdapter.INT64.encodedSizeWithTag(2, value.timeSlotId) else 0) +
                    (if (value.signatureDateTimeUtc != 0L) ProtoAdapter.INT64.encodedSizeWithTag(3, value.signatureDateTimeUtc) else 0) +
                    (if (value.serverData != ByteString.EMPTY) ProtoAdapter.BYTES.encodedSizeWithTag(4, value.serverData) else 0)

                override fun decode(reader: ProtoReader): ClientSignedData {
                    var formatVersion = ""
                    var timeSlotId = 0L
                    var signatureDateTimeUtc = 0L
                    var serverData: ByteString = ByteString.EMPTY
                    // Absent tags leave the defaults above in place, and a repeated tag keeps its
                    // last value. Unrecognised tags are gathered into unknownFields so encoding
                    // again reproduces them.
                    val unknownFields = reader.forEachTag { tag ->
                        when (tag) {
                            1 -> formatVersion = ProtoAdapter.STRING.decode(reader)
                            2 -> timeSlotId = ProtoAdapter.INT64.decode(reader)
                            3 -> signatureDateTimeUtc = ProtoAdapter.INT64.decode(reader)
                            4 -> serverData = ProtoAdapter.BYTES.decode(reader)
                            else -> reader.readUnknownField(tag)
                        }
                    }
                    return ClientSignedData(formatVersion, timeSlotId, signatureDateTimeUtc, serverData, unknownFields)
                }

                // Returns a copy with all four fields unchanged and unknownFields dropped.
                override fun redact(value: ClientSignedData): ClientSignedData =
                    ClientSignedData(value.formatVersion, value.timeSlotId, value.signatureDateTimeUtc, value.serverData)
            }
    }
}
