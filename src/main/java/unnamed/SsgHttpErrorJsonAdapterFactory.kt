/*
 * Moshi adapter factory that returns an SsgHttpErrorJsonAdapter for SsgHttpError and its subtypes,
 * and null for every other type so that Moshi tries other factories.
 */
package unnamed

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.velrilia.ssg.retrofit2.SsgHttpError
import com.velrilia.ssg.retrofit2.SsgHttpErrorJsonAdapter
import java.lang.reflect.Type

object SsgHttpErrorJsonAdapterFactory : JsonAdapter.Factory {

    override fun create(
        type: Type,
        annotations: Set<Annotation?>,
        moshi: Moshi
    ): JsonAdapter<*>? {

        // getRawType drops generic parameters, and isAssignableFrom also accepts subclasses.
        // Annotations are ignored.
        if (!SsgHttpError::class.java.isAssignableFrom(Types.getRawType(type))) {
            return null
        }

        return SsgHttpErrorJsonAdapter(moshi)
    }

}
