/*
 * Reads and writes BookingCreationPaymentDTO.GooglePay as a JSON object with the keys token,
 * billingInfo and attributes. token and billingInfo are required on read. attributes is optional,
 * and when it is absent the class's own default, built from token and billingInfo, fills it in.
 * fromJson records in a bit mask whether attributes arrived and uses it to pick either the plain
 * constructor or the defaults-aware one. toJson writes all three keys.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class BookingCreationPaymentDTO_GooglePayJsonAdapter(moshi: Moshi) :
    JsonAdapter<BookingCreationPaymentDTO.GooglePay>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "token", "billingInfo",
        "attributes",
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "token",
    )
    /**
     * Serves both billingInfo and attributes, which share the Map<String, String> type.
     */
    private val mapAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(
        Types.newParameterizedType(
            Map::class.java, String::class.java,
            String::class.java,
        ),
        emptySet(), "billingInfo",
    )

    @Volatile
    private var constructorRef: Constructor<BookingCreationPaymentDTO.GooglePay>? = null

    override fun fromJson(reader: JsonReader): BookingCreationPaymentDTO.GooglePay {
        var token: String? = null
        var billingInfo: Map<String, String>? = null
        var attributes: Map<String, String>? = null
        // Kotlin's defaults-aware constructor uses one bit per parameter, where a set bit means
        // "use the default"; starting from -1 sets every bit, so every default applies.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "token", "token", reader
                )
                1 -> billingInfo = mapAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "billingInfo", "billingInfo", reader
                )
                2 -> {
                    attributes = mapAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "attributes", "attributes", reader
                    )
                    // Clears bit 2 (value 4), which belongs to the third parameter, attributes: -1
                    // and 0xFFFFFFFB gives 0xFFFFFFFB, so the map that was read is used instead of
                    // the default.
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The mask equals this value only when attributes was read, so no default is needed and
        // the primary constructor is called directly, without reflection.
        if (mask0 == 0xFFFFFFFB.toInt()) {
            return BookingCreationPaymentDTO.GooglePay(
                token = token ?: throw Util.missingProperty("token", "token", reader),
                billingInfo = billingInfo ?: throw Util.missingProperty(
                    "billingInfo", "billingInfo", reader
                ),
                attributes = attributes as Map<String, String>,
            )
        } else {
            // Here attributes was absent, so bit 2 is still set and attributes is passed as null;
            // the constructor then computes buildAttributes(token, billingInfo). The trailing
            // marker argument is null, as that constructor expects.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = constructorRef ?: BookingCreationPaymentDTO.GooglePay::class.java.getDeclaredConstructor(
                String::class.java,
                Map::class.java,
                Map::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
            // token and billingInfo are still checked while the arguments are evaluated, so a
            // missing required key throws before the object is built.
            return localConstructor.newInstance(
                token ?: throw Util.missingProperty("token", "token", reader),
                billingInfo ?: throw Util.missingProperty("billingInfo", "billingInfo", reader),
                attributes,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: BookingCreationPaymentDTO.GooglePay?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.name("billingInfo")
        mapAdapter.toJson(writer, value_.billingInfo)
        writer.name("attributes")
        // attributes is written even when it was derived, so reading this output back takes the
        // direct constructor path and keeps the map instead of rebuilding it.
        mapAdapter.toJson(writer, value_.attributes)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BookingCreationPaymentDTO.GooglePay)"
}
