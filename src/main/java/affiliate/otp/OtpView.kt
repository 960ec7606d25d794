/*
 * Screen operations the controller implements and gives BookingEffect.
 */
package affiliate.otp

import androidx.annotation.StringRes

interface OtpView {
    fun navigateBack()
    fun showDialog(@StringRes titleResId: Int, @StringRes messageResId: Int)
    fun showConfirmation(message: String)
}
