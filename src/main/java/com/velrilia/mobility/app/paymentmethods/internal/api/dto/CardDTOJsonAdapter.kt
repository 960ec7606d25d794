/*
 * Maps CardDTO to and from a JSON object with the keys id, alias, integratorAlias, scheme,
 * expired, expires and attributes. fromJson loops over the keys, dispatches on each key's index in
 * options, and builds the card only after endObject. By then id, integratorAlias, scheme and
 * expired must all have been seen. alias, expires and attributes are optional and end up null when
 * absent or null. toJson writes all seven keys in options order, reusing adapters resolved once
 * from the constructor's Moshi.
 */
package com.velrilia.mobility.app.paymentmethods.internal.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class CardDTOJsonAdapter(moshi: Moshi) : JsonAdapter<CardDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "alias",
      "integratorAlias", "scheme", "expired", "expires", "attributes")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(
      Long::class.java, emptySet(), "id")

  /**
   * Shared by the optional alias and expires. The required integratorAlias reads through
   * integratorAliasAdapter below.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
      String::class.java, emptySet(), "alias")

  private val integratorAliasAdapter: JsonAdapter<String> = moshi.adapter(
      String::class.java, emptySet(), "integratorAlias")

  /**
   * Resolved when this adapter is constructed, so the Moshi must already be able to supply
   * SchemeDTO and the other types.
   */
  private val schemeAdapter: JsonAdapter<SchemeDTO> = moshi.adapter(
      SchemeDTO::class.java, emptySet(), "scheme")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
      Boolean::class.java, emptySet(), "expired")

  /**
   * Built from Map<String, String> as a parameterized type, so Moshi uses whatever adapter is
   * registered for that exact type, such as one built from AttributeListHashMapJsonAdapter.
   */
  private val attributesAdapter: JsonAdapter<Map<String, String>?> = moshi.adapter(
      Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
      emptySet(), "attributes")

  /**
   * Capacity 29 equals the output length: 21 + 7 + 1.
   */
  override fun toString(): String = buildString(29) {
    append("GeneratedJsonAdapter(").append("CardDTO").append(')')
  }

  override fun fromJson(reader: JsonReader): CardDTO {
    var id: Long? = null
    var alias: String? = null
    var integratorAlias: String? = null
    var scheme: SchemeDTO? = null
    var expired: Boolean? = null
    var expires: String? = null
    var attributes: Map<String, String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }

        0 -> {
          id = longAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        }

        1 -> {
          alias = stringAdapter.fromJson(reader)
        }

        2 -> {
          integratorAlias = integratorAliasAdapter.fromJson(reader) ?: throw unexpectedNull(
              "integratorAlias", "integratorAlias", reader)
        }

        3 -> {
          // A null scheme or expired value throws immediately, as it does for id and
          // integratorAlias.
          scheme = schemeAdapter.fromJson(reader) ?: throw unexpectedNull("scheme", "scheme",
              reader)
        }

        4 -> {
          expired = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("expired", "expired",
              reader)
        }

        5 -> {
          expires = stringAdapter.fromJson(reader)
        }

        6 -> {
          // A null attributes value is kept as null rather than turned into an empty map.
          attributes = attributesAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    // A required field that is still null here means its key never appeared. missingProperty
    // throws for the first such field in constructor order.
    return CardDTO(
        id = id ?: throw missingProperty("id", "id", reader),
        alias = alias,
        integratorAlias = integratorAlias ?: throw missingProperty("integratorAlias",
        "integratorAlias", reader),
        scheme = scheme ?: throw missingProperty("scheme", "scheme", reader),
        expired = expired ?: throw missingProperty("expired", "expired", reader),
        expires = expires,
        attributes = attributes
    )
  }

  override fun toJson(writer: JsonWriter, value_: CardDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("alias")
    stringAdapter.toJson(writer, value_.alias)
    writer.name("integratorAlias")
    integratorAliasAdapter.toJson(writer, value_.integratorAlias)
    writer.name("scheme")
    schemeAdapter.toJson(writer, value_.scheme)
    writer.name("expired")
    booleanAdapter.toJson(writer, value_.expired)
    writer.name("expires")
    stringAdapter.toJson(writer, value_.expires)
    writer.name("attributes")
    attributesAdapter.toJson(writer, value_.attributes)
    writer.endObject()
  }
}
