/*
 * Holds the app name, SDK token, URI scheme and link domain.
 */
package config

data class JalvatoConfig(
    val appName: String,
    val sdkToken: String,
    val uriScheme: String,
    val linkDomain: String
)
