/*
 * Moshi adapter for MobileDorvoRioResponseEntity that maps the JSON keys "buckets" and
 * "monthOfTheYear" to the same-named properties. Each bucket is decoded by the element entity's
 * own adapter, so one bad bucket fails the whole response. Both keys are required and non-null,
 * and unknown keys are skipped.
 */
package dk.velrilia.projects.dart.legacy.common.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

class MobileDorvoRioResponseEntityJsonAdapter(moshi: Moshi) :
    JsonAdapter<MobileDorvoRioResponseEntity>() {
  /**
   * Index 0 is buckets and index 1 is monthOfTheYear, matching the when branches in fromJson.
   */
  private val options: Options = Options.of("buckets", "monthOfTheYear")

  /**
   * Built for the parameterized type List<MobileDorvoRioEntity>, so each element goes through
   * that entity's own adapter.
   */
  private val listOfMobileDorvoRioEntityAdapter: JsonAdapter<MutableList<MobileDorvoRioEntity>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java,
      MobileDorvoRioEntity::class.java), emptySet(), "buckets")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "monthOfTheYear")

  /**
   * 53 = 21 for "GeneratedJsonAdapter(" + 31 for "MobileDorvoRioResponseEntity" + 1 for ")".
   */
  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("MobileDorvoRioResponseEntity").append(')')
    }

  override fun fromJson(reader: JsonReader): MobileDorvoRioResponseEntity {
    reader.beginObject()
    var buckets: MutableList<MobileDorvoRioEntity>? = null
    var monthOfTheYear: Int? = null
    while(reader.hasNext()) {
      when(reader.selectName(options)) {
        // A JSON null for buckets throws, while an empty array is accepted and gives an empty
        // list.
        0 -> buckets = listOfMobileDorvoRioEntityAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("buckets", "buckets", reader)
        1 -> monthOfTheYear = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("monthOfTheYear", "monthOfTheYear", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key throws. For example, {"buckets": []} without monthOfTheYear fails here.
    return MobileDorvoRioResponseEntity(
        buckets = buckets ?: throw Util.missingProperty("buckets", "buckets", reader),
        monthOfTheYear = monthOfTheYear ?: throw Util.missingProperty("monthOfTheYear", "monthOfTheYear",
            reader)
    )
  }

  /**
   * This throws on null input rather than writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: MobileDorvoRioResponseEntity?) {
    if(value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("buckets")
    // Each bucket goes through the element adapter, written in list order.
    listOfMobileDorvoRioEntityAdapter.toJson(writer, value_.buckets)
    writer.name("monthOfTheYear")
    intAdapter.toJson(writer, value_.monthOfTheYear)
    writer.endObject()
  }
}
