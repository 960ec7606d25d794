/*
 * Holds an immutable snapshot of the profile form: optional name and zip input, a processing
 * state, and flags telling the view which field errors to show and whether to move focus.
 */
package profile.model

data class ProfileUiModel(val firstName: String? = null,
                          val lastName: String? = null,
                          val zipCode: String? = null,
                          val state: ProfileState,
                          val shouldShowFirstNameError: Boolean = false,
                          val shouldShowLastNameError: Boolean = false,
                          val shouldShowZipCodeError: Boolean = true,
                          val shouldFocusNextField: Boolean = false)
{
    /**
     * Returns the state property unchanged, as a getter-style accessor.
     */
    fun getStateValue(): ProfileState
    {
        return state
    }

    enum class ProfileState
    {
        INITIALIZING, PENDING_USER_ACTION, PROCESSING, INDICATE_LOADING, SUCCESS,
        ERROR_NETWORK, ERROR_GENERIC, ERROR_INTERCEPTED, ERROR_PIN_INVALID, ERROR_LOCAL_INVALID, ERROR_INVALID
    }
}
