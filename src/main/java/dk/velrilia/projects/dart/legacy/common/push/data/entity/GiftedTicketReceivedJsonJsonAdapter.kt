/*
 * Moshi adapter between GiftedTicketReceivedJson and a JSON object holding an integer quantity and
 * a string sender. fromJson sends each key by its options index to an Int or String adapter and
 * skips unknown keys. It constructs the object after the closing brace, and only once both values
 * are present. toJson emits quantity, then sender.
 */
package dk.velrilia.projects.dart.legacy.common.push.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util

class GiftedTicketReceivedJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GiftedTicketReceivedJson>() {
    /**
     * Indexes are 0 for quantity, 1 for sender and −1 for anything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("quantity", "sender")

    /**
     * Primitive Int adapter; a non-integer number such as 2.5 for quantity fails in its fromJson.
     */
    private val intAdapter: JsonAdapter<kotlin.Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "quantity")

    private val stringAdapter: JsonAdapter<kotlin.String> =
        moshi.adapter(String::class.java, emptySet(), "sender")

    @kotlin.Suppress("DEPRECATION")
    override fun toString(): kotlin.String = "GeneratedJsonAdapter(${"GiftedTicketReceivedJson"})"

    override fun fromJson(reader: JsonReader): GiftedTicketReceivedJson {
        var quantity: kotlin.Int? = null
        var sender: kotlin.String? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Explicit nulls throw at once; a repeated key overwrites the earlier value.
                    quantity =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity", "quantity", reader)
                }
                1 -> {
                    sender = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sender", "sender", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys throw, with quantity checked before sender.
        return GiftedTicketReceivedJson(
            quantity = (quantity) ?: throw Util.missingProperty("quantity", "quantity", reader),
            sender = (sender) ?: throw Util.missingProperty("sender", "sender", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GiftedTicketReceivedJson?) {
        // Null input throws rather than producing JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("quantity")
        intAdapter.toJson(writer, value_.quantity)
        writer.name("sender")
        stringAdapter.toJson(writer, value_.sender)
        writer.endObject()
    }
}
