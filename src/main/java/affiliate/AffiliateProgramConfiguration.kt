/*
 * Wraps the list of verification types that ConfigurationResult.Success hands back from
 * fetchConfiguration.
 */
package affiliate

data class AffiliateProgramConfiguration(
    val enrollmentVerificationTypes: List<VerificationType>
)
