/*
 * Produces the navigation action from change password to the OTP screen. actionToOtpPassword wraps
 * an email in ActionToOtpPassword. That object reports the fixed CommonIds action id and supplies
 * the email under the "email" argument key. Equality, hash and string form depend only on the
 * email, so two directions for the same address compare equal.
 */
package com.velrilia.mobility.app.email.password.change

import android.os.Bundle
import androidx.navigation.NavDirections
import emailresources.CommonIds

class EmailChangePasswordDirections private constructor() {

    companion object {

        fun actionToOtpPassword(email: String): NavDirections {
            return ActionToOtpPassword(email)
        }
    }

    class ActionToOtpPassword(val email: String) : NavDirections {

        override val actionId: Int = CommonIds.actionFromEmailChangePasswordToOtpPassword

        /**
         * A new Bundle is built on every read, so changes a caller makes to one returned bundle do
         * not show up in later reads.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("email", email)
                return result
            }

        /**
         * Only the email is compared, since actionId is the same constant for every instance.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is ActionToOtpPassword) {
                return false
            }
            if (email != other.email) {
                return false
            }
            return true
        }

        /**
         * Hashes the email alone, matching equals.
         */
        override fun hashCode(): Int {
            return email.hashCode()
        }

        override fun toString(): String {
            return "ActionFromEmailChangePasswordToOtpPassword(email=$email)"
        }
    }
}
