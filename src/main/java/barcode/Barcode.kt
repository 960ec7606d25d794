/*
 * Defines an immutable protobuf message with two byte-string fields and a companion adapter that
 * encodes, sizes, decodes and redacts it. The adapter is handed to the Message base class, which
 * serializes through it. Instances come only from the constructor, because newBuilder always
 * throws. Equality and hashing include the preserved unknown fields, so two messages that differ
 * only in unrecognised wire data are not equal.
 */
package barcode

import com.squareup.wire.FieldEncoding
import protocol.Message
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax as ProtocolVersion
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoAdapter
import okio.ByteString

/**
 * Every parameter defaults to empty, which is also the proto3 default, so Barcode() encodes to
 * zero bytes.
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

    override fun hashCode(): Int {
        // super.hashCode caches the result, and 0 means it has not been computed yet. If the
        // combined value itself comes out 0, it is recomputed on every call, with the same answer
        // each time.
        var result: Int = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + clientSignedData.hashCode()
            result = result * 37 + clientSignature.hashCode()
            super.hashCode = result
        }
        return result
    }

    override fun newBuilder(): Nothing = throw AssertionError("Barcode has no builder")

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
            // The reverse writer fills its buffer back to front. Writing unknown fields first,
            // then tag 2, then tag 1 therefore gives the same byte order as the forward encode
            // below: tag 1, tag 2, then unknown fields.
            override fun encode(writer: ReverseProtoWriter, value: Barcode) {
                writer.writeBytes(value.unknownFields)
                if (value.clientSignature != ByteString.EMPTY) ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.clientSignature)
                if (value.clientSignedData != ByteString.EMPTY) ProtoAdapter.BYTES.encodeWithTag(writer, 1, value.clientSignedData)
            }

            override fun encode(writer: com.squareup.wire.ProtoWriter, value: Barcode) {
                if (value.clientSignedData != ByteString.EMPTY) ProtoAdapter.BYTES.encodeWithTag(writer, 1, value.clientSignedData)
                if (value.clientSignature != ByteString.EMPTY) ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.clientSignature)
                writer.writeBytes(value.unknownFields)
            }

            // Adds each non-empty field's tag byte, length prefix and payload, plus the raw
            // unknown bytes. Example: a 3-byte clientSignedData costs 1 + 1 + 3 = 5.
            override fun encodedSize(value: Barcode): Int = value.unknownFields.size +
                (if (value.clientSignedData != ByteString.EMPTY) ProtoAdapter.BYTES.encodedSizeWithTag(1, value.clientSignedData) else 0) +
                (if (value.clientSignature != ByteString.EMPTY) ProtoAdapter.BYTES.encodedSizeWithTag(2, value.clientSignature) else 0)

            override fun decode(reader: ProtoReader): Barcode {
                var clientSignedData: ByteString = ByteString.EMPTY
                var clientSignature: ByteString = ByteString.EMPTY
                // A field missing from the input keeps its empty default, and a repeated tag keeps
                // the later value. Other tags are collected into unknownFields so they survive
                // re-encoding.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> clientSignedData = ProtoAdapter.BYTES.decode(reader)
                        2 -> clientSignature = ProtoAdapter.BYTES.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return Barcode(clientSignedData, clientSignature, unknownFields)
            }

            // The copy keeps both field values and leaves unknownFields empty.
            override fun redact(value: Barcode): Barcode = Barcode(value.clientSignedData, value.clientSignature)
        }
    }
}
