// kotlin-logging (mu): `FailureCombiner` is the logger handed on to the built combineApiFailures(.., logger: KLogger?), as logging.DebugLog
// (ondemand2/{JourneysFetch,BookingOptionsFetch}Coroutine.kt, left out) (r1)
package failures

typealias FailureCombiner = mu.KLogger
