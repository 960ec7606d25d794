/*
 * Value type for a terms entry, whose url may be null.
 */
package catalog2

data class Terms(
    val id: Long,
    val title: String,
    val text: String,
    val url: String?,
)
