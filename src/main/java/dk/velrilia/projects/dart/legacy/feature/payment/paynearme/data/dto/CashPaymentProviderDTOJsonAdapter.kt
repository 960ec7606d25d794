/*
 * Reads and writes CashPaymentProviderDTO with Moshi. fromJson walks the object's names, matches
 * each against a prebuilt options table, hands the value to a string adapter and skips unknown
 * names. The field is checked for presence only after the whole object has been consumed. toJson
 * writes the single field and rejects a null value.
 */
package dk.velrilia.projects.dart.legacy.feature.payment.paynearme.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CashPaymentProviderDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CashPaymentProviderDTO>() {
    /**
     * Index 0 maps to hostedPaymentUrl, and selectName returns -1 for any other name.
     */
    public val options: JsonReader.Options = JsonReader.Options.of("hostedPaymentUrl")

    public val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "hostedPaymentUrl")

    public override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(")
        append("CashPaymentProviderDTO")
        append(')')
    }

    public override fun fromJson(reader: JsonReader): CashPaymentProviderDTO {
        var hostedPaymentUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails at once; if the key appears twice, the last value
                // wins.
                0 -> hostedPaymentUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "hostedPaymentUrl",
                    "hostedPaymentUrl", reader
                )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key fails here, so both {} and {"other":1} throw missingProperty.
        return CashPaymentProviderDTO(
            hostedPaymentUrl = hostedPaymentUrl ?: throw Util.missingProperty("hostedPaymentUrl",
                "hostedPaymentUrl", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: CashPaymentProviderDTO?): Unit {
        // Nullable values have to go through nullSafe(); a bare null is refused.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hostedPaymentUrl")
        stringAdapter.toJson(writer, value_.hostedPaymentUrl)
        writer.endObject()
    }
}
