/*
 * Moshi adapter for PaymentMethodReferenceDTO, whose attributes parameter has a default value.
 * While reading, fromJson tracks in a bit mask whether attributes was present. If it was, fromJson
 * calls the normal constructor. If it was not, fromJson calls Kotlin's synthetic defaults
 * constructor, found once by reflection and then cached, so that the default HashMap is applied.
 * type and amount are required; entityRef and token may be null or absent. toJson writes all five
 * keys in a fixed order.
 */
package com.velrilia.mobility.app.orders.data.api.dto

import com.squareup.moshi.JsonReader
import com.squareup.moshi.Types
import com.velrilia.app.base.utils.entity.PriceDTO
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

public class PaymentMethodReferenceDTOJsonAdapter(moshi: Moshi) :
        JsonAdapter<PaymentMethodReferenceDTO>() {
    /**
     * Indexes 0–4 here must match the when branches in fromJson and the bit positions in the mask.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "entityRef", "type",
            "attributes", "amount", "token"
    )

    /**
     * javaObjectType asks for boxed java.lang.Long, so a JSON null can be read as a null
     * entityRef.
     */
    private val entityRefAdapter: JsonAdapter<Long?> =
            moshi.adapter(Long::class.javaObjectType, emptySet(),
                    "entityRef")

    private val typeAdapter: JsonAdapter<PaymentMethodReferenceDTO.PaymentMethodType> =
            moshi.adapter(PaymentMethodReferenceDTO.PaymentMethodType::class.java,
                    emptySet(), "type")

    /**
     * The type is built as HashMap<String, String> so that the adapter produces the exact map type
     * the constructor parameter needs.
     */
    private val attributesAdapter: JsonAdapter<HashMap<String, String>> =
            moshi.adapter(Types.newParameterizedType(HashMap::class.java, String::class.java,
                    String::class.java), emptySet(), "attributes")

    private val amountAdapter: JsonAdapter<PriceDTO> =
            moshi.adapter(PriceDTO::class.java, emptySet(), "amount")

    private val tokenAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "token")

    /**
     * Volatile makes a constructor cached by one thread visible to the others. If two threads
     * race, both look up the same constructor and one overwrites the other with an equal value.
     */
    @Volatile
    private var constructorCache: Constructor<PaymentMethodReferenceDTO>? = null

    override fun fromJson(reader: JsonReader): PaymentMethodReferenceDTO {
        var entityRef: Long? = null
        var type: PaymentMethodReferenceDTO.PaymentMethodType? = null
        var attributes: HashMap<String, String>? = null
        var amount: PriceDTO? = null
        var token: String? = null
        // Every bit starts at 1, meaning "use the default". Bit 2 belongs to attributes, the third
        // parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> entityRef = entityRefAdapter.fromJson(reader)
                1 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                2 -> {
                    attributes = attributesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("attributes", "attributes",
                            reader)
                    // Clears the bit of the defaulted "attributes" parameter.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> amount = amountAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount", "amount", reader)
                4 -> token = tokenAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An equal mask means attributes was read and is non-null, so the plain constructor can
        // receive every argument directly.
        if (mask0 == 0xfffffffb.toInt()) {
            return PaymentMethodReferenceDTO(
                    entityRef = entityRef,
                    type = type ?: throw Util.missingProperty("type", "type", reader),
                    attributes = attributes as HashMap<String, String>,
                    amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
                    token = token
            )
        } else {
            // attributes was absent. Kotlin's defaults constructor takes the five parameters, an
            // int mask and a marker, and the set bit 2 makes it substitute HashMap() for the null
            // attributes.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = constructorCache
                    ?: PaymentMethodReferenceDTO::class.java.getDeclaredConstructor(Long::class.javaObjectType,
                            PaymentMethodReferenceDTO.PaymentMethodType::class.java, HashMap::class.java,
                            PriceDTO::class.java, String::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorCache = it
            }
            // Arguments follow the parameter order. The trailing null fills the marker slot, and
            // type and amount are still checked for absence first.
            return localConstructor.newInstance(
                    entityRef, type ?: throw Util.missingProperty("type", "type", reader),
                    attributes,
                    amount ?: throw Util.missingProperty("amount", "amount", reader),
                    token,
                    mask0,
                    null
            )
        }
    }

    /**
     * An empty attributes map is written as an empty JSON object, not omitted.
     */
    override fun toJson(writer: JsonWriter, value_: PaymentMethodReferenceDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("entityRef")
        entityRefAdapter.toJson(writer, value_.entityRef)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("attributes")
        attributesAdapter.toJson(writer, value_.attributes)
        writer.name("amount")
        amountAdapter.toJson(writer, value_.amount)
        writer.name("token")
        tokenAdapter.toJson(writer, value_.token)
        writer.endObject()
    }

    /**
     * 47 is the length of "GeneratedJsonAdapter(PaymentMethodReferenceDTO)": 21 + 25 + 1.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("PaymentMethodReferenceDTO").append(')')
    }
}
