/*
 * Suspending lookup of a validation DTO by type. Success wraps the DTO, and NotAvailable and
 * NotSupported are the other results.
 */
package app.validation

import com.velrilia.mobility.app.validation.dto.ValidationObjectDTO
import validation.ValidationType

interface ValidationObjectSource {
    sealed interface LookupResult {
        data class Success(val validationObject: ValidationObjectDTO) : LookupResult
    }

    suspend fun fetch(validationType: ValidationType): LookupResult
}
