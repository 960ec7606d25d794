/*
 * Converts catalog product JSON objects to CatalogProductDTO and back using Moshi's streaming
 * reader and writer. The constructor fetches one delegate adapter per value type from the given
 * Moshi instance. fromJson matches each key against the options table, hands the value to the
 * matching delegate and keeps it in a local, then builds the DTO once the object is closed. A
 * required key that is absent or null ends in an exception, and toJson writes all nine keys in a
 * fixed order.
 */
package com.velrilia.mobility.app.catalog.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.velrilia.app.base.utils.entity.PriceDTO

class CatalogProductDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CatalogProductDTO>() {
  /**
   * The position of each key here is the index that selectName returns and that the when branches
   * in fromJson match on, so reordering or inserting a key means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "providerId", "name", "nameShort",
      "iconUrl", "price", "canFavorite", "terms", "productAttributes")

  /**
   * Shared by id and providerId, since both are Long values.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Nullable String adapter that reads and writes both nameShort and iconUrl, so either field may
   * be absent or null.
   */
  private val nameShortAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "nameShort")

  private val priceAdapter: JsonAdapter<PriceDTO> = moshi.adapter(PriceDTO::class.java, emptySet(),
      "price")

  private val canFavoriteAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "canFavorite")

  private val termsAdapter: JsonAdapter<TermsDTO?> = moshi.adapter(TermsDTO::class.java, emptySet(),
      "terms")

  private val productAttributesAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "productAttributes")

  override fun fromJson(reader: JsonReader): CatalogProductDTO {
    var id: Long? = null
    var providerId: Long? = null
    var name: String? = null
    var nameShort: String? = null
    var iconUrl: String? = null
    var price: PriceDTO? = null
    var canFavorite: Boolean? = null
    var terms: TermsDTO? = null
    var productAttributes: Map<String, String>? = null
    reader.beginObject()
    // Each pass consumes one name and its value; if a key appears twice, the later value
    // overwrites the earlier one.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a required key is rejected at this point, so the error names the key at
        // the reader's current position instead of being reported later as a missing property.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> providerId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("providerId",
            "providerId", reader)
        2 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        3 -> nameShort = nameShortAdapter.fromJson(reader)
        4 -> iconUrl = nameShortAdapter.fromJson(reader)
        5 -> price = priceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price",
            reader)
        6 -> canFavorite = canFavoriteAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canFavorite",
            "canFavorite", reader)
        7 -> terms = termsAdapter.fromJson(reader)
        8 -> productAttributes = productAttributesAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields are checked in argument order, so for {"id": 5, "name": "x"} the first
    // failure reported is providerId, even though price and canFavorite are also missing;
    // nameShort, iconUrl, terms and productAttributes stay null when absent.
    return CatalogProductDTO(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        providerId = providerId ?: throw Util.missingProperty("providerId", "providerId", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        nameShort = nameShort,
        iconUrl = iconUrl,
        price = price ?: throw Util.missingProperty("price", "price", reader),
        canFavorite = canFavorite ?: throw Util.missingProperty("canFavorite", "canFavorite", reader),
        terms = terms,
        productAttributes = productAttributes
    )
  }

  /**
   * Every key is written, nullable ones included, in the same order as the options table; whether
   * null values show up in the output is left to the writer.
   */
  override fun toJson(writer: JsonWriter, value_: CatalogProductDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("providerId")
    longAdapter.toJson(writer, value_.providerId)
    writer.name("name")
    nameAdapter.toJson(writer, value_.name)
    writer.name("nameShort")
    nameShortAdapter.toJson(writer, value_.nameShort)
    writer.name("iconUrl")
    nameShortAdapter.toJson(writer, value_.iconUrl)
    writer.name("price")
    priceAdapter.toJson(writer, value_.price)
    writer.name("canFavorite")
    canFavoriteAdapter.toJson(writer, value_.canFavorite)
    writer.name("terms")
    termsAdapter.toJson(writer, value_.terms)
    writer.name("productAttributes")
    productAttributesAdapter.toJson(writer, value_.productAttributes)
    writer.endObject()
  }

  /**
   * The capacity 39 is the exact length of the result: 21 characters for the prefix with its
   * opening parenthesis, 17 for CatalogProductDTO and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(").append("CatalogProductDTO").append(')')
  }
}
