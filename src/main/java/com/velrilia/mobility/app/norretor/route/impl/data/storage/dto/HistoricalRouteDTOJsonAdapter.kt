/*
 * Converts HistoricalRouteDTO to and from a JSON object by streaming each field through a per-type
 * adapter, each obtained from the Moshi instance once at construction. The options table fixes
 * which key maps to which branch in fromJson. Nested transitMode and routeDirections values are
 * handed to their own adapters, and toJson writes every property back under the same key names.
 */
package com.velrilia.mobility.app.norretor.route.impl.data.storage.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * GENERATED FILE. DO NOT MODIFY.
 */
internal class HistoricalRouteDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HistoricalRouteDTO>() {
  /**
   * The position of each name here is the index selectName returns, so reordering it means
   * renumbering the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "displayName", "longName",
      "routeColor", "shortName", "transitMode", "routeDirections", "iconUrl")

  /**
   * Shared by every non-null string property: id, displayName and iconUrl.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "longName")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "routeColor")

  private val transitModeDTOAdapter: JsonAdapter<HistoricalRouteDTO.TransitModeDTO> =
      moshi.adapter(HistoricalRouteDTO.TransitModeDTO::class.java, emptySet(), "transitMode")

  private val listOfRouteDirectionDTOAdapter:
      JsonAdapter<List<HistoricalRouteDTO.RouteDirectionDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      HistoricalRouteDTO.RouteDirectionDTO::class.java), emptySet(), "routeDirections")

  /**
   * Collects values into nullable locals while keys arrive in any order, then checks the required
   * ones after the object ends; a repeated key keeps its last value.
   */
  public override fun fromJson(reader: JsonReader): HistoricalRouteDTO? {
    var id: String? = null
    var displayName: String? = null
    var longName: String? = null
    var routeColor: Int? = null
    var shortName: String? = null
    var transitMode: HistoricalRouteDTO.TransitModeDTO? = null
    var routeDirections: List<HistoricalRouteDTO.RouteDirectionDTO>? = null
    var iconUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for a required key fails here, so "id": null throws at once, while an
        // absent id only fails in the final constructor call.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> displayName = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("displayName", "displayName", reader)
        // longName and shortName accept either null or absence, and both leave the local null.
        2 -> longName = nullableStringAdapter.fromJson(reader)
        3 -> routeColor = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("routeColor",
            "routeColor", reader)
        4 -> shortName = nullableStringAdapter.fromJson(reader)
        5 -> transitMode = transitModeDTOAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("transitMode", "transitMode", reader)
        6 -> routeDirections = listOfRouteDirectionDTOAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("routeDirections", "routeDirections", reader)
        7 -> iconUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iconUrl",
            "iconUrl", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Keys not listed in options are dropped with their values, so extra fields do not break
          // parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent required keys surface here as missingProperty errors; an object lacking routeColor
    // throws rather than defaulting to 0.
    return HistoricalRouteDTO(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        displayName = displayName ?: throw Util.missingProperty("displayName", "displayName",
            reader),
        longName = longName,
        routeColor = routeColor ?: throw Util.missingProperty("routeColor", "routeColor", reader),
        shortName = shortName,
        transitMode = transitMode ?: throw Util.missingProperty("transitMode", "transitMode",
            reader),
        routeDirections = routeDirections ?: throw Util.missingProperty("routeDirections",
            "routeDirections", reader),
        iconUrl = iconUrl ?: throw Util.missingProperty("iconUrl", "iconUrl", reader)
    )
  }

  /**
   * Rejects a null root value outright; nullable fields still go through the nullable adapter, so
   * a null longName is written as a JSON null when the writer serializes nulls.
   */
  public override fun toJson(writer: JsonWriter, value_: HistoricalRouteDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("displayName")
    stringAdapter.toJson(writer, value_.displayName)
    writer.name("longName")
    nullableStringAdapter.toJson(writer, value_.longName)
    writer.name("routeColor")
    intAdapter.toJson(writer, value_.routeColor)
    writer.name("shortName")
    nullableStringAdapter.toJson(writer, value_.shortName)
    writer.name("transitMode")
    transitModeDTOAdapter.toJson(writer, value_.transitMode)
    writer.name("routeDirections")
    listOfRouteDirectionDTOAdapter.toJson(writer, value_.routeDirections)
    writer.name("iconUrl")
    stringAdapter.toJson(writer, value_.iconUrl)
    writer.endObject()
  }

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("HistoricalRouteDTO").append(')') }
}
