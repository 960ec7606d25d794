/*
 * Holds the API and product keys plus optional entry-button overrides.
 */
package app.dorrono

data class DorronoConfig(
    val apiKey: String,
    val productKey: String,
    val dorronoEntryButtonColorContentOverride: Int? = null,
    val dorronoEntryButtonIconOverride: Int? = null,
)
