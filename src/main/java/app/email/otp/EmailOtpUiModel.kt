/*
 * Pairs the entered validation code with the current OTP screen state. equals, hashCode and
 * toString are written by hand over both fields, so two instances are equal exactly when the code
 * and the state match.
 */
package app.email.otp

class EmailOtpUiModel(
    val validationCode: String,
    val state: OtpState
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EmailOtpUiModel) return false
        
        if (validationCode != other.validationCode) return false
        if (state != other.state) return false
        
        return true
    }
    
    /**
     * Combines both fields with the 31 multiplier, keeping hashCode consistent with equals.
     */
    override fun hashCode(): Int {
        var result = validationCode.hashCode()
        result = 31 * result + state.hashCode()
        return result
    }
    
    override fun toString(): String =
        "EmailOtpUiModel(validationCode=$validationCode, state=$state)"
    
    enum class OtpState {
        PENDING_USER_ACTION,
        PROCESSING,
        INDICATE_LOADING,
        OTP_VERIFIED,
        ERROR_NETWORK,
        ERROR_GENERIC,
        ERROR_LOCAL_INVALID,
        ERROR_TOO_MANY_WRONG_OTP_ATTEMPTS,
        ERROR_INVALID,
    }
    
    companion object {
        /**
         * Plain factory with the same effect as the constructor.
         */
        fun create(validationCode: String, state: OtpState) =
            EmailOtpUiModel(validationCode, state)
    }
}
