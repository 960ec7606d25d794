// Names under the renamed package `logging` for kotlin-logging itself (io.github.microutils, `mu`): DebugLog = mu.KLogger
// (ondemand2/FetchAndCombine*.kt, left out), AppLogging = mu.KotlinLogging (`logger {}`; app/preferred/provider/ViewLogs.kt, left out).
package logging

typealias DebugLog = mu.KLogger
typealias AppLogging = mu.KotlinLogging
