/*
 * Verification kinds listed in AffiliateProgramConfiguration; NONE and EMAIL_OTP are the only
 * values.
 */
package affiliate

enum class VerificationType {
    NONE,
    EMAIL_OTP
}
