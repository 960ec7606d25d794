/*
 * Converts HistoricalBookingDetailUI to and from a JSON object with Moshi. The constructor asks
 * the Moshi instance for one delegate adapter per value type. fromJson matches each name against
 * OPTIONS by index and hands its value to the matching delegate, while toJson writes every
 * property back under the same fourteen names. Nine properties are required and five are optional
 * (vehicleName, destinationName, destinationInstant, originName, riderReview). Nested coordinates,
 * passenger entries and the review are handled by whatever adapters Moshi returns for those types,
 * so this class deals only with the top-level shape.
 */
package com.velrilia.mobility.app.ondemand.presentation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.velrilia.app.base.utils.entity.CoordinateDTO

public class HistoricalBookingDetailUIJsonAdapter(moshi: Moshi) : JsonAdapter<HistoricalBookingDetailUI>() {
  /**
   * The order of these names must match fromJson: selectName returns the position of a matched
   * name (0 for "id" through 13 for "riderReview") or -1, so reordering or inserting a name shifts
   * every branch of the when below.
   */
  @JvmField
  public val OPTIONS: JsonReader.Options = JsonReader.Options.of("id", "iconUrl", "vehicleName",
      "destinationName", "destinationInstant", "originName", "originInstant", "originCoordinate",
      "destinationCoordinate", "geometry", "journeyLineColor", "status", "passengerOrProperty",
      "riderReview")

  /**
   * Serves both "id" and "iconUrl". Its non-null type is only a declaration; the elvis checks in
   * fromJson are what make these fields required.
   */
  @JvmField
  public val idAdapter: JsonAdapter<kotlin.String> = moshi.adapter(kotlin.String::class.java,
      emptySet(), "id")

  /**
   * Shared by the three optional text fields vehicleName, destinationName and originName. The last
   * argument is only the property name Moshi reports in errors.
   */
  @JvmField
  public val stringAdapter: JsonAdapter<kotlin.String?> = moshi.adapter(kotlin.String::class.java,
      emptySet(), "vehicleName")

  /**
   * Uses the same Instant type as originInstantAdapter and differs only in declared nullability,
   * because destinationInstant may be absent or null while originInstant is required.
   */
  @JvmField
  public val destinationInstantAdapter: JsonAdapter<java.time.Instant?> =
      moshi.adapter(java.time.Instant::class.java, emptySet(), "destinationInstant")

  @JvmField
  public val originInstantAdapter: JsonAdapter<java.time.Instant> =
      moshi.adapter(java.time.Instant::class.java, emptySet(), "originInstant")

  /**
   * Decodes both originCoordinate and destinationCoordinate.
   */
  @JvmField
  public val coordinateAdapter: JsonAdapter<CoordinateDTO> = moshi.adapter(CoordinateDTO::class.java,
      emptySet(), "originCoordinate")

  /**
   * Types.newParameterizedType lets Moshi resolve List<CoordinateDTO> rather than a raw List, so
   * each element is decoded as a CoordinateDTO.
   */
  @JvmField
  public val geometryAdapter: JsonAdapter<kotlin.collections.List<CoordinateDTO>> =
      moshi.adapter(Types.newParameterizedType(kotlin.collections.List::class.java, CoordinateDTO::class.java),
      emptySet(), "geometry")

  @JvmField
  public val journeyLineColorAdapter: JsonAdapter<kotlin.Int> = moshi.adapter(kotlin.Int::class.java,
      emptySet(), "journeyLineColor")

  @JvmField
  public val statusAdapter: JsonAdapter<HistoricalBookingDetailUI.Status> =
      moshi.adapter(HistoricalBookingDetailUI.Status::class.java, emptySet(), "status")

  @JvmField
  public val passengerOrPropertyAdapter: JsonAdapter<kotlin.collections.List<HistoricalBookingDetailUI.PassengerOrProperty>> =
      moshi.adapter(Types.newParameterizedType(kotlin.collections.List::class.java,
      HistoricalBookingDetailUI.PassengerOrProperty::class.java), emptySet(),
      "passengerOrProperty")

  @JvmField
  public val riderReviewAdapter: JsonAdapter<HistoricalBookingDetailUI.Review?> =
      moshi.adapter(HistoricalBookingDetailUI.Review::class.java, emptySet(),
      "riderReview")

  public override fun fromJson(reader: JsonReader): HistoricalBookingDetailUI {
    // Every local starts as null, meaning "not seen yet". The _pickup* locals hold the origin*
    // keys and the _dropOff* locals hold the destination* keys.
    var _id: kotlin.String? = null
    var _iconUrl: kotlin.String? = null
    var _vehicleName: kotlin.String? = null
    var _dropOffName: kotlin.String? = null
    var _dropOffTime: java.time.Instant? = null
    var _pickupName: kotlin.String? = null
    var _pickupTime: java.time.Instant? = null
    var _pickupLocation: CoordinateDTO? = null
    var _dropOffLocation: CoordinateDTO? = null
    var _geometry: kotlin.collections.List<CoordinateDTO>? = null
    var _journeyLineColor: kotlin.Int? = null
    var _status: HistoricalBookingDetailUI.Status? = null
    var _passengerOrProperty: kotlin.collections.List<HistoricalBookingDetailUI.PassengerOrProperty>? = null
    var _riderReview: HistoricalBookingDetailUI.Review? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a name appears twice, the later value overwrites the earlier one.
      when (reader.selectName(OPTIONS)) {
        // A key that is present but whose value the adapter yields as null fails here with
        // unexpectedNull, before the rest of the object is read.
        0 -> _id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> _iconUrl = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iconUrl", "iconUrl", reader)
        // An optional field given a JSON null stays null, just as it does when the key is absent.
        2 -> _vehicleName = stringAdapter.fromJson(reader)
        3 -> _dropOffName = stringAdapter.fromJson(reader)
        4 -> _dropOffTime = destinationInstantAdapter.fromJson(reader)
        5 -> _pickupName = stringAdapter.fromJson(reader)
        6 -> _pickupTime = originInstantAdapter.fromJson(reader) ?: throw Util.unexpectedNull("originInstant",
            "originInstant", reader)
        7 -> _pickupLocation = coordinateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("originCoordinate",
            "originCoordinate", reader)
        8 -> _dropOffLocation = coordinateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("destinationCoordinate",
            "destinationCoordinate", reader)
        9 -> _geometry = geometryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("geometry",
            "geometry", reader)
        10 -> _journeyLineColor = journeyLineColorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("journeyLineColor",
            "journeyLineColor", reader)
        11 -> _status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
        12 -> _passengerOrProperty =
            passengerOrPropertyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("passengerOrProperty",
            "passengerOrProperty", reader)
        13 -> _riderReview = riderReviewAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required property still null here never appeared in the JSON and raises missingProperty.
    // Arguments are checked in the order written, so an object holding only "id" fails on
    // "iconUrl".
    return HistoricalBookingDetailUI(
      id = _id ?: throw Util.missingProperty("id", "id", reader),
      iconUrl = _iconUrl ?: throw Util.missingProperty("iconUrl", "iconUrl", reader),
      vehicleName = _vehicleName,
      destinationName = _dropOffName,
      destinationInstant = _dropOffTime,
      originName = _pickupName,
      originInstant = _pickupTime ?: throw Util.missingProperty("originInstant", "originInstant", reader),
      originCoordinate = _pickupLocation ?: throw Util.missingProperty("originCoordinate", "originCoordinate",
          reader),
      destinationCoordinate = _dropOffLocation ?: throw Util.missingProperty("destinationCoordinate", "destinationCoordinate", reader),
      geometry = _geometry ?: throw Util.missingProperty("geometry", "geometry", reader),
      journeyLineColor = _journeyLineColor ?: throw Util.missingProperty("journeyLineColor", "journeyLineColor",
          reader),
      status = _status ?: throw Util.missingProperty("status", "status", reader),
      passengerOrProperty = _passengerOrProperty ?: throw Util.missingProperty("passengerOrProperty",
          "passengerOrProperty", reader),
      riderReview = _riderReview,
    )
  }

  /**
   * Writes all fourteen names in a fixed order, optional ones included, and passes a null field
   * value straight to that field's adapter. A null booking itself is rejected, so a caller that
   * needs null output must use nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value_: HistoricalBookingDetailUI?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("iconUrl")
    idAdapter.toJson(writer, value_.iconUrl)
    writer.name("vehicleName")
    stringAdapter.toJson(writer, value_.vehicleName)
    writer.name("destinationName")
    stringAdapter.toJson(writer, value_.destinationName)
    writer.name("destinationInstant")
    destinationInstantAdapter.toJson(writer, value_.destinationInstant)
    writer.name("originName")
    stringAdapter.toJson(writer, value_.originName)
    writer.name("originInstant")
    originInstantAdapter.toJson(writer, value_.originInstant)
    writer.name("originCoordinate")
    coordinateAdapter.toJson(writer, value_.originCoordinate)
    writer.name("destinationCoordinate")
    coordinateAdapter.toJson(writer, value_.destinationCoordinate)
    writer.name("geometry")
    geometryAdapter.toJson(writer, value_.geometry)
    writer.name("journeyLineColor")
    journeyLineColorAdapter.toJson(writer, value_.journeyLineColor)
    writer.name("status")
    statusAdapter.toJson(writer, value_.status)
    writer.name("passengerOrProperty")
    passengerOrPropertyAdapter.toJson(writer, value_.passengerOrProperty)
    writer.name("riderReview")
    riderReviewAdapter.toJson(writer, value_.riderReview)
    writer.endObject()
  }

  /**
   * A capacity of 47 is exactly the label length: 21 characters for "GeneratedJsonAdapter(", 25
   * for the class name and 1 for ')'.
   */
  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("HistoricalBookingDetailUI").append(')') }
}
