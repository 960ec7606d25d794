/*
 * Converts BookingResponseDTO to and from JSON with Moshi's streaming reader and writer. The
 * constructor asks Moshi once for a delegate adapter per field type, and fromJson and toJson both
 * reuse them, so nested types are handled by whatever adapter Moshi supplies for them. Reading
 * gathers fields into local nullable variables in any key order, then checks the required ones
 * before building the object. Writing emits all twelve keys in a fixed order and hands null
 * optional values to their delegates.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.JourneyLegDTO

public class BookingResponseDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BookingResponseDTO>() {
  /**
   * The position of each name here is the number selectName returns, so the when branches in
   * fromJson must match this order; a new key needs both a name appended here and a matching
   * branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "journeyId", "passengers",
      "properties", "status", "phoneNumber", "legs", "vehicle", "driver", "review",
      "cancellationCause", "note")

  /**
   * Shared by id and journeyId; a JSON null from it is turned into an error by fromJson, not by
   * this adapter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "id")

  /**
   * Also used for properties, since both fields are lists of QuantityDTO.
   */
  private val passengersAdapter: JsonAdapter<List<QuantityDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, QuantityDTO::class.java),
      emptySet(), "passengers")

  private val statusAdapter: JsonAdapter<BookingResponseDTO.BookingStatus> =
      moshi.adapter(BookingResponseDTO.BookingStatus::class.java, emptySet(), "status")

  /**
   * Serves both phoneNumber and note.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "phoneNumber")

  private val legsAdapter: JsonAdapter<List<JourneyLegDTO>> = moshi.adapter(Types.newParameterizedType(List::class.java, JourneyLegDTO::class.java), emptySet(), "legs")

  private val vehicleAdapter: JsonAdapter<BookingVehicleDTO?> =
      moshi.adapter(BookingVehicleDTO::class.java, emptySet(), "vehicle")

  private val driverAdapter: JsonAdapter<BookingDriverDTO?> =
      moshi.adapter(BookingDriverDTO::class.java, emptySet(), "driver")

  private val reviewAdapter: JsonAdapter<BookingReviewDTO?> =
      moshi.adapter(BookingReviewDTO::class.java, emptySet(), "review")

  private val cancellationCauseAdapter: JsonAdapter<BookingResponseDTO.CancellationCause?> =
      moshi.adapter(BookingResponseDTO.CancellationCause::class.java, emptySet(),
      "cancellationCause")

  /**
   * Every local starts null, so after the loop null means the key never appeared; a key that
   * appears twice keeps its last value.
   */
  public override fun fromJson(reader: JsonReader): BookingResponseDTO {
    var id: String? = null
    var journeyId: String? = null
    var passengers: List<QuantityDTO>? = null
    var properties: List<QuantityDTO>? = null
    var status: BookingResponseDTO.BookingStatus? = null
    var phoneNumber: String? = null
    var legs: List<JourneyLegDTO>? = null
    var vehicle: BookingVehicleDTO? = null
    var driver: BookingDriverDTO? = null
    var review: BookingReviewDTO? = null
    var cancellationCause: BookingResponseDTO.CancellationCause? = null
    var note: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A required field given as JSON null fails at once with unexpectedNull, which differs
        // from the missingProperty error raised after the loop when the key is absent.
        0 -> id = stringAdapter.fromJson(reader) ?: throw
            unexpectedNull("id", "id", reader)
        1 -> journeyId = stringAdapter.fromJson(reader) ?:
            throw unexpectedNull("journeyId", "journeyId", reader)

        2 -> passengers = passengersAdapter.fromJson(reader) ?:
            throw unexpectedNull("passengers", "passengers", reader)

        3 -> properties = passengersAdapter.fromJson(reader) ?:
            throw unexpectedNull("properties", "properties", reader)

        4 -> status = statusAdapter.fromJson(reader) ?: throw
            unexpectedNull("status", "status", reader)
        // Optional fields take JSON null as null without error.
        5 -> phoneNumber = nullableStringAdapter.fromJson(reader)
        6 -> legs = legsAdapter.fromJson(reader)
          ?: throw unexpectedNull("legs", "legs", reader)
        7 -> vehicle = vehicleAdapter.fromJson(reader)
        8 -> driver = driverAdapter.fromJson(reader)
        9 -> review = reviewAdapter.fromJson(reader)
        10 -> cancellationCause = cancellationCauseAdapter.fromJson(reader)
        11 -> note = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name keeps the reader on the next name, so nested
          // objects or arrays under extra server keys are consumed whole.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only these six fields are required; the other six may be absent and stay null, e.g. an
    // object lacking legs fails here, one lacking vehicle does not.
    id = id ?: throw missingProperty("id", "id", reader)
    journeyId = journeyId ?: throw missingProperty("journeyId", "journeyId", reader)
    passengers = passengers ?: throw missingProperty("passengers", "passengers", reader)
    properties = properties ?: throw missingProperty("properties", "properties", reader)
    status = status ?: throw missingProperty("status", "status", reader)
    legs = legs ?: throw missingProperty("legs", "legs", reader)
    return BookingResponseDTO(
        id = id,
        journeyId = journeyId,
        passengers = passengers,
        properties = properties,
        status = status,
        phoneNumber = phoneNumber,
        legs = legs,
        vehicle = vehicle,
        driver = driver,
        review = review,
        cancellationCause = cancellationCause,
        note = note
    )
  }

  /**
   * Rejects a null top-level value so the fields below can be read without null checks.
   */
  public override fun toJson(writer: JsonWriter, `value_`: BookingResponseDTO?) {
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // These name calls fix the key order in the output; fromJson does not depend on that order.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, `value_`.id)
    writer.name("journeyId")
    stringAdapter.toJson(writer, `value_`.journeyId)
    writer.name("passengers")
    passengersAdapter.toJson(writer, `value_`.passengers)
    writer.name("properties")
    passengersAdapter.toJson(writer, `value_`.properties)
    writer.name("status")
    statusAdapter.toJson(writer, `value_`.status)
    writer.name("phoneNumber")
    nullableStringAdapter.toJson(writer, `value_`.phoneNumber)
    writer.name("legs")
    legsAdapter.toJson(writer, `value_`.legs)
    writer.name("vehicle")
    vehicleAdapter.toJson(writer, `value_`.vehicle)
    writer.name("driver")
    driverAdapter.toJson(writer, `value_`.driver)
    writer.name("review")
    reviewAdapter.toJson(writer, `value_`.review)
    writer.name("cancellationCause")
    cancellationCauseAdapter.toJson(writer, `value_`.cancellationCause)
    writer.name("note")
    nullableStringAdapter.toJson(writer, `value_`.note)
    writer.endObject()
  }

  /**
   * Capacity 40 fits the result exactly: 21 characters of prefix, 18 for BookingResponseDTO and 1
   * for the closing parenthesis.
   */
  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("BookingResponseDTO").append(')')
  }
}
