/*
 * Builds the navigation action from the profile screen to MSISDN verification. It packs the number
 * and the nav icon name into the argument bundle under the keys "msisdn" and "navIcon".
 */
package com.velrilia.mobility.app.email.profile.presentation

import android.os.Bundle
import ids.ConstraintIds
import androidx.navigation.NavDirections

class ProfileActions {
     data class ActionFromProfileToMsisdnVerification(val msisdn: String, val navIcon: String) :
        NavDirections {
        override val actionId = ConstraintIds.actionFromProfileToMsisdnVerification
        /**
         * Each read of arguments builds a new Bundle from the constructor values.
         */
        override val arguments: Bundle
            get() = Bundle().also {
                it.putString("msisdn", msisdn)
                it.putString("navIcon", navIcon)
            }
    }

    companion object Ext {
        /**
         * ProfileController calls this with the navIcon "CROSS".
         */
        fun create(msisdn: String, navIcon: String): NavDirections =
            ActionFromProfileToMsisdnVerification(msisdn, navIcon)
    }
}
