/*
 * Reads and writes CatalogItemDTO as a JSON object, one field at a time. fromJson matches each key
 * to a position in options and hands the value to a per-type adapter obtained from the Moshi
 * instance. It also records in mask0 whether children appeared. Once the object ends, it calls the
 * primary constructor when children was present; otherwise it uses a reflective constructor that
 * lets the Kotlin default fill that property. toJson writes all nine keys in a fixed order, nulls
 * included.
 */
package com.velrilia.mobility.app.catalog.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CatalogItemDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CatalogItemDTO>() {
  /**
   * Positions here must match the branches in fromJson, from 0 for name to 8 for children;
   * selectName returns -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "description", "iconUrl",
      "imageUrl", "product", "sale", "templateId", "id", "children")

  private val nameAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "name")

  /**
   * Shared by description, iconUrl and imageUrl, which are all nullable strings.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "description")

  private val productAdapter: JsonAdapter<CatalogProductDTO> =
      moshi.adapter(CatalogProductDTO::class.java, emptySet(), "product")

  private val saleAdapter: JsonAdapter<SaleDTO?> =
      moshi.adapter(SaleDTO::class.java, emptySet(), "sale")

  /**
   * Asking for the boxed Integer type lets a JSON null become a null templateId.
   */
  private val templateIdAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "templateId")

  private val idAdapter: JsonAdapter<Long> =
      moshi.adapter(Long::class.java, emptySet(), "id")

  private val childrenAdapter: JsonAdapter<List<CatalogNodeDTO>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CatalogNodeDTO::class.java),
      emptySet(), "children")

  @Volatile
  private var constructorRef: Constructor<CatalogItemDTO>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("CatalogItemDTO").append(')') }

  override fun fromJson(reader: JsonReader): CatalogItemDTO {
    var name: String? = null
    var description: String? = null
    var iconUrl: String? = null
    var imageUrl: String? = null
    var product: CatalogProductDTO? = null
    var sale: SaleDTO? = null
    var templateId: Int? = null
    var id: Long? = null
    var children: List<CatalogNodeDTO>? = null
    // Starts with every bit set, and reading children clears bit 8, so -1 and 0xfffffeff gives
    // 0xfffffeff, the value tested after the loop.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for name fails here, while an absent key fails later as a missing
        // property.
        0 -> name = nameAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("name", "name", reader)
        1 -> description = nullableStringAdapter.fromJson(reader)
        2 -> iconUrl = nullableStringAdapter.fromJson(reader)
        3 -> imageUrl = nullableStringAdapter.fromJson(reader)
        4 -> product = productAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("product", "product", reader)
        5 -> sale = saleAdapter.fromJson(reader)
        6 -> templateId = templateIdAdapter.fromJson(reader)
        7 -> id = idAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("id", "id", reader)
        // children may hold null or a list; only the fact that the key was present is recorded in
        // mask0.
        8 -> {
          children = childrenAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        -1 -> {
          // Unknown keys are skipped together with their values, so extra fields do not break
          // parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask equals this value only when children was read, so every argument is known and the
    // primary constructor can be called directly.
    if (mask0 == 0xfffffeff.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return CatalogItemDTO(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        description = description,
        iconUrl = iconUrl,
        imageUrl = imageUrl,
        product = product ?: throw Util.missingProperty("product", "product", reader),
        sale = sale,
        templateId = templateId,
        id = id ?: throw Util.missingProperty("id", "id", reader),
        children = children
      )
    } else {
      // Here children was absent. The trailing Int parameter takes the mask telling Kotlin which
      // parameters to default, and the marker slot receives null.
      val localConstructor: Constructor<CatalogItemDTO> = this.constructorRef ?:
          CatalogItemDTO::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, CatalogProductDTO::class.java, SaleDTO::class.java,
          Int::class.javaObjectType, Long::class.javaPrimitiveType, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // Because bit 8 of mask0 is still set, children gets its declared default of null instead of
      // the local variable.
      return localConstructor.newInstance(
          name ?: throw Util.missingProperty("name", "name", reader),
          description,
          iconUrl,
          imageUrl,
          product ?: throw Util.missingProperty("product", "product", reader),
          sale,
          templateId,
          id ?: throw Util.missingProperty("id", "id", reader),
          children,
          mask0,
          null
      )
    }
  }

  /**
   * A null value itself is rejected; nullable output needs the adapter wrapped with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: CatalogItemDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nameAdapter.toJson(writer, value_.name)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("iconUrl")
    nullableStringAdapter.toJson(writer, value_.iconUrl)
    writer.name("imageUrl")
    nullableStringAdapter.toJson(writer, value_.imageUrl)
    writer.name("product")
    productAdapter.toJson(writer, value_.product)
    writer.name("sale")
    saleAdapter.toJson(writer, value_.sale)
    writer.name("templateId")
    templateIdAdapter.toJson(writer, value_.templateId)
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("children")
    childrenAdapter.toJson(writer, value_.children)
    writer.endObject()
  }
}
