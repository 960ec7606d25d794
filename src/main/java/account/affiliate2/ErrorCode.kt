/*
 * Names numeric error codes so they can be compared by name rather than by number.
 */
package account.affiliate2

internal enum class ErrorCode(val code: Int) {

    NOTIFICATION_PREFERENCE_MISMATCH(code = 590_620),
    NOTIFICATION_PREFERENCE_INPUT_VALIDATION_ERROR(code = 590_610),
    TENANT_CONFIGURATION_FOR_FEATURE_NOT_FOUND(code = 270_000),
}
