/*
 * Reads each validation DTO by first pulling the whole JSON object into a map with readJsonValue,
 * then picking its fields out by name, instead of stepping through tokens. Required fields go
 * through required, which throws Moshi's missing-property error naming the field. Optional ones
 * are cast to nullable types. Writing builds a map with the same keys and hands it to jsonValue.
 * The QR validation-object adapter sends both of its dates through the Date adapter it gets from
 * Moshi.
 */
package com.velrilia.mobility.app.validation.dto

// The Moshi adapters that codegen makes for the @JsonClass(generateAdapter = true) validation DTOs the
// tree has none for (Moshi looks them up by these names). Absent optional fields take the class defaults.
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import java.util.Date

/**
 * Reads the next value as one tree. A JSON object comes back as a map, so any other value fails
 * this cast.
 */
private fun JsonReader.fields(): Map<*, *> = readJsonValue() as Map<*, *>

/**
 * A key that is absent and a key that holds JSON null both count as missing. The field name is
 * given as both the property and its JSON name, and the reader supplies the path.
 */
private fun Map<*, *>.required(name: String, reader: JsonReader): Any = this[name] ?: throw missingProperty(name, name, reader)

class ValidationMethodDTO_VideoJsonAdapter(moshi: Moshi) : JsonAdapter<ValidationMethodDTO.Video>() {
  override fun fromJson(reader: JsonReader): ValidationMethodDTO.Video {
    val f = reader.fields()
    val url = f.required("url", reader) as String
    // readJsonValue gives JSON numbers as Double, so the cast is to Number: an offset written as 2
    // is read as 2.0.
    val offset = (f["offset"] as Number?)?.toDouble()
    // Kept nullable so the branch below can tell an absent flag from false. Only a present value
    // is passed to the constructor.
    val activationRequired = f["activationRequired"] as Boolean?
    return if (activationRequired == null) ValidationMethodDTO.Video(url, f["imageUrl"] as String?, offset)
    else ValidationMethodDTO.Video(url, f["imageUrl"] as String?, offset, activationRequired)
  }

  // Writes all four keys from one map. The value must not be null, because the !! throws on it.
  override fun toJson(writer: JsonWriter, value_: ValidationMethodDTO.Video?) {
    writer.jsonValue(mapOf("url" to value_!!.url, "imageUrl" to value_.imageUrl, "offset" to value_.offset,
        "activationRequired" to value_.activationRequired))
  }
}

/**
 * Same pattern as the video adapter: variant is required, and activationRequired is passed on only
 * when it is present.
 */
class ValidationMethodDTO_QRJsonAdapter(moshi: Moshi) : JsonAdapter<ValidationMethodDTO.QR>() {
  override fun fromJson(reader: JsonReader): ValidationMethodDTO.QR {
    val f = reader.fields()
    val variant = f.required("variant", reader) as String
    val activationRequired = f["activationRequired"] as Boolean?
    return if (activationRequired == null) ValidationMethodDTO.QR(variant) else ValidationMethodDTO.QR(variant, activationRequired)
  }

  override fun toJson(writer: JsonWriter, value_: ValidationMethodDTO.QR?) {
    writer.jsonValue(mapOf("variant" to value_!!.variant, "activationRequired" to value_.activationRequired))
  }
}

/**
 * singleScan is required, so a missing or null singleScan throws before the Boolean cast.
 */
class ValidationMethodDTO_VixBarcodeJsonAdapter(moshi: Moshi) : JsonAdapter<ValidationMethodDTO.VixBarcode>() {
  override fun fromJson(reader: JsonReader): ValidationMethodDTO.VixBarcode {
    val f = reader.fields()
    val singleScan = f.required("singleScan", reader) as Boolean
    val activationRequired = f["activationRequired"] as Boolean?
    return if (activationRequired == null) ValidationMethodDTO.VixBarcode(singleScan)
    else ValidationMethodDTO.VixBarcode(singleScan, activationRequired)
  }

  override fun toJson(writer: JsonWriter, value_: ValidationMethodDTO.VixBarcode?) {
    writer.jsonValue(mapOf("singleScan" to value_!!.singleScan, "activationRequired" to value_.activationRequired))
  }
}

/**
 * Reads the same two fields as the VixBarcode adapter, but into NexumBarcode.
 */
class ValidationMethodDTO_NexumBarcodeJsonAdapter(moshi: Moshi) : JsonAdapter<ValidationMethodDTO.NexumBarcode>() {
  override fun fromJson(reader: JsonReader): ValidationMethodDTO.NexumBarcode {
    val f = reader.fields()
    val singleScan = f.required("singleScan", reader) as Boolean
    val activationRequired = f["activationRequired"] as Boolean?
    return if (activationRequired == null) ValidationMethodDTO.NexumBarcode(singleScan)
    else ValidationMethodDTO.NexumBarcode(singleScan, activationRequired)
  }

  override fun toJson(writer: JsonWriter, value_: ValidationMethodDTO.NexumBarcode?) {
    writer.jsonValue(mapOf("singleScan" to value_!!.singleScan, "activationRequired" to value_.activationRequired))
  }
}

class ValidationObjectDTO_QRJsonAdapter(moshi: Moshi) : JsonAdapter<ValidationObjectDTO.QR>() {
  /**
   * Looked up once per adapter, so both dates use whichever Date adapter this Moshi instance was
   * built with.
   */
  private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java)

  override fun fromJson(reader: JsonReader): ValidationObjectDTO.QR {
    val f = reader.fields()
    // All four fields are required. Each date is converted from its tree form by the Date adapter,
    // and the !! throws if that adapter gives null.
    return ValidationObjectDTO.QR(
        variant = f.required("variant", reader) as String,
        expiresAt = dateAdapter.fromJsonValue(f.required("expiresAt", reader))!!,
        nextAvailableAt = dateAdapter.fromJsonValue(f.required("nextAvailableAt", reader))!!,
        code = f.required("code", reader) as String)
  }

  override fun toJson(writer: JsonWriter, value_: ValidationObjectDTO.QR?) {
    // Dates go back to tree form through the same Date adapter that reads them, so a read and a
    // write use one format.
    writer.jsonValue(mapOf("variant" to value_!!.variant, "expiresAt" to dateAdapter.toJsonValue(value_.expiresAt),
        "nextAvailableAt" to dateAdapter.toJsonValue(value_.nextAvailableAt), "code" to value_.code))
  }
}
