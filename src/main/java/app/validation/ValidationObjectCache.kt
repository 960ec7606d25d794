/*
 * Suspending store of validation DTOs keyed by validation type. fetch may return null and store
 * accepts null; both declare IOException for Java callers.
 */
package app.validation

import com.velrilia.mobility.app.validation.dto.ValidationObjectDTO
import java.io.IOException
import validation.ValidationType

interface ValidationObjectCache {
    @Throws(IOException::class)
    suspend fun fetch(validationType: ValidationType): ValidationObjectDTO?
    suspend fun isEmpty(validationType: ValidationType): Boolean
    @Throws(IOException::class)
    suspend fun store(validationType: ValidationType, validationObject: ValidationObjectDTO?)
    suspend fun clear()
}
