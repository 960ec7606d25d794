/*
 * Produces NavDirections for a confirmation screen; omitted texts default to null, and omitted ids
 * and the header image default to -1.
 */
package mg

import androidx.navigation.NavDirections
import st.e_2

@e_2
interface ConfirmationNavigator {
    fun navigateToConfirmation(
        header: String,
        description: String? = null,
        skipButtonText: String? = null,
        nextButtonText: String? = null,
        skipButtonActionId: Int = -1,
        nextButtonActionId: Int = -1,
        headerImageRes: Int = -1
    ): NavDirections
}
