/*
 * Plain holder for device and app build details, all kept as strings.
 */
package app.payment3

data class AppMetaData(
    val OS: String,
    val OSVersion: String,
    val deviceModel: String,
    val deviceManufacturer: String,
    val deviceInstanceID: String,
    val appVersionName: String,
    val appVersionCode: String
)
