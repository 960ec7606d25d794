/*
 * Implements ConfirmationNavigator by returning NavDirections whose action id is
 * DestinationType.CONFIRMATION and whose bundle carries the header, button texts, action ids and
 * header image under the keys ConfirmationRoute declares.
 */
package confirmation2

import androidx.navigation.NavDirections
import androidx.core.os.bundleOf
import android.os.Bundle
import mg.ConfirmationNavigator
import confirmation.DestinationType

class ConfirmationScreenFactory : ConfirmationNavigator {
    override fun navigateToConfirmation(
        header: String,
        description: String?,
        skipButtonText: String?,
        nextButtonText: String?,
        skipButtonActionId: Int,
        nextButtonActionId: Int,
        headerImageRes: Int
    ): NavDirections {
        // A new object per call captures the arguments; every read of arguments builds the bundle again.
        return object : NavDirections {
            /**
             * Read once when the object is created; actionId only returns it.
             */
            val destination: Int = DestinationType.CONFIRMATION

            override val actionId: Int get() = destination

            /**
             * Null strings are stored as null entries; nothing is written for key.headerIconUrl or
             * returnResultToRoute.
             */
            override val arguments: Bundle get() = bundleOf(
                "key.Header" to header,
                "key.Description" to description,
                "key.Skip" to skipButtonText,
                "key.Next" to nextButtonText,
                "key.skipActionId" to skipButtonActionId,
                "key.nextActionId" to nextButtonActionId,
                "key.headerDrawable" to headerImageRes,
            )
        }
    }
}
