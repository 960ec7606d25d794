/*
 * Four priority levels. `generateAdapter = false` stops Moshi codegen from creating an adapter for
 * this enum.
 */
package push.priority

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class Priority { HIGH, MEDIUM, LOW, UNKNOWN }
