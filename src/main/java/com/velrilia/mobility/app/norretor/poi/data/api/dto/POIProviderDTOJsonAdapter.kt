/*
 * Reads and writes a POIProviderDTO as a JSON object with eight keys. fromJson takes keys in any
 * order, keeps each value in a nullable local, and builds the DTO only after the object is closed.
 * Every field except externalUrl is required: a JSON null fails at once, and a missing key fails
 * at the end. toJson always writes all eight keys in a fixed order. The nested adapters are looked
 * up from Moshi once, at construction, and reused on every call.
 */
package com.velrilia.mobility.app.norretor.poi.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import poi.mapping.ProviderKind

class POIProviderDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<POIProviderDTO>() {
    /**
     * selectName returns a key's position in this list, so the branch numbers 0 to 7 in fromJson
     * depend on this order; reordering the names without renumbering the branches would put values
     * into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "name",
        "nameShort", "iconUrl", "imageUrl", "mapAnnotations", "externalUrl")

    private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "id")

    private val typeAdapter: JsonAdapter<ProviderKind> = moshi.adapter(ProviderKind::class.java,
        emptySet(), "type")

    /**
     * This one String adapter serves name, nameShort, iconUrl and imageUrl alike.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "name")

    private val mapAnnotationsAdapter: JsonAdapter<List<MapAnnotationDTO>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MapAnnotationDTO::class.java),
            emptySet(), "mapAnnotations")

    private val externalUrlAdapter: JsonAdapter<ExternalUrlDTO> = moshi.adapter(
        ExternalUrlDTO::class.java, emptySet(), "externalUrl")

    override fun fromJson(reader: JsonReader): POIProviderDTO {
        reader.beginObject()
        // A local that is still null after the loop means its key never appeared, which the
        // constructor call below turns into an error.
        var id: Long? = null
        var type: ProviderKind? = null
        var name: String? = null
        var nameShort: String? = null
        var iconUrl: String? = null
        var imageUrl: String? = null
        var mapAnnotations: List<MapAnnotationDTO>? = null
        var externalUrl: ExternalUrlDTO? = null
        while (reader.hasNext()) {
            // If a known key appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a non-null field is rejected here, naming both the
                    // property and the JSON key.
                    id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                3 -> nameShort = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nameShort",
                    "nameShort", reader)
                4 -> iconUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iconUrl",
                    "iconUrl", reader)
                5 -> imageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageUrl",
                    "imageUrl", reader)
                6 -> mapAnnotations = mapAnnotationsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "mapAnnotations", "mapAnnotations", reader)
                // externalUrl has no null check, so a JSON null and a missing key both leave it
                // null in the DTO.
                7 -> externalUrl = externalUrlAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys give -1; both the name and its whole value, nested objects
                    // included, are skipped so the loop resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are checked in argument order, so only the first absent one is reported: an
        // object with only "id" and "type" fails on "name".
        return POIProviderDTO(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            nameShort = nameShort ?: throw Util.missingProperty("nameShort", "nameShort", reader),
            iconUrl = iconUrl ?: throw Util.missingProperty("iconUrl", "iconUrl", reader),
            imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "imageUrl", reader),
            mapAnnotations = mapAnnotations ?: throw Util.missingProperty("mapAnnotations",
                "mapAnnotations", reader), externalUrl = externalUrl)
    }

    override fun toJson(writer: JsonWriter, value_: POIProviderDTO?) {
        // Null is refused here; callers that need to write null must wrap this adapter with
        // nullSafe().
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to" +
                " write nullable values.")
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("nameShort")
        stringAdapter.toJson(writer, value_.nameShort)
        writer.name("iconUrl")
        stringAdapter.toJson(writer, value_.iconUrl)
        writer.name("imageUrl")
        stringAdapter.toJson(writer, value_.imageUrl)
        writer.name("mapAnnotations")
        mapAnnotationsAdapter.toJson(writer, value_.mapAnnotations)
        // The externalUrl key is written even when the property is null; its value is left to
        // externalUrlAdapter.
        writer.name("externalUrl")
        externalUrlAdapter.toJson(writer, value_.externalUrl)
        writer.endObject()
    }

    /**
     * 36 is exactly the length of "GeneratedJsonAdapter(POIProviderDTO)", so the builder never
     * grows.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("POIProviderDTO").append(')')
    }
}
