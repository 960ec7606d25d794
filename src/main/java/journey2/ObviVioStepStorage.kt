/*
 * Abstracts persistence of journey steps; clear and store report success as a Boolean.
 */
package journey2

interface ObviVioStepStorage {
    suspend fun loadSteps(): List<ObviVioStep>

    suspend fun clearSteps(): Boolean

    suspend fun storeStep(step: ObviVioStep): Boolean
}
