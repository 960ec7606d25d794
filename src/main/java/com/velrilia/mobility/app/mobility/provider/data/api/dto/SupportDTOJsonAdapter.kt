/*
 * Reads and writes SupportDTO as a JSON object with the keys email, faqUrl, phone and chatBotUrl.
 * fromJson collects values in any order and throws if email or phone is null or missing. It leaves
 * faqUrl and chatBotUrl null when they are absent. toJson writes all four keys in that order.
 */
package com.velrilia.mobility.app.mobility.provider.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

/**
 * GeneratedJsonAdapter for [SupportDTO]
 */
public class SupportDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SupportDTO>() {
  /**
   * The indices 0 to 3 that selectName returns follow this order and must stay in step with the
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("email", "faqUrl", "phone",
      "chatBotUrl")

  /**
   * One non-null adapter serves both email and phone, and one nullable adapter serves both faqUrl
   * and chatBotUrl.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "email")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "faqUrl")

  /**
   * Capacity 32 is exact: 21 characters for "GeneratedJsonAdapter(", 10 for "SupportDTO" and 1 for
   * ")".
   */
  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("SupportDTO").append(')') }

  public override fun fromJson(reader: JsonReader): SupportDTO {
    var email: String? = null
    var faqUrl: String? = null
    var phone: String? = null
    var chatBotUrl: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> email = stringAdapter.fromJson(reader) ?: throw unexpectedNull("email", "email",
            reader)
        1 -> faqUrl = nullableStringAdapter.fromJson(reader)
        2 -> phone = stringAdapter.fromJson(reader) ?: throw unexpectedNull("phone", "phone", reader)
        3 -> chatBotUrl = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // email is checked before phone, so an object missing both reports email.
    return SupportDTO(
        email = email ?: throw missingProperty("email", "email", reader),
        faqUrl = faqUrl,
        phone = phone ?: throw missingProperty("phone", "phone", reader),
        chatBotUrl = chatBotUrl
    )
  }

  public override fun toJson(writer: JsonWriter, value: SupportDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    stringAdapter.toJson(writer, value.email)
    writer.name("faqUrl")
    nullableStringAdapter.toJson(writer, value.faqUrl)
    writer.name("phone")
    stringAdapter.toJson(writer, value.phone)
    writer.name("chatBotUrl")
    nullableStringAdapter.toJson(writer, value.chatBotUrl)
    writer.endObject()
  }
}
