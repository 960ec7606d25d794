/*
 * Converts OfferResponseEntity to and from JSON with Moshi. It matches only the "offers" key and
 * hands the list contents to an adapter that Moshi resolves for List of OfferEntity. Reading fails
 * when offers is null or absent, and writing rejects a null entity.
 */
package dk.velrilia.projects.dart.legacy.common.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class OfferResponseEntityJsonAdapter(moshi: Moshi) : JsonAdapter<OfferResponseEntity>() {
  /**
   * selectName returns 0 for "offers" and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("offers")

  private val listOfOfferEntityAdapter: JsonAdapter<List<OfferResponseEntity.OfferEntity>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OfferResponseEntity.OfferEntity::class.java), emptySet(),
      "offers")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("OfferResponseEntity").append(')') }

  override fun fromJson(reader: JsonReader): OfferResponseEntity {
    var offers: List<OfferResponseEntity.OfferEntity>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for offers throws here instead of giving an empty list.
        0 -> offers = listOfOfferEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offers",
            "offers", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key never appeared, offers is still null and missingProperty throws.
    return OfferResponseEntity(
        offers = offers ?: throw Util.missingProperty("offers", "offers", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: OfferResponseEntity?) {
    if (value_ == null) {
      // Null entities are rejected; a caller that needs them must wrap this adapter with nullSafe.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("offers")
    listOfOfferEntityAdapter.toJson(writer, value_.offers)
    writer.endObject()
  }
}
