/*
 * Maps the JSON object for [POIAnnotationTemplateInfoDTO], which has exactly two keys. icon is
 * delegated to whatever adapter Moshi supplies for VisualAssetDTO, and textColor is a
 * HexColor-qualified, non-null Int. Both keys must appear with non-null values, otherwise fromJson
 * throws. Unknown keys are skipped, and toJson writes icon and then textColor.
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
 * The adapter Moshi's code generator makes for [POIAnnotationTemplateInfoDTO] (missing from the tree, written
 * like POISizeDTOJsonAdapter). textColor carries the @HexColor qualifier.
 */
class POIAnnotationTemplateInfoDTOJsonAdapter(moshi: Moshi) : JsonAdapter<POIAnnotationTemplateInfoDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("icon", "textColor")

    /**
     * The icon object is parsed by this nested adapter within the same reader, so any failure
     * inside it propagates out of fromJson.
     */
    private val visualAssetAdapter: JsonAdapter<VisualAssetDTO> = moshi.adapter(VisualAssetDTO::class.java, emptySet(), "icon")

    /**
     * The qualifier is read from the annotation on colorQualifier; the field's value itself is
     * never read.
     */
    private val intAtHexColorAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        Types.getFieldJsonQualifierAnnotations(POIAnnotationTemplateInfoDTOJsonAdapter::class.java, "colorQualifier"), "textColor")

    /** Carries the @HexColor qualifier that intAtHexColorAdapter is looked up with. */
    @field:HexColor
    @Suppress("unused")
    private val colorQualifier: Int = 0

    /**
     * For example, {"icon":{…},"textColor":…,"extra":1} yields the DTO with extra skipped, while
     * {"icon":{…}} throws missingProperty for textColor.
     */
    override fun fromJson(reader: JsonReader): POIAnnotationTemplateInfoDTO {
        reader.beginObject()
        var icon: VisualAssetDTO? = null
        var textColor: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> icon = visualAssetAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon", reader)
                // An explicit null for either key throws unexpectedNull at once, before the rest
                // of the object is read.
                1 -> textColor = intAtHexColorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("textColor", "textColor", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return POIAnnotationTemplateInfoDTO(
            icon = icon ?: throw Util.missingProperty("icon", "icon", reader),
            textColor = textColor ?: throw Util.missingProperty("textColor", "textColor", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: POIAnnotationTemplateInfoDTO?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("icon")
        visualAssetAdapter.toJson(writer, value_.icon)
        writer.name("textColor")
        intAtHexColorAdapter.toJson(writer, value_.textColor)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(POIAnnotationTemplateInfoDTO)"
}
