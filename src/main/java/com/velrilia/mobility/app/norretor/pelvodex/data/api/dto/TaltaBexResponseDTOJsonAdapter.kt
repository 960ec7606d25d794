/*
 * Moshi adapter that reads and writes TaltaBexResponseDTO by handing each field to an adapter
 * obtained from the supplied Moshi instance. fromJson walks the object's names, matches them by
 * index against options, skips unknown ones and builds the DTO only once both fields are present.
 * toJson writes both fields in a fixed order and rejects a null value.
 */
package com.velrilia.mobility.app.norretor.pelvodex.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import com.velrilia.mobility.app.norretor.common.data.api.dto.VehicleDTO
import com.velrilia.mobility.app.norretor.pelvodex.data.api.dto.TaltaBexResponseDTO.MetaDataDTO

class TaltaBexResponseDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TaltaBexResponseDTO>() {
    /**
     * Positions here are the indices selectName returns: 0 for metadata, 1 for vehicles, and -1
     * for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "metadata",
            "vehicles"
            )

    private val metadataAdapter: JsonAdapter<MetaDataDTO> =
            moshi.adapter(MetaDataDTO::class.java,
            emptySet(), "metadata")

    /**
     * Requested for the parameterized List<VehicleDTO> type so the element type is known despite
     * erasure.
     */
    private val vehiclesAdapter: JsonAdapter<List<VehicleDTO>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            VehicleDTO::class.java), emptySet(),
            "vehicles")

    override fun toString(): String = "GeneratedJsonAdapter(${"TaltaBexResponseDTO"})"

    override fun fromJson(reader: JsonReader): TaltaBexResponseDTO {
        reader.beginObject()
        var metadata: MetaDataDTO? = null
        var vehicles: List<VehicleDTO>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected here, apart from a missing key, which is
                // checked after the loop.
                0 -> metadata = metadataAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("metadata", "metadata", reader)
                1 -> vehicles = vehiclesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("vehicles", "vehicles", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Throws when a key never appeared; for example, an object with only vehicles fails on
        // metadata.
        return TaltaBexResponseDTO(
                metadata = metadata ?: throw Util.missingProperty("metadata", "metadata", reader),
                vehicles = vehicles ?: throw Util.missingProperty("vehicles", "vehicles", reader)
) }

    override fun toJson(writer: JsonWriter, value: TaltaBexResponseDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("metadata")
        metadataAdapter.toJson(writer, value.metadata)
        writer.name("vehicles")
        vehiclesAdapter.toJson(writer, value.vehicles)
        writer.endObject()
    }
}
