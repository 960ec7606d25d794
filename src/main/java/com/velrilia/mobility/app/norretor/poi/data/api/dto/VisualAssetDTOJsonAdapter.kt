/*
 * Reads and writes [VisualAssetDTO]. url and size are required and non-null, while
 * placeHolderColor is optional and may be a JSON null. size is delegated to Moshi's adapter for
 * POISizeDTO, so a nested size object is parsed inside this call and its failures surface here.
 * Unknown keys are skipped, and required keys are checked only after endObject.
 */
package com.velrilia.mobility.app.norretor.poi.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import com.velrilia.app.base.utils.HexColor

/**
 * The adapter Moshi's code generator makes for [VisualAssetDTO] (missing from the tree, written like
 * POISizeDTOJsonAdapter). placeHolderColor carries the @HexColor qualifier.
 */
class VisualAssetDTOJsonAdapter(moshi: Moshi) : JsonAdapter<VisualAssetDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url", "placeHolderColor", "size")

    /**
     * Used only for url, which rejects null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

    /**
     * The boxed Int lets a JSON null or an absent key leave placeHolderColor null. The HexColor
     * qualifier comes from the annotation on colorQualifier.
     */
    private val nullableIntAtHexColorAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        Types.getFieldJsonQualifierAnnotations(VisualAssetDTOJsonAdapter::class.java, "colorQualifier"), "placeHolderColor")

    /**
     * A JSON null for size is caught by the elvis on this adapter's result and turned into
     * unexpectedNull.
     */
    private val sizeAdapter: JsonAdapter<POISizeDTO> = moshi.adapter(POISizeDTO::class.java, emptySet(), "size")

    /** Carries the @HexColor qualifier that nullableIntAtHexColorAdapter is looked up with. */
    @field:HexColor
    @Suppress("unused")
    private val colorQualifier: Int? = null

    /**
     * For example, {"url":"u","size":{…}} gives a DTO whose placeHolderColor is null. Dropping
     * size instead throws missingProperty after endObject.
     */
    override fun fromJson(reader: JsonReader): VisualAssetDTO {
        reader.beginObject()
        var url: String? = null
        var placeHolderColor: Int? = null
        var size: POISizeDTO? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                1 -> placeHolderColor = nullableIntAtHexColorAdapter.fromJson(reader)
                2 -> size = sizeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VisualAssetDTO(
            url = url ?: throw Util.missingProperty("url", "url", reader),
            placeHolderColor = placeHolderColor,
            size = size ?: throw Util.missingProperty("size", "size", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: VisualAssetDTO?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("placeHolderColor")
        // A null placeHolderColor is handed to the writer as null; whether its name is emitted
        // depends on serializeNulls.
        nullableIntAtHexColorAdapter.toJson(writer, value_.placeHolderColor)
        writer.name("size")
        sizeAdapter.toJson(writer, value_.size)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(VisualAssetDTO)"
}
