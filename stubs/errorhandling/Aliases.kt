// kotlin-logging (mu): `ErrorHandler` is the logger handed on to the built combineApiFailures(.., logger: KLogger?), as logging.DebugLog
// (ondemand2/{FetchAndCombine,CombineMetadata,FetchZonesAndMetadata}Coroutine.kt, left out) (r1)
package errorhandling

typealias ErrorHandler = mu.KLogger
