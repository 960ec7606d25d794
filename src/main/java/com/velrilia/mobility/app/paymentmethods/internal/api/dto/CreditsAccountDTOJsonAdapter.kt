/*
 * Converts CreditsAccountDTO to and from a JSON object with Moshi. The delegate adapters are
 * resolved once, when the adapter is built. fromJson reads each known key into a nullable local,
 * skips unknown keys, and builds the DTO only after the object closes. toJson writes all five keys
 * in a fixed order.
 */
package com.velrilia.mobility.app.paymentmethods.internal.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class CreditsAccountDTOJsonAdapter(moshi: Moshi) : JsonAdapter<CreditsAccountDTO>() {
  /**
   * The position of each name sets the index that selectName returns, and those indexes are the
   * branch numbers in fromJson, so the two must be reordered together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "availableAmount",
      "creditsUnit", "createdAt", "expiresAt")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "creditsUnit")

  private val createdAtAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
      "createdAt")

  /**
   * This is the same Date type as createdAtAdapter but typed nullable, and fromJson stores its
   * result without a null check.
   */
  private val expiresAtAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "expiresAt")

  override fun fromJson(reader: JsonReader): CreditsAccountDTO {
    var id: Long? = null
    var availableAmount: Long? = null
    var creditsUnit: String? = null
    var createdAt: Date? = null
    var expiresAt: Date? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that is present but null fails here with unexpectedNull, while a key that is
        // absent fails later with missingProperty.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> availableAmount = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("availableAmount", "availableAmount", reader)
        2 -> creditsUnit = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("creditsUnit", "creditsUnit", reader)
        3 -> createdAt = createdAtAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt", "createdAt", reader)
        4 -> expiresAt = expiresAtAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent expiresAt stays null. A repeated key keeps its last value, because each branch
    // overwrites the local.
    return CreditsAccountDTO(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        availableAmount = availableAmount ?: throw Util.missingProperty("availableAmount", "availableAmount", reader),
        creditsUnit = creditsUnit ?: throw Util.missingProperty("creditsUnit", "creditsUnit", reader),
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
        expiresAt = expiresAt
    )
  }

  override fun toJson(writer: JsonWriter, value_: CreditsAccountDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("availableAmount")
    longAdapter.toJson(writer, value_.availableAmount)
    writer.name("creditsUnit")
    stringAdapter.toJson(writer, value_.creditsUnit)
    writer.name("createdAt")
    createdAtAdapter.toJson(writer, value_.createdAt)
    writer.name("expiresAt")
    expiresAtAdapter.toJson(writer, value_.expiresAt)
    writer.endObject()
  }

  /**
   * The capacity matches the output length: 21 for "GeneratedJsonAdapter(", 17 for the type name
   * and 1 for ')' make 39.
   */
  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(").append("CreditsAccountDTO").append(')')
  }
}
