package app.otp.model

/**
 * Compared by value: two models are equal only when both validationCode and state match.
 */
class OtpUiModel(
    val validationCode: String,
    val state: OtpState
) {
    enum class OtpState {
        /**
         * The user has yet to act.
         */
        PENDING_USER_ACTION,

        /**
         * The OTP is being processed.
         */
        PROCESSING,

        /**
         * Loading should be indicated.
         */
        INDICATE_LOADING,

        /**
         * The OTP was successfully verified.
         */
        OTP_VERIFIED,

        /**
         * The account has a password.
         */
        ACCOUNT_HAS_PASSWORD,

        /**
         * The account has no password.
         */
        ACCOUNT_NO_PASSWORD,

        /**
         * The OTP could not be verified because of a network error.
         */
        ERROR_NETWORK,

        /**
         * There was an unknown error verifying the OTP
         */
        ERROR_GENERIC,

        /**
         * The OTP was deemed invalid locally.
         */
        ERROR_LOCAL_INVALID,

        /**
         * The OTP has failed server-side validation.
         */
        ERROR_INVALID,

        /**
         * The device limit has been reached.
         */
        ERROR_DEVICE_LIMIT_REACHED
    }

    /**
     * Any instance that is not an OtpUiModel is never equal, even if it has the same field values.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OtpUiModel) return false

        if (validationCode != other.validationCode) return false
        if (state != other.state) return false

        return true
    }

    /**
     * Mixes the same two fields that equals compares, so equal models always get the same hash.
     */
    override fun hashCode(): Int {
        var result = validationCode.hashCode()
        result = (31 * result) + state.hashCode()
        return result
    }

    override fun toString(): String =
        "OtpUiModel(validationCode=$validationCode, state=$state)"

    companion object Factory {
        fun create(validationCode: String, state: OtpState) = OtpUiModel(validationCode, state)
    }
}
