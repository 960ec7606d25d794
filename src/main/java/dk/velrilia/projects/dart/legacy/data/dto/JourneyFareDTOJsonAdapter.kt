/*
 * Converts JourneyFareDTO to and from JSON with Moshi's streaming API, delegating each field to an
 * adapter for its type and the nested payload to Moshi's adapter for FarePayloadDTO. fromJson
 * reads keys in any order, skips unknown ones and leaves missing fields null. toJson writes all
 * five keys and uses the JSON name catalogItemId for the catalogNodeId property, so that reading
 * and writing agree.
 */
package dk.velrilia.projects.dart.legacy.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class JourneyFareDTOJsonAdapter(moshi: Moshi) : JsonAdapter<JourneyFareDTO>() {
    /**
     * Positions 0 to 4 must line up with the when branches; index 3 is the JSON name
     * catalogItemId, not the property name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type",
            "provider", "area", "catalogItemId", "payload")

    private val fareTypeAdapter: JsonAdapter<JourneyFareDTO.FareType?> =
            moshi.adapter(JourneyFareDTO.FareType::class.java, emptySet(), "type")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "provider")

    /**
     * javaObjectType asks for the boxed java.lang.Long, whose adapter type can hold a null catalog
     * id.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "catalogNodeId")

    /**
     * A nested payload object is read by Moshi's adapter for FarePayloadDTO, which runs its own
     * object loop on the same reader.
     */
    private val payloadAdapter: JsonAdapter<FarePayloadDTO?> =
            moshi.adapter(FarePayloadDTO::class.java, emptySet(), "payload")

    override fun fromJson(reader: JsonReader): JourneyFareDTO {
        var type: JourneyFareDTO.FareType? = null
        var provider: String? = null
        var area: String? = null
        var catalogNodeId: Long? = null
        var payload: FarePayloadDTO? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Order does not matter: {"catalogItemId":42,"type":"UBER"} sets catalogNodeId to 42
            // through branch 3 and type through branch 0.
            when (reader.selectName(options)) {
                0 -> type = fareTypeAdapter.fromJson(reader)
                1 -> provider = stringAdapter.fromJson(reader)
                2 -> area = stringAdapter.fromJson(reader)
                3 -> catalogNodeId = longAdapter.fromJson(reader)
                4 -> payload = payloadAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value is skipped as well, so the reader stays aligned on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return JourneyFareDTO(
                type = type,
                provider = provider,
                area = area,
                catalogNodeId = catalogNodeId,
                payload = payload
        )
    }

    override fun toJson(writer: JsonWriter, value_: JourneyFareDTO?) {
        if (value_ == null) {
            // A null DTO is rejected rather than written as a JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        fareTypeAdapter.toJson(writer, value_.type)
        writer.name("provider")
        stringAdapter.toJson(writer, value_.provider)
        writer.name("area")
        stringAdapter.toJson(writer, value_.area)
        // Written under the same key that fromJson reads; the property name catalogNodeId would
        // come back as an unknown key and be skipped.
        writer.name("catalogItemId")
        longAdapter.toJson(writer, value_.catalogNodeId)
        writer.name("payload")
        payloadAdapter.toJson(writer, value_.payload)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("JourneyFareDTO").append(')')
    }
}
