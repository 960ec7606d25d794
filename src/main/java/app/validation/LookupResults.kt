package app.validation

/** The names the validation sources use for the lookup results (ValidationObjectSource.LookupResult). */
typealias NotAvailableResult = NotAvailable
typealias NotSupportedResult = NotSupported

/** The lookup failed for lack of network (an IOException): worth retrying. */
data class FailureResult(val error: Throwable) : ValidationObjectSource.LookupResult

/** The lookup failed for any other reason (unknown gateway error, empty body...). */
data class ErrorResult(val error: Throwable) : ValidationObjectSource.LookupResult
