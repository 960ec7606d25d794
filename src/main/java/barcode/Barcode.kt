package barcode

import protocol.FieldEncoding
import protocol.Message
import protocol.ProtoWriter
import app.protocol.ProtocolVersion
import com.squareup.wire.ProtoAdapter
import bytes.ByteString

/**
 * Message carrying a signed payload and its signature as raw bytes. Both default to empty, which
 * encode treats the same as absent.
 */
class Barcode(
    clientSignedData: ByteString = ByteString.EMPTY,
    clientSignature: ByteString = ByteString.EMPTY,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<Barcode>(barcode_proto_adapter, unknownFields) {
    val clientSignedData: ByteString = clientSignedData

    val clientSignature: ByteString = clientSignature

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is Barcode) {
            return false
        }
        // Unknown fields count toward equality, so two barcodes that differ only in unrecognised
        // fields are not equal.
        if (this.unknownFields != other.unknownFields) {
            return false
        }
        if (clientSignedData != other.clientSignedData) {
            return false
        }
        if (clientSignature != other.clientSignature) {
            return false
        }
        return true
    }

    /**
     * A cached value of 0 means the hash has not been computed yet, so a hash that really is 0
     * gets recomputed on every call.
     */
    override fun hashCode(): Int {
        var result: Int = super.cachedHashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + clientSignedData.hashCode()
            result = result * 37 + clientSignature.hashCode()
            super.cachedHashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        result += """clientSignedData=$clientSignedData"""
        result += """clientSignature=$clientSignature"""
        return result.joinToString(prefix = "Barcode{", separator = ", ", postfix = "}")
    }

    companion object {
        @JvmField
        val barcode_proto_adapter: ProtoAdapter<Barcode> = object : ProtoAdapter<Barcode>(
            FieldEncoding.LENGTH_DELIMITED,
            Barcode::class,
            "type.googleapis.com/com.velrilia.nexum.barcode.Barcode",
            ProtocolVersion.PROTO_3,
            null,
            "com/velrilia/nexum/barcode/barcode.proto"
        ) {
            // Unknown fields are written first, then field 2 before field 1. Proto3 decoders
            // accept any field order, but changing this order changes the encoded bytes. Empty
            // fields are skipped, so they decode as their default.
            override fun encode(writer: ProtoWriter, value: Barcode) {
                writer.writeBytes(value.unknownFields)
                if (value.clientSignature != ByteString.EMPTY) ProtoAdapter.I.encodeWithTag(writer, 2, value.clientSignature)
                if (value.clientSignedData != ByteString.EMPTY) ProtoAdapter.I.encodeWithTag(writer, 1, value.clientSignedData)
            }
        }
    }
}
