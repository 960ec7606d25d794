/*
 * Reads and writes JourneyLegPlaceDTO as a JSON object. All four date keys share one Date adapter
 * from the given Moshi instance and may be null or absent. "name" uses a String adapter and must
 * be present and non-null. toJson writes all five keys in options order.
 */
package dk.velrilia.projects.dart.legacy.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.util.Date

class JourneyLegPlaceDTOJsonAdapter(moshi: Moshi) : JsonAdapter<JourneyLegPlaceDTO>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("arrival", "departure", "arrivalMax", "departureMax", "name")

  /**
   * Shared by all four date fields; its type allows null, so JSON nulls pass through to the DTO
   * unchanged.
   */
  private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(), "arrival")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("JourneyLegPlaceDTO").append(')')
  }

  /**
   * Dates get no check after the loop, so an object holding only "name" decodes with all four
   * dates null; a missing "name" throws missingProperty.
   */
  override fun fromJson(reader: JsonReader): JourneyLegPlaceDTO {
      var arrival: Date? = null
      var departure: Date? = null
      var arrivalMax: Date? = null
      var departureMax: Date? = null
      var name: String? = null
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(this.options)) {
              0 -> arrival = dateAdapter.fromJson(reader)
              1 -> departure = dateAdapter.fromJson(reader)
              2 -> arrivalMax = dateAdapter.fromJson(reader)
              3 -> departureMax = dateAdapter.fromJson(reader)
              4 -> name =
                  stringAdapter
                      .fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  // Example: in {"name":"X","platform":3} the unknown "platform" key lands here,
                  // and decoding still succeeds.
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      return JourneyLegPlaceDTO(
          arrival = arrival,
          departure = departure,
          arrivalMax = arrivalMax,
          departureMax = departureMax,
          name = name ?: throw missingProperty("name", "name", reader),
      )
  }

  /**
   * A null value_ is rejected here, so callers that need nulls must use a nullSafe wrapper.
   */
  override fun toJson(writer: JsonWriter, value_: JourneyLegPlaceDTO?) {
    if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("arrival")
    dateAdapter.toJson(writer, value_.arrival)
    writer.name("departure")
    dateAdapter.toJson(writer, value_.departure)
    writer.name("arrivalMax")
    dateAdapter.toJson(writer, value_.arrivalMax)
    writer.name("departureMax")
    dateAdapter.toJson(writer, value_.departureMax)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}
