/*
 * Moshi adapter that stores a string map in JSON as a list of attribute objects. Moshi's own
 * adapter for List<AttributeDTO> reads and writes that list, and AttributeMapper converts between
 * the list and the map.
 */
package app.json.attribute

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.velrilia.mobility.app.attribute.AttributeDTO
import java.lang.reflect.Type

class MapAdapter(moshi: Moshi) : JsonAdapter<HashMap<String, String>>() {

    private val listAdapter: JsonAdapter<List<AttributeDTO>> = moshi.adapter(listType)

    override fun fromJson(reader: JsonReader): HashMap<String, String>? {
        val attributeDTOS = listAdapter.fromJson(reader)
        return AttributeMapper.toMap(attributeDTOS!!)
    }

    override fun toJson(writer: JsonWriter, value: HashMap<String, String>?) {
        // A null or empty map reaches the list adapter as null rather than as an empty list.
        val attributeDTOs = AttributeMapper.toAttributeDtos(value)
        listAdapter.toJson(writer, attributeDTOs)
    }

    companion object {
        private val listType: Type = Types.newParameterizedType(List::class.java, AttributeDTO::class.java)
    }
}
