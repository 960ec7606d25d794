/*
 * Reads and writes the one-key object polygonColor as an OnDemandZoneSpecs. The value goes through
 * the qualified int adapter that the HexColor annotation on polygonColorQualifier selects. The key
 * is required and may not be null, and any other key is skipped.
 */
package com.velrilia.mobility.app.norretor.metadata.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * The adapter Moshi's code generator makes for [TransitModeDTO.OnDemandZoneSpecs], missing from the
 * tree: {polygonColor} through HexColorAdapter (@HexColor).
 */
class TransitModeDTO_OnDemandZoneSpecsJsonAdapter(moshi: Moshi) : JsonAdapter<TransitModeDTO.OnDemandZoneSpecs>() {
    private val options: JsonReader.Options = JsonReader.Options.of("polygonColor")

    /**
     * Primitive int type plus the qualifier read reflectively from polygonColorQualifier; renaming
     * that field makes the constructor fail.
     */
    private val hexColorIntAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        Types.getFieldJsonQualifierAnnotations(TransitModeDTO_OnDemandZoneSpecsJsonAdapter::class.java, "polygonColorQualifier"),
        "polygonColor",
    )

    /** Carries the @HexColor qualifier that hexColorIntAdapter is looked up with. */
    @field:com.velrilia.app.base.utils.HexColor
    @Suppress("unused")
    private val polygonColorQualifier: Int = 0

    override fun toString(): String = "GeneratedJsonAdapter(TransitModeDTO.OnDemandZoneSpecs)"

    override fun fromJson(reader: JsonReader): TransitModeDTO.OnDemandZoneSpecs {
        var polygonColor: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null fails here, an absent key fails after the loop, and a repeated key
                // keeps its last value.
                0 -> polygonColor = hexColorIntAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("polygonColor", "polygonColor", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TransitModeDTO.OnDemandZoneSpecs(
            polygonColor ?: throw Util.missingProperty("polygonColor", "polygonColor", reader),
        )
    }

    /**
     * Writes exactly one key; a null spec is refused rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: TransitModeDTO.OnDemandZoneSpecs?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("polygonColor")
        hexColorIntAdapter.toJson(writer, value_.polygonColor)
        writer.endObject()
    }
}
