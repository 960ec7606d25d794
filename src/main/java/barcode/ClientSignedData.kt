package barcode

import app.escape.EscapeFacade
import protocol.FieldEncoding
import protocol.Message
import protocol.ProtoWriter
import app.protocol.ProtocolVersion
import com.squareup.wire.ProtoAdapter
import bytes.ByteString

/**
 * Payload that Barcode carries as clientSignedData. Every default equals the proto3 default, so a
 * default-built instance encodes to nothing beyond its unknown fields.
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
     * Folds each field in with a factor of 37, starting from the unknown fields. Long.hashCode()
     * xors the high and low halves, so a timeSlotId of 5 adds 5.
     */
    override fun hashCode(): Int {
        var result: Int = super.cachedHashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + formatVersion.hashCode()
            result = result * 37 + timeSlotId.hashCode()
            result = result * 37 + signatureDateTimeUtc.hashCode()
            result = result * 37 + serverData.hashCode()
            super.cachedHashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        // Only formatVersion goes through EscapeFacade.escape. The numeric and byte fields are
        // printed as they are.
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
                // Fields are written from tag 4 down to tag 1, after the unknown fields. A zero or
                // empty value is never written, so 0 and "" cannot be told apart from an unset
                // field once decoded.
                override fun encode(writer: ProtoWriter, value: ClientSignedData) {
                    writer.writeBytes(value.unknownFields)
                    if (value.serverData != ByteString.EMPTY) ProtoAdapter.I.encodeWithTag(writer, 4, value.serverData)
                    if (value.signatureDateTimeUtc != 0L) ProtoAdapter.w.encodeWithTag(writer, 3, value.signatureDateTimeUtc)
                    if (value.timeSlotId != 0L) ProtoAdapter.w.encodeWithTag(writer, 2, value.timeSlotId)
                    if (value.formatVersion != "") ProtoAdapter.J.encodeWithTag(writer, 1, value.formatVersion)
                }
            }
    }
}
