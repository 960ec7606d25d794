/*
 * Reads and writes AgencyDTO as a JSON object with six keys. fromJson matches each key against
 * options, and the index it gets picks the when branch. Strings go through one shared adapter, and
 * each list goes through its own parameterized adapter. Values collect into nullable locals, and
 * required fields are checked only after endObject. An absent required key fails there with
 * missingProperty, while an explicit JSON null fails at once with unexpectedNull.
 */
package com.velrilia.mobility.app.norretor.metadata.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AgencyDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AgencyDTO>() {
    /**
     * The order here must match branches 0 to 5 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name",
	"iconUrl", "transitModes", "legProviders", "stopAggregationIconUrl")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
	setOf(), "id")

    private val transitModesAdapter: JsonAdapter<List<TransitModeDTO>?> =
	moshi.adapter(Types.newParameterizedType(List::class.java, TransitModeDTO::class.java),
	setOf(), "transitModes")

    private val legProvidersAdapter: JsonAdapter<List<LegProviderDTO>?> =
	moshi.adapter(Types.newParameterizedType(List::class.java, LegProviderDTO::class.java),
	setOf(), "legProviders")

    override fun toString(): String = buildString(31) {
	append("GeneratedJsonAdapter(").append("AgencyDTO").append(')') }

    override fun fromJson(reader: JsonReader): AgencyDTO {
	var id: String? = null
	var name: String? = null
	var iconUrl: String? = null
	var transitModes: List<TransitModeDTO>? = null
	var legProviders: List<LegProviderDTO>? = null
	var stopAggregationIconUrl: String? = null
	reader.beginObject()
	while (reader.hasNext()) {
	    // A key that appears twice keeps its last value; selectName gives -1 for names not in
	    // options.
	    when (reader.selectName(options)) {
	    0 ->
		id = stringAdapter.fromJson(reader)
		?: throw Util.unexpectedNull("id", "id", reader)
	    1 ->
		name = stringAdapter.fromJson(reader)
		?: throw Util.unexpectedNull("name", "name", reader)
	    2 ->
		iconUrl = stringAdapter.fromJson(reader)
		?: throw Util.unexpectedNull("iconUrl", "iconUrl", reader)
	    // Both lists accept null or absence, leaving the property null without an error.
	    3 ->
		transitModes = transitModesAdapter.fromJson(reader)

	    4 ->
		legProviders = legProvidersAdapter.fromJson(reader)

	    5 ->
		stopAggregationIconUrl = stringAdapter.fromJson(reader)
		?: throw Util.unexpectedNull("stopAggregationIconUrl", "stopAggregationIconUrl", reader)

	    -1 -> {
		// Unknown name, skip it.
		reader.skipName()
		reader.skipValue()
	    }
	    }
	}
	reader.endObject()
	return AgencyDTO(
	    id = id
	    ?: throw Util.missingProperty("id", "id", reader),
	    name = name
	    ?: throw Util.missingProperty("name", "name", reader),
	    iconUrl = iconUrl
	    ?: throw Util.missingProperty("iconUrl", "iconUrl", reader),
	    transitModes = transitModes,
	    legProviders = legProviders,
	    stopAggregationIconUrl = stopAggregationIconUrl
	    ?: throw Util.missingProperty("stopAggregationIconUrl",
	    "stopAggregationIconUrl", reader))
    }

    override fun toJson(writer: JsonWriter, value: AgencyDTO?) {
	// A null AgencyDTO is rejected here, so callers that need null must wrap this adapter with
	// nullSafe.
	if (value == null) {
	    throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
	}
	// Both list keys are always named, and how a null list is written is left to
	// transitModesAdapter and legProvidersAdapter.
	writer.beginObject()
	writer.name("id")
	stringAdapter.toJson(writer, value.id)
	writer.name("name")
	stringAdapter.toJson(writer, value.name)
	writer.name("iconUrl")
	stringAdapter.toJson(writer, value.iconUrl)
	writer.name("transitModes")
	transitModesAdapter.toJson(writer, value.transitModes)
	writer.name("legProviders")
	legProvidersAdapter.toJson(writer, value.legProviders)
	writer.name("stopAggregationIconUrl")
	stringAdapter.toJson(writer, value.stopAggregationIconUrl)
	writer.endObject()
    }
}
