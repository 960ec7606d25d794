/*
 * Reads and writes HistoricalBookingDTO as a flat JSON object with seventeen keys, delegating
 * every value to an adapter that is looked up once from the supplied Moshi at construction.
 * fromJson makes a single pass over the keys in any order and stores each value in a nullable
 * local. Nine required fields reject an explicit null as soon as it is read, and they reject a
 * missing key after the object closes. The other eight fields accept absence or null. toJson
 * writes every key in declaration order, and nested places go through PlaceDTO's own adapter.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.HistoricalBookingDTO.PlaceDTO
import java.util.Date

internal class HistoricalBookingDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HistoricalBookingDTO>() {
  /**
   * Index order 0–16 must match the when branches below; for example, "status" is index 6, and
   * reordering this list without renumbering would route values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "transitMode",
      "agencyId", "providerId", "passengers", "properties", "status", "vehicle", "review",
      "cancellationCause", "geometry", "startTime", "endTime", "durationInSeconds", "origin",
      "destination", "note")

  /**
   * Shared by id, transitMode, agencyId, providerId and geometry, each of which rejects null
   * itself at the call site.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Resolves the same List<QuantityDTO> type as propertiesAdapter. Only the declared nullability
   * differs, and that decides whether fromJson rejects a null (passengers) or keeps it
   * (properties).
   */
  private val passengersAdapter: JsonAdapter<List<QuantityDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      QuantityDTO::class.java), emptySet(), "passengers")

  private val propertiesAdapter: JsonAdapter<List<QuantityDTO>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      QuantityDTO::class.java), emptySet(), "properties")

  private val statusAdapter: JsonAdapter<BookingResponseDTO.BookingStatus> =
      moshi.adapter(BookingResponseDTO.BookingStatus::class.java, emptySet(), "status")

  private val vehicleAdapter: JsonAdapter<BookingVehicleDTO?> =
      moshi.adapter(BookingVehicleDTO::class.java, emptySet(), "vehicle")

  private val reviewAdapter: JsonAdapter<BookingReviewDTO?> =
      moshi.adapter(BookingReviewDTO::class.java, emptySet(), "review")

  private val cancellationCauseAdapter: JsonAdapter<BookingResponseDTO.CancellationCause?> =
      moshi.adapter(BookingResponseDTO.CancellationCause::class.java, emptySet(),
      "cancellationCause")

  /**
   * Moshi has no built-in adapter for java.util.Date, so the Moshi instance must have one
   * registered. Otherwise this lookup fails when the adapter is constructed. The date format is
   * whatever that registered adapter expects.
   */
  private val startTimeAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
      "startTime")

  private val endTimeAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "endTime")

  /**
   * javaObjectType asks for java.lang.Long rather than the primitive, so a JSON null is returned
   * as null instead of raising an error.
   */
  private val durationInSecondsAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "durationInSeconds")

  /**
   * Serves both origin and destination.
   */
  private val placeAdapter: JsonAdapter<PlaceDTO> = moshi.adapter(PlaceDTO::class.java,
      emptySet(), "origin")

  private val noteAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "note")

  /**
   * Every local starts as null. For optional fields, an absent key and an explicit null therefore
   * both end up as null and cannot be told apart.
   */
  public override fun fromJson(reader: JsonReader): HistoricalBookingDTO {
    var id: String? = null
    var transitMode: String? = null
    var agencyId: String? = null
    var providerId: String? = null
    var passengers: List<QuantityDTO>? = null
    var properties: List<QuantityDTO>? = null
    var status: BookingResponseDTO.BookingStatus? = null
    var vehicle: BookingVehicleDTO? = null
    var review: BookingReviewDTO? = null
    var cancellationCause: BookingResponseDTO.CancellationCause? = null
    var geometry: String? = null
    var startTime: Date? = null
    var endTime: Date? = null
    var durationInSeconds: Long? = null
    var origin: PlaceDTO? = null
    var destination: PlaceDTO? = null
    var note: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> transitMode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "transitMode", "transitMode", reader)
        2 -> agencyId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("agencyId",
            "agencyId", reader)
        3 -> providerId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "providerId", "providerId", reader)
        4 -> passengers = passengersAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "passengers", "passengers", reader)
        // Optional fields assign whatever the adapter returns, null included, without any check.
        5 -> properties = propertiesAdapter.fromJson(reader)
        6 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        7 -> vehicle = vehicleAdapter.fromJson(reader)
        8 -> review = reviewAdapter.fromJson(reader)
        9 -> cancellationCause = cancellationCauseAdapter.fromJson(reader)
        10 -> geometry = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("geometry",
            "geometry", reader)
        11 -> startTime = startTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "startTime", "startTime", reader)
        12 -> endTime = endTimeAdapter.fromJson(reader)
        13 -> durationInSeconds = durationInSecondsAdapter.fromJson(reader)
        14 -> origin = placeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("origin",
            "origin", reader)
        15 -> destination = placeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "destination", "destination", reader)
        16 -> note = noteAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // Required fields are checked in parameter order, and the first gap throws. For example, a
    // payload that lacks both status and origin reports status.
    return HistoricalBookingDTO(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        transitMode = transitMode ?: throw Util.missingProperty("transitMode", "transitMode",
            reader),
        agencyId = agencyId ?: throw Util.missingProperty("agencyId", "agencyId", reader),
        providerId = providerId ?: throw Util.missingProperty("providerId", "providerId", reader),
        passengers = passengers ?: throw Util.missingProperty("passengers", "passengers", reader),
        properties = properties,
        status = status ?: throw Util.missingProperty("status", "status", reader),
        vehicle = vehicle,
        review = review,
        cancellationCause = cancellationCause,
        geometry = geometry ?: throw Util.missingProperty("geometry", "geometry", reader),
        startTime = startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
        endTime = endTime,
        durationInSeconds = durationInSeconds,
        origin = origin ?: throw Util.missingProperty("origin", "origin", reader),
        destination = destination ?: throw Util.missingProperty("destination", "destination",
            reader),
        note = note
    )
  }

  /**
   * Names are written even for null optional values. With JsonWriter's default of not serializing
   * nulls, the name and the null are dropped together.
   */
  public override fun toJson(writer: JsonWriter, value: HistoricalBookingDTO?) {
    // Callers that need to write a null DTO must wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("transitMode")
    stringAdapter.toJson(writer, value.transitMode)
    writer.name("agencyId")
    stringAdapter.toJson(writer, value.agencyId)
    writer.name("providerId")
    stringAdapter.toJson(writer, value.providerId)
    writer.name("passengers")
    passengersAdapter.toJson(writer, value.passengers)
    writer.name("properties")
    propertiesAdapter.toJson(writer, value.properties)
    writer.name("status")
    statusAdapter.toJson(writer, value.status)
    writer.name("vehicle")
    vehicleAdapter.toJson(writer, value.vehicle)
    writer.name("review")
    reviewAdapter.toJson(writer, value.review)
    writer.name("cancellationCause")
    cancellationCauseAdapter.toJson(writer, value.cancellationCause)
    writer.name("geometry")
    stringAdapter.toJson(writer, value.geometry)
    writer.name("startTime")
    startTimeAdapter.toJson(writer, value.startTime)
    writer.name("endTime")
    endTimeAdapter.toJson(writer, value.endTime)
    writer.name("durationInSeconds")
    durationInSecondsAdapter.toJson(writer, value.durationInSeconds)
    writer.name("origin")
    placeAdapter.toJson(writer, value.origin)
    writer.name("destination")
    placeAdapter.toJson(writer, value.destination)
    writer.name("note")
    noteAdapter.toJson(writer, value.note)
    writer.endObject()
  }

  /**
   * Used only as a label. The number 42 is just the builder's initial capacity.
   */
  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("HistoricalBookingDTO").append(')') }
}
