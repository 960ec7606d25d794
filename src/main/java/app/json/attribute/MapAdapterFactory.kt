/*
 * Moshi factory that answers only for exactly HashMap<String, String> and returns null for every
 * other type, so Moshi goes on to its other factories.
 */
package app.json.attribute

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

class MapAdapterFactory : JsonAdapter.Factory {

    private var adapter: MapAdapter? = null

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        return if (type == mapType) {
            // The first adapter made is kept and returned on every later match.
            adapter ?: MapAdapter(moshi).also { adapter = it }
        } else null
    }

    companion object {
        val mapType: Type = Types.newParameterizedType(HashMap::class.java, String::class.java, String::class.java)
    }
}
