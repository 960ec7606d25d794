/*
 * Reads and writes VehicleDTO as JSON with Moshi. The constructor fetches one delegate adapter per
 * field type. fromJson collects each known key into a local and builds the object once the JSON
 * object closes. toJson writes all thirteen keys in a fixed order. id, transitMode, orientation,
 * coordinate, stop, route and trip are required; the other six may be absent or null. Both color
 * keys are decoded by whatever adapter the Moshi instance registers for the qualifier on
 * colorQualifier.
 */
package com.velrilia.mobility.app.norretor.common.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import com.velrilia.app.base.utils.HexColor
import com.velrilia.app.base.utils.entity.CoordinateDTO

/**
 * The adapter Moshi's code generator makes for [VehicleDTO] (missing from the tree, written like the
 * nested VehicleDTO_*JsonAdapter). color and textColor carry the @HexColor qualifier.
 */
public class VehicleDTOJsonAdapter(moshi: Moshi) : JsonAdapter<VehicleDTO>() {
  /**
   * Each name's position here is the index selectName returns, so the branches in fromJson must
   * follow this order; a new key needs both an entry here and a branch there.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "transitMode", "orientation",
      "coordinate", "stop", "route", "trip", "shortCode", "symbolCode", "headSign", "color", "textColor",
      "iconUrl")

  /**
   * The third argument only names the property in lookup errors; the same delegate also reads
   * transitMode and iconUrl.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "orientation")

  private val coordinateDTOAdapter: JsonAdapter<CoordinateDTO> =
      moshi.adapter(CoordinateDTO::class.java, emptySet(), "coordinate")

  private val stopIdAdapter: JsonAdapter<VehicleDTO.StopId> =
      moshi.adapter(VehicleDTO.StopId::class.java, emptySet(), "stop")

  private val routeIdAdapter: JsonAdapter<VehicleDTO.RouteId> =
      moshi.adapter(VehicleDTO.RouteId::class.java, emptySet(), "route")

  private val tripIdAdapter: JsonAdapter<VehicleDTO.TripId> =
      moshi.adapter(VehicleDTO.TripId::class.java, emptySet(), "trip")

  /**
   * Same String type as stringAdapter, but its null result is kept, which the optional keys
   * accept.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "shortCode")

  /**
   * Uses Int's boxed class so the result can be null. The qualifier set is read off colorQualifier
   * below, so that field must keep its name and its annotation.
   */
  private val nullableIntAtHexColorAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType,
      Types.getFieldJsonQualifierAnnotations(VehicleDTOJsonAdapter::class.java, "colorQualifier"),
      "color")

  /** Carries the @HexColor qualifier that nullableIntAtHexColorAdapter is looked up with. */
  @field:HexColor
  @Suppress("unused")
  private val colorQualifier: Int? = null

  public override fun toString(): String = "GeneratedJsonAdapter(VehicleDTO)"

  public override fun fromJson(reader: JsonReader): VehicleDTO {
    var id: String? = null
    var transitMode: String? = null
    var orientation: Float? = null
    var coordinate: CoordinateDTO? = null
    var stop: VehicleDTO.StopId? = null
    var route: VehicleDTO.RouteId? = null
    var trip: VehicleDTO.TripId? = null
    var shortCode: String? = null
    var symbolCode: String? = null
    var headSign: String? = null
    var color: Int? = null
    var textColor: Int? = null
    var iconUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that is present with a null value fails at once through unexpectedNull; an absent
        // key is only caught after the loop, by missingProperty.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> transitMode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("transitMode",
            "transitMode", reader)
        2 -> orientation = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orientation",
            "orientation", reader)
        3 -> coordinate = coordinateDTOAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "coordinate", "coordinate", reader)
        4 -> stop = stopIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stop", "stop", reader)
        5 -> route = routeIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("route", "route",
            reader)
        6 -> trip = tripIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trip", "trip", reader)
        // Optional keys store whatever the delegate returns, so an explicit null and a missing key
        // end up the same.
        7 -> shortCode = nullableStringAdapter.fromJson(reader)
        8 -> symbolCode = nullableStringAdapter.fromJson(reader)
        9 -> headSign = nullableStringAdapter.fromJson(reader)
        // color and textColor share the one qualified delegate and are both nullable.
        10 -> color = nullableIntAtHexColorAdapter.fromJson(reader)
        11 -> textColor = nullableIntAtHexColorAdapter.fromJson(reader)
        12 -> iconUrl = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well keeps the reader on the next name, so an unexpected key is
          // dropped instead of causing an error.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required keys are checked only after endObject. If a key appeared twice, the last value
    // wins, because each branch overwrites its local.
    return VehicleDTO(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        transitMode = transitMode ?: throw Util.missingProperty("transitMode", "transitMode", reader),
        orientation = orientation ?: throw Util.missingProperty("orientation", "orientation", reader),
        coordinate = coordinate ?: throw Util.missingProperty("coordinate", "coordinate", reader),
        stop = stop ?: throw Util.missingProperty("stop", "stop", reader),
        route = route ?: throw Util.missingProperty("route", "route", reader),
        trip = trip ?: throw Util.missingProperty("trip", "trip", reader),
        shortCode = shortCode,
        symbolCode = symbolCode,
        headSign = headSign,
        color = color,
        textColor = textColor,
        iconUrl = iconUrl
    )
  }

  /**
   * Every key is named, in options order, even when an optional value is null; how that null is
   * written is left to the delegate and the writer.
   */
  public override fun toJson(writer: JsonWriter, value_: VehicleDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("transitMode")
    stringAdapter.toJson(writer, value_.transitMode)
    writer.name("orientation")
    floatAdapter.toJson(writer, value_.orientation)
    writer.name("coordinate")
    coordinateDTOAdapter.toJson(writer, value_.coordinate)
    writer.name("stop")
    stopIdAdapter.toJson(writer, value_.stop)
    writer.name("route")
    routeIdAdapter.toJson(writer, value_.route)
    writer.name("trip")
    tripIdAdapter.toJson(writer, value_.trip)
    writer.name("shortCode")
    nullableStringAdapter.toJson(writer, value_.shortCode)
    writer.name("symbolCode")
    nullableStringAdapter.toJson(writer, value_.symbolCode)
    writer.name("headSign")
    nullableStringAdapter.toJson(writer, value_.headSign)
    writer.name("color")
    nullableIntAtHexColorAdapter.toJson(writer, value_.color)
    writer.name("textColor")
    nullableIntAtHexColorAdapter.toJson(writer, value_.textColor)
    writer.name("iconUrl")
    nullableStringAdapter.toJson(writer, value_.iconUrl)
    writer.endObject()
  }
}
