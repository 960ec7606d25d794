/*
 * Converts WalletDTO.TapCard to and from a JSON object with Moshi. fromJson maps each key to an
 * index in options and keeps the value in a nullable local. Required strings and id reject
 * explicit nulls as they are read, and they throw after the loop if they were never present.
 * isBlocked is the only parameter with a default, so the mask decides whether the constructor is
 * called directly or through the cached reflective defaults constructor. toJson writes all nine
 * properties in declaration order through the same adapters.
 */
package com.velrilia.mobility.app.wallet.api.dto

import com.velrilia.app.base.utils.entity.PriceDTO
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Types

@Suppress("DEPRECATION", "unused", "ClassName", "REDUNDANT_PROJECTION",
    "RedundantVisibilityModifier", "RemoveRedundantBackticks", "SpellCheckingInspection",
    "LocalVariableName", "RedundantSuppression", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
internal class `WalletDTO_TapCardJsonAdapter`(
    moshi: Moshi
) : JsonAdapter<WalletDTO.TapCard>() {

    /**
     * Indices run from id at 0 to balance at 8. isBlocked is at 4, which matches its position as a
     * constructor parameter.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "text",
        "description", "isBlocked", "iconUrl", "imageUrl", "logoUrl", "balance")

    private val idAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
        emptySet(), "id")

    /**
     * Shared by the five non-null string properties: name, text, iconUrl, imageUrl and logoUrl.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "name")

    /**
     * Kept apart from stringAdapter so that description can be null without throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "description")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "isBlocked")

    private val nullablePriceDTOAdapter: JsonAdapter<PriceDTO?> =
        moshi.adapter<PriceDTO?>(PriceDTO::class.java, emptySet(), "balance")

    /**
     * Filled on the first reflective build. Concurrent lookups return the same constructor, so a
     * lost write only costs a second lookup.
     */
    @Volatile
    private var constructorRef: Constructor<WalletDTO.TapCard>? = null

    override fun fromJson(reader: JsonReader): WalletDTO.TapCard {
        // Every bit starts set, meaning "use the default". Only bit 4 is ever cleared.
        var mask0 = -1
        var `id`: Long? = null
        var `name`: String? = null
        var `text`: String? = null
        var `description`: String? = null
        var `isBlocked`: Boolean? = null
        var `iconUrl`: String? = null
        var `imageUrl`: String? = null
        var `logoUrl`: String? = null
        var `balance`: PriceDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null for a required key fails immediately, with the key named in
                    // the error. If the key appears twice, the later value wins.
                    `id` = idAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    `name` = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("name", "name", reader)
                }
                2 -> {
                    `text` = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("text", "text", reader)
                }
                3 -> {
                    // description and balance accept a JSON null or an absent key, and either way
                    // they stay null.
                    `description` = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    `isBlocked` = nullableBooleanAdapter.fromJson(reader)
                    // isBlocked is parameter 4, so this clears bit 4 (value 16): -1 and 0xffffffef
                    // gives 0xffffffef. A JSON null also clears the bit, so the object keeps null
                    // instead of false.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    `iconUrl` = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("iconUrl", "iconUrl", reader)
                }
                6 -> {
                    `imageUrl` = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("imageUrl", "imageUrl", reader)
                }
                7 -> {
                    `logoUrl` = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("logoUrl", "logoUrl", reader)
                }
                8 -> {
                    `balance` = nullablePriceDTOAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This is true only when isBlocked was read. No other parameter has a default, so no other
        // bit matters.
        if (mask0 == 0xffffffef.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return WalletDTO.TapCard(
                id = `id` ?: throw Util.missingProperty("id", "id", reader),
                name = `name` ?: throw Util.missingProperty("name", "name", reader),
                text = `text` ?: throw Util.missingProperty("text", "text", reader),
                description = `description`,
                isBlocked = `isBlocked`,
                iconUrl = `iconUrl` ?: throw Util.missingProperty("iconUrl", "iconUrl", reader),
                imageUrl = `imageUrl` ?: throw Util.missingProperty("imageUrl", "imageUrl", reader),
                logoUrl = `logoUrl` ?: throw Util.missingProperty("logoUrl", "logoUrl", reader),
                balance = `balance`
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<WalletDTO.TapCard> = this.constructorRef ?:
                    WalletDTO.TapCard::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                        String::class.java, String::class.java, String::class.java,
                        Boolean::class.javaObjectType, String::class.java,
                        String::class.java, String::class.java,
                        PriceDTO::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask is -1 here, so bit 4 makes the constructor use false for the null
            // isBlocked. Missing required strings still throw before the call. The final null
            // fills the marker parameter.
            return localConstructor.newInstance(
                `id` ?: throw Util.missingProperty("id", "id", reader),
                `name` ?: throw Util.missingProperty("name", "name", reader),
                `text` ?: throw Util.missingProperty("text", "text", reader),
                `description`,
                `isBlocked`,
                `iconUrl` ?: throw Util.missingProperty("iconUrl", "iconUrl", reader),
                `imageUrl` ?: throw Util.missingProperty("imageUrl", "imageUrl", reader),
                `logoUrl` ?: throw Util.missingProperty("logoUrl", "logoUrl", reader),
                `balance`,
                mask0,
                null
            )
        }
    }

    /**
     * A null TapCard needs Moshi's nullSafe wrapper; otherwise this throws before writing.
     */
    override fun toJson(writer: JsonWriter, value_: WalletDTO.TapCard?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("isBlocked")
        nullableBooleanAdapter.toJson(writer, value_.isBlocked)
        writer.name("iconUrl")
        stringAdapter.toJson(writer, value_.iconUrl)
        writer.name("imageUrl")
        stringAdapter.toJson(writer, value_.imageUrl)
        writer.name("logoUrl")
        stringAdapter.toJson(writer, value_.logoUrl)
        writer.name("balance")
        nullablePriceDTOAdapter.toJson(writer, value_.balance)
        writer.endObject()
    }

    /**
     * 39 is the exact length: 21 for the prefix, 17 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("WalletDTO.TapCard").append(')')
    }
}
