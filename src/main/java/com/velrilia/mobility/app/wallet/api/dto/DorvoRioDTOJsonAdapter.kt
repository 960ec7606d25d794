/*
 * Converts DorvoRioDTO to and from a JSON object in which highlightedRenteRaId is optional and
 * fareCaps is a required list of RenteRaDTO. Each list element goes through the RenteRaDTO adapter
 * that Moshi resolves for the parameterized List type, so one bad element fails the whole read.
 */
package com.velrilia.mobility.app.wallet.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class DorvoRioDTOJsonAdapter(
	moshi: Moshi
) : JsonAdapter<DorvoRioDTO>() {
	private val options: JsonReader.Options = JsonReader.Options.of("highlightedRenteRaId", "fareCaps")

	/**
	 * The boxed Long type yields an adapter that accepts JSON null, which fits the nullable
	 * property.
	 */
	private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
			"highlightedRenteRaId")

	private val fareCapsAdapter: JsonAdapter<List<RenteRaDTO>> = moshi.adapter(Types.newParameterizedType(
			List::class.java, RenteRaDTO::class.java), emptySet(), "fareCaps")

	override fun fromJson(reader: JsonReader): DorvoRioDTO {
		var highlightedRenteRaId: Long? = null
		var fareCaps: List<RenteRaDTO>? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				// There is no null check here: a JSON null and an absent key both leave
				// highlightedRenteRaId null.
				0 -> highlightedRenteRaId = longAdapter.fromJson(reader)
				1 -> fareCaps = fareCapsAdapter.fromJson(reader) ?: throw unexpectedNull("fareCaps", "fareCaps",
						reader)
				else -> {
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// Only fareCaps is checked for absence, and an empty array passes and gives an empty list.
		return DorvoRioDTO(highlightedRenteRaId = highlightedRenteRaId, fareCaps = fareCaps ?:
		throw missingProperty("fareCaps", "fareCaps", reader))
	}

	override fun toJson(writer: JsonWriter, value_: DorvoRioDTO?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("highlightedRenteRaId")
		longAdapter.toJson(writer, value_.highlightedRenteRaId)
		writer.name("fareCaps")
		fareCapsAdapter.toJson(writer, value_.fareCaps)
		writer.endObject()
	}

	override fun toString(): String = buildString(36) {
		append("GeneratedJsonAdapter(").append("DorvoRioDTO").append(')')
	}
}
