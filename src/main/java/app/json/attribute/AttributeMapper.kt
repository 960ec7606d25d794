/*
 * Converts between a list of attribute DTOs and a name-to-value string map, in both directions;
 * only names and values survive, and rebuilt DTOs get null and false for their other two fields.
 */
package app.json.attribute

import com.velrilia.mobility.app.attribute.AttributeDTO

object AttributeMapper {
    @JvmStatic
    fun toMap(attributeDTOList: List<AttributeDTO>): HashMap<String, String> {
        val attributeMap = HashMap<String, String>(attributeDTOList.size)
        for (attributeDTO in attributeDTOList) {
            // When two DTOs share a name, the later one overwrites the earlier entry.
            attributeMap[attributeDTO.name] = attributeDTO.value!!
        }
        return attributeMap
    }

    @JvmStatic
    fun toAttributeDtos(map: HashMap<String, String>?): List<AttributeDTO>? {
        // A null or empty map gives null, not an empty list.
        if (map == null || map.size <= 0) return null
        val attributeDTOS = ArrayList<AttributeDTO>(map.entries.size)
        for ((key, value) in map) {
            attributeDTOS.add(AttributeDTO(key, value, null, false))
        }
        return attributeDTOS
    }
}
