package account2

internal sealed class PasswordChangeState {
  data class Content(
    val currentPassword: String,
    val newPassword: String,

    // Validation errors for the two password fields, null if those fields are valid.
    val currentPasswordValidationError: ValidationError?,
    val newPasswordValidationError: ValidationError?,

    val isCurrentPasswordValid: Boolean,
    val isNewPasswordValid: Boolean,

    // Whether a request is in progress.
    val isLoading: Boolean,
  ) : PasswordChangeState() {
    /**
     * Computed once at construction and recomputed by copy(); a blank password, any validation
     * error or a pending request blocks submission.
     */
    val isSubmittable: Boolean =
      !currentPassword.isBlank() &&
        !newPassword.isBlank() &&
        currentPasswordValidationError == null &&
        newPasswordValidationError == null &&
        !isLoading
  }
}
