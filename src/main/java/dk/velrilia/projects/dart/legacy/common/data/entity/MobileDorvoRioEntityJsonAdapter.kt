/*
 * Moshi adapter that converts MobileDorvoRioEntity to and from a JSON object. passengerType sits
 * under the key "type", and the other four keys match their property names. fromJson accepts names
 * in any order, keeps the last value of a repeated key, and skips unknown keys, while all five
 * fields are required and non-null. toJson writes the five keys in declaration order. Each typed
 * adapter is fetched from Moshi once in the constructor and reused for every field of that type.
 */
package dk.velrilia.projects.dart.legacy.common.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class MobileDorvoRioEntityJsonAdapter(moshi: Moshi) :
    JsonAdapter<MobileDorvoRioEntity>() {
  /**
   * The option indexes follow this order and are matched by the when branches in fromJson, so
   * reordering the names means renumbering the branches.
   */
  private val options: Options = Options.of("type", "awardedScore", "scoreGoal",
      "scorePercent", "scoreCurrency")

  /**
   * This adapter serves both passengerType and scoreCurrency.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "passengerType")

  /**
   * This adapter serves both awardedScore and scoreGoal.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java,
      emptySet(), "awardedScore")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "scorePercent")

  /**
   * 45 = 21 for "GeneratedJsonAdapter(" + 23 for "MobileDorvoRioEntity" + 1 for ")".
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("MobileDorvoRioEntity").append(')')
    }

  override fun fromJson(reader: JsonReader): MobileDorvoRioEntity {
    reader.beginObject()
    var passengerType: String? = null
    var awardedScore: Float? = null
    var scoreGoal: Float? = null
    var scorePercent: Int? = null
    var scoreCurrency: String? = null
    while(reader.hasNext()) {
      when(reader.selectName(options)) {
        // The key "type" fills passengerType. A JSON null here throws at once rather than at
        // construction.
        0 -> passengerType = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("passengerType", "type", reader)
        1 -> awardedScore = floatAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("awardedScore", "awardedScore", reader)
        2 -> scoreGoal = floatAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("scoreGoal", "scoreGoal", reader)
        3 -> scorePercent = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("scorePercent", "scorePercent", reader)
        4 -> scoreCurrency = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("scoreCurrency", "scoreCurrency", reader)
        -1 -> {
          // An unknown name and its whole value, including any nested object or array, are
          // skipped, so extra fields do not break parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each absent key throws missingProperty. For example, JSON lacking "scoreGoal" fails here
    // even when the other four keys are present.
    return MobileDorvoRioEntity(
        passengerType = passengerType ?: throw Util.missingProperty("passengerType", "type", reader),
        awardedScore = awardedScore ?: throw Util.missingProperty("awardedScore", "awardedScore", reader),
        scoreGoal = scoreGoal ?: throw Util.missingProperty("scoreGoal", "scoreGoal", reader),
        scorePercent = scorePercent ?: throw Util.missingProperty("scorePercent", "scorePercent", reader),
        scoreCurrency = scoreCurrency ?: throw Util.missingProperty("scoreCurrency", "scoreCurrency", reader)
    )
  }

  /**
   * This throws for a null entity instead of writing JSON null, so callers with nullable values
   * need nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: MobileDorvoRioEntity?) {
    if(value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.passengerType)
    writer.name("awardedScore")
    floatAdapter.toJson(writer, value_.awardedScore)
    writer.name("scoreGoal")
    floatAdapter.toJson(writer, value_.scoreGoal)
    writer.name("scorePercent")
    intAdapter.toJson(writer, value_.scorePercent)
    writer.name("scoreCurrency")
    stringAdapter.toJson(writer, value_.scoreCurrency)
    writer.endObject()
  }
}
