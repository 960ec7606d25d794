/*
 * Converts one OfferEntity to and from a JSON object with Moshi. fromJson collects each known key
 * into a nullable local and then builds the entity. It throws when dateInfo, image, link, title or
 * uniqueId is null or missing, while agency, details and transitInfo may be null or absent. toJson
 * writes all eight keys in a fixed order.
 */
package dk.velrilia.projects.dart.legacy.common.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OfferResponseEntity_OfferEntityJsonAdapter(moshi: Moshi) :
    JsonAdapter<OfferResponseEntity.OfferEntity>() {
  /**
   * The position of each name here is its case number in the when of fromJson, so reordering this
   * list means renumbering those cases.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("agency", "dateInfo", "details",
      "image", "link", "title", "transitInfo", "uniqueId")

  /**
   * Both string adapters are built from the same String type; the non-null rule for required
   * fields is enforced at each call site with the elvis throw.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "agency")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "dateInfo")

  private val longAdapter: JsonAdapter<Long> =
      moshi.adapter(Long::class.java, emptySet(), "uniqueId")

  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("OfferResponseEntity.OfferEntity").append(')') }

  override fun fromJson(reader: JsonReader): OfferResponseEntity.OfferEntity {
    // Every local starts as null so that the final checks can tell an absent key from a present
    // one; for the optional fields, absent and null end the same way.
    var agency: String? = null
    var dateInfo: String? = null
    var details: String? = null
    var image: String? = null
    var link: String? = null
    var title: String? = null
    var transitInfo: String? = null
    var uniqueId: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last occurrence wins.
      when (reader.selectName(options)) {
        0 -> agency = nullableStringAdapter.fromJson(reader)
        // Required fields throw at once on an explicit JSON null, before the rest of the object is
        // read.
        1 -> dateInfo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dateInfo", "dateInfo",
            reader)
        2 -> details = nullableStringAdapter.fromJson(reader)
        3 -> image = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("image", "image",
            reader)
        4 -> link = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("link", "link", reader)
        5 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        6 -> transitInfo = nullableStringAdapter.fromJson(reader)
        7 -> uniqueId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uniqueId", "uniqueId",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required field that is still null here never appeared in the object. The checks run in
    // argument order, so an object holding only title and link fails on dateInfo first.
    return OfferResponseEntity.OfferEntity(
        agency = agency,
        dateInfo = dateInfo ?: throw Util.missingProperty("dateInfo", "dateInfo", reader),
        details = details,
        image = image ?: throw Util.missingProperty("image", "image", reader),
        link = link ?: throw Util.missingProperty("link", "link", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        transitInfo = transitInfo,
        uniqueId = uniqueId ?: throw Util.missingProperty("uniqueId", "uniqueId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: OfferResponseEntity.OfferEntity?) {
    if (value_ == null) {
      // Same null rule as in the outer adapter; use nullSafe for nullable values.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in declaration order, which matches the options list.
    writer.beginObject()
    writer.name("agency")
    nullableStringAdapter.toJson(writer, value_.agency)
    writer.name("dateInfo")
    stringAdapter.toJson(writer, value_.dateInfo)
    writer.name("details")
    nullableStringAdapter.toJson(writer, value_.details)
    writer.name("image")
    stringAdapter.toJson(writer, value_.image)
    writer.name("link")
    stringAdapter.toJson(writer, value_.link)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("transitInfo")
    nullableStringAdapter.toJson(writer, value_.transitInfo)
    writer.name("uniqueId")
    longAdapter.toJson(writer, value_.uniqueId)
    writer.endObject()
  }
}
