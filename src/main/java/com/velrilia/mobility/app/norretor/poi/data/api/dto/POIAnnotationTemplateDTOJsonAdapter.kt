/*
 * Reads and writes POIAnnotationTemplateDTO as a JSON object, passing each of its two fields to a
 * Moshi adapter for POIAnnotationTemplateInfoDTO. fromJson collects fields into locals while it
 * walks the object, then builds the DTO after endObject, so the required-field check runs only
 * once the whole object is consumed.
 */
package com.velrilia.mobility.app.norretor.poi.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class POIAnnotationTemplateDTOJsonAdapter(moshi: Moshi) : JsonAdapter<POIAnnotationTemplateDTO>() {
  /**
   * The order of names fixes the indices that selectName returns below: 0 for default, 1 for
   * selected.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("default", "selected")

  private val nullableTEMPLATEINFOADAPTER: JsonAdapter<POIAnnotationTemplateInfoDTO?> = moshi.adapter(POIAnnotationTemplateInfoDTO::class.java, emptySet(), "default")

  private val nullableTEMPLATEINFOADAPTER_SELECTED: JsonAdapter<POIAnnotationTemplateInfoDTO?> = moshi.adapter(POIAnnotationTemplateInfoDTO::class.java, emptySet(), "selected")

  override fun fromJson(reader: JsonReader): POIAnnotationTemplateDTO {
    var default: POIAnnotationTemplateInfoDTO? = null
    var selected: POIAnnotationTemplateInfoDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for default fails here, while a missing default fails later at
        // construction; a repeated key simply overwrites the earlier value.
        0 -> default = nullableTEMPLATEINFOADAPTER.fromJson(reader) ?: throw Util.unexpectedNull("default", "default", reader)
        1 -> selected = nullableTEMPLATEINFOADAPTER_SELECTED.fromJson(reader)
        -1 -> {
          // Unknown keys, for example {"extra":1}, are dropped along with their values so that
          // parsing continues.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return POIAnnotationTemplateDTO(default = default ?: throw Util.missingProperty("default", "default", reader), selected = selected)
  }

  override fun toJson(writer: JsonWriter, value_: POIAnnotationTemplateDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("default")
    nullableTEMPLATEINFOADAPTER.toJson(writer, value_.default)
    writer.name("selected")
    nullableTEMPLATEINFOADAPTER_SELECTED.toJson(writer, value_.selected)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(${"POIAnnotationTemplateDTO"})"
}
