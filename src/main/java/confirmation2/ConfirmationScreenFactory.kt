package confirmation2

import F2.s_2
import N1.c_2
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
    ): s_2 {
        // A new object per call captures the arguments; every call of a() runs c_2.b again.
        return object : s_2 {
            val destination: Int = DestinationType.CONFIRMATION

            override fun b(): Int = destination

            /**
             * Keys must match ConfirmationRoute; key.headerIconUrl and returnResultToRoute are
             * declared there but never put here.
             */
            override fun a(): Bundle = c_2.b(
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
