// kotlin-logging (mu): `FailureMapper` is the logger handed on to combineApiFailures (built: `logger: KLogger?`), as logging.DebugLog
// (app/norretor/stop/{Stops,Departures}FetchLambda.kt, left out) (r1)
package failure

typealias FailureMapper = mu.KLogger
