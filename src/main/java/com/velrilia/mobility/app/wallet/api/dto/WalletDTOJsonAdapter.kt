/*
 * Reads and writes a WalletDTO JSON object with Moshi. Keys are matched by their position in a
 * fixed name list, and each value goes to an adapter that is resolved once, when the adapter is
 * built. fromJson gathers the fields into nullable locals and builds the WalletDTO only after the
 * whole object is consumed. It throws for required fields that are null or absent. toJson writes
 * all nine keys in a fixed order.
 */
package com.velrilia.mobility.app.wallet.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.velrilia.app.base.utils.entity.PriceDTO
import com.velrilia.mobility.app.wallet.dto.WalletTypeDTO

class WalletDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WalletDTO>() {
    /**
     * The key order here fixes the selectName indices 0 to 8 used in fromJson, so adding or
     * reordering a name means shifting those branches as well.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "type", "text",
        "description", "iconUrl", "imageUrl", "logoUrl", "balance")

    private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "id")

    /**
     * Shared by name and the three URL fields; a JSON null read through it is rejected separately
     * for each of those keys.
     */
    private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "name")

    private val typeAdapter: JsonAdapter<WalletTypeDTO> = moshi.adapter(WalletTypeDTO::class.java,
        emptySet(), "type")

    /**
     * Shared by text and description, both of which accept null.
     */
    private val textAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "text")

    private val balanceAdapter: JsonAdapter<PriceDTO?> = moshi.adapter(PriceDTO::class.java,
        emptySet(), "balance")

    override fun fromJson(reader: JsonReader): WalletDTO {
        var id: Long? = null
        var name: String? = null
        var type: WalletTypeDTO? = null
        var text: String? = null
        var description: String? = null
        var iconUrl: String? = null
        var imageUrl: String? = null
        var logoUrl: String? = null
        var balance: PriceDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key is read again, and the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a required field fails here with the key name, before
                // the rest of the object is read.
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                // text, description and balance may be null or absent; either way they reach
                // WalletDTO as null.
                3 -> text = textAdapter.fromJson(reader)
                4 -> description = textAdapter.fromJson(reader)
                5 -> iconUrl = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iconUrl", "iconUrl", reader)
                6 -> imageUrl = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageUrl", "imageUrl", reader)
                7 -> logoUrl = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("logoUrl", "logoUrl", reader)
                8 -> balance = balanceAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Any required local still null here never appeared in the object, so missingProperty is
        // thrown rather than unexpectedNull.
        return WalletDTO(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            text = text,
            description = description,
            iconUrl = iconUrl ?: throw Util.missingProperty("iconUrl", "iconUrl", reader),
            imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "imageUrl", reader),
            logoUrl = logoUrl ?: throw Util.missingProperty("logoUrl", "logoUrl", reader),
            balance = balance
        )
    }

    override fun toJson(writer: JsonWriter, value_: WalletDTO?) {
        // Null is refused; callers that need to write a null wallet must use this adapter's
        // nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("text")
        textAdapter.toJson(writer, value_.text)
        writer.name("description")
        textAdapter.toJson(writer, value_.description)
        writer.name("iconUrl")
        nameAdapter.toJson(writer, value_.iconUrl)
        writer.name("imageUrl")
        nameAdapter.toJson(writer, value_.imageUrl)
        writer.name("logoUrl")
        nameAdapter.toJson(writer, value_.logoUrl)
        writer.name("balance")
        balanceAdapter.toJson(writer, value_.balance)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 31 is the exact result length: 21 characters for "GeneratedJsonAdapter(", 9
        // for "WalletDTO" and 1 for the closing parenthesis.
        return StringBuilder(31)
            .append("GeneratedJsonAdapter(").append("WalletDTO").append(')')
            .toString()
    }
}
