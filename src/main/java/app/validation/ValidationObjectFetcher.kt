/*
 * Turns a Single of an SSG response into a LookupResult, so failures arrive as values rather than
 * as stream errors. HTTP error codes 590560 and 701015 become NotAvailable and NotSupported, and
 * other codes or a null body become ErrorResult. Thrown IOExceptions become FailureResult and
 * other throwables become ErrorResult.
 */
package app.validation

import com.velrilia.mobility.app.validation.dto.ValidationObjectDTO
import com.velrilia.ssg.retrofit2.SsgResponse
import io.reactivex.Single
import java.io.IOException
import validation.ValidationType

public fun Single<SsgResponse<ValidationObjectDTO>>.fetchValidationObject(validationType: ValidationType): Single<ValidationObjectSource.LookupResult> {
    // onErrorReturn also catches exceptions thrown inside this map step, such as an unknown error
    // code.
    return map { it.toValidationResult(validationType) }
        .onErrorReturn { it.toFailure() }
}

internal fun SsgResponse<ValidationObjectDTO>.toValidationResult(validationType: ValidationType): ValidationObjectSource.LookupResult =
    when {
        isSsgHttpError -> {
            val error = httpError()!!
            when (error.errorCode) {
                // For example, errorCode 701015 yields NotSupported carrying the requested
                // validationType.
                590560 -> NotAvailable(validationType)
                701015 -> NotSupported(validationType)
                else -> RuntimeException("Unknown SSG error code when fetching validation object. Error code: ${error.errorCode}, domain: ${error.errorDomain()} } ").let { ErrorResult(it) }
            }
        }

        else -> {
            val response = response()
            // A successful response with no body is still treated as an error, with the response
            // text in the message.
            response.body()?.let { validationObject ->
                ValidationObjectSource.LookupResult.Success(validationObject)
            } ?: ErrorResult(RuntimeException("Response body was null. response: $response"))
        }
    }

public fun Throwable.toFailure(): ValidationObjectSource.LookupResult {
    return when (this) {
        is IOException -> FailureResult(this)
        else -> ErrorResult(this)
    }
}
