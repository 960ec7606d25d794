/*
 * Reads and writes the JSON object for [MetaDataDTO], which has six keys. title, both colors and
 * iconUrl must be present and non-null, while text and imageUrl may be absent or null. Moshi
 * supplies the sub-adapters once, at construction. fromJson collects each key into a local, skips
 * unknown keys, and checks the required ones only after the object closes, so a missing key and an
 * explicit null fail with different errors. toJson writes the same six names in the same order.
 */
package com.velrilia.mobility.app.norretor.pelvodex.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util
import com.velrilia.app.base.utils.HexColor
import com.velrilia.mobility.app.norretor.pelvodex.data.api.dto.TaltaBexResponseDTO.MetaDataDTO

/** Moshi's adapter for [MetaDataDTO] (@JsonClass(generateAdapter = true); TaltaBexResponseDTOJsonAdapter asks for it): written from the class. */
class TaltaBexResponseDTO_MetaDataDTOJsonAdapter(moshi: Moshi) : JsonAdapter<MetaDataDTO>() {
    /**
     * Each name's position here is the index that selectName returns and that the when in fromJson
     * matches. Reordering these names without renumbering the branches would put values into the
     * wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("title", "titleColor", "titleBackgroundColor", "iconUrl", "text", "imageUrl")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")
    /**
     * Both color keys share this adapter, which is found under the HexColor qualifier. So the JSON
     * value is read by whatever adapter Moshi has registered for HexColor-qualified ints, not as a
     * plain number.
     */
    private val colorAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, setOf(HexColor()), "titleColor")
    /**
     * text and imageUrl share this adapter; a JSON null gives a Kotlin null instead of an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "text")

    override fun toString(): String = "GeneratedJsonAdapter(TaltaBexResponseDTO.MetaDataDTO)"

    override fun fromJson(reader: JsonReader): MetaDataDTO {
        var title: String? = null
        var titleColor: Int? = null
        var titleBackgroundColor: Int? = null
        var iconUrl: String? = null
        var text: String? = null
        var imageUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A result of -1 means a key that is not in options. A key that appears twice keeps
            // its last value.
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                1 -> titleColor = colorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("titleColor", "titleColor", reader)
                2 -> titleBackgroundColor = colorAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("titleBackgroundColor", "titleBackgroundColor", reader)
                3 -> iconUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iconUrl", "iconUrl", reader)
                4 -> text = nullableStringAdapter.fromJson(reader)
                5 -> imageUrl = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required local that is still null here means its key never appeared, and
        // Util.missingProperty reports that. An explicit JSON null was already rejected by
        // unexpectedNull inside the loop.
        return MetaDataDTO(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            titleColor = titleColor ?: throw Util.missingProperty("titleColor", "titleColor", reader),
            titleBackgroundColor = titleBackgroundColor
                ?: throw Util.missingProperty("titleBackgroundColor", "titleBackgroundColor", reader),
            iconUrl = iconUrl ?: throw Util.missingProperty("iconUrl", "iconUrl", reader),
            text = text,
            imageUrl = imageUrl
        )
    }

    override fun toJson(writer: JsonWriter, value_: MetaDataDTO?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("title"); stringAdapter.toJson(writer, value_.title)
        writer.name("titleColor"); colorAdapter.toJson(writer, value_.titleColor)
        writer.name("titleBackgroundColor"); colorAdapter.toJson(writer, value_.titleBackgroundColor)
        writer.name("iconUrl"); stringAdapter.toJson(writer, value_.iconUrl)
        // A null text or imageUrl is passed to the writer as null, so whether its name appears in
        // the output depends on the writer's serializeNulls setting.
        writer.name("text"); nullableStringAdapter.toJson(writer, value_.text)
        writer.name("imageUrl"); nullableStringAdapter.toJson(writer, value_.imageUrl)
        writer.endObject()
    }
}
