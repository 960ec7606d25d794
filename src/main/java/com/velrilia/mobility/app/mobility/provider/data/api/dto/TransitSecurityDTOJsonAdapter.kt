package com.velrilia.mobility.app.mobility.provider.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TransitSecurityDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TransitSecurityDTO>() {
  /**
   * Option indexes 0..2 must match the when branches below. The JSON key "dorronoOrgId" maps to the
   * property dorronoOrganizationId, so rename one without the other and the value is dropped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("phone", "url", "dorronoOrgId")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "phone")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "url")

  /**
   * The boxed Int type lets a JSON null or a missing "dorronoOrgId" become a null property instead
   * of throwing.
   */
  private val intAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "dorronoOrganizationId")

  override fun fromJson(reader: JsonReader): TransitSecurityDTO {
    var phone: String? = null
    var url: String? = null
    var dorronoOrganizationId: Int? = null


    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // "phone" is required. An explicit null throws here, and a missing key throws at
        // construction.
        0 -> {
          phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone", "phone",
              reader)
        }
        // A null "url" and a missing "url" both give null, so the two cases can't be told apart
        // afterwards.
        1 -> url = nullableStringAdapter.fromJson(reader)
        2 -> dorronoOrganizationId = intAdapter.fromJson(reader)
        else -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TransitSecurityDTO(
        phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
        url = url,
        dorronoOrganizationId = dorronoOrganizationId
    )
  }

  override fun toJson(writer: JsonWriter, value_: TransitSecurityDTO?): Unit = writer.run {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    beginObject()
    name("phone")
    stringAdapter.toJson(this, value_.phone)
    name("url")
    nullableStringAdapter.toJson(this, value_.url)
    name("dorronoOrgId")
    intAdapter.toJson(this, value_.dorronoOrganizationId)
    endObject()
  }

  /**
   * The capacity is 21 for "GeneratedJsonAdapter(", plus 18 for the type name, plus 1 for ')',
   * which makes 40.
   */
  override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(").append("TransitSecurityDTO").append(')')
  }
}
