/*
 * Reads and writes a ResolveBookingResponseDTO.PaymentMethod as a JSON object with a Long "id" and
 * an enum-like "type". Both values go through adapters taken from Moshi. Both fields are required:
 * a JSON null fails as it is read, and a missing key fails when the object is built. Unknown names
 * are skipped.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

public class ResolveBookingResponseDTO_PaymentMethodJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResolveBookingResponseDTO.PaymentMethod>() {
  /**
   * Index 0 is "id" and index 1 is "type", matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type")

  private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private
      val typeAdapter: JsonAdapter<ResolveBookingResponseDTO.PaymentMethod.PaymentMethodType> =
      moshi.adapter(ResolveBookingResponseDTO.PaymentMethod.PaymentMethodType::class.java, emptySet(),
      "type")

  public override fun toString(): String =
      buildString(61) {
    append("GeneratedJsonAdapter(").append("ResolveBookingResponseDTO.PaymentMethod").append(')')}

  public override fun fromJson(reader: JsonReader): ResolveBookingResponseDTO.PaymentMethod {
    var id: Long? = null
    var type: ResolveBookingResponseDTO.PaymentMethod.PaymentMethodType? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Later duplicates of a key overwrite earlier ones, so the last value read wins.
          id = idAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        }
        1 -> {
          type = typeAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The construction runs only after endObject, so the error for a missing field points past the
    // whole object.
    return ResolveBookingResponseDTO.PaymentMethod(
        id = id ?: throw missingProperty("id", "id", reader),
        type = type ?: throw missingProperty("type", "type", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ResolveBookingResponseDTO.PaymentMethod?):
      Unit {
    // A null value is rejected here; callers that need null must use nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
