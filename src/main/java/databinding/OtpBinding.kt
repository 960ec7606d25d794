/*
 * Binds the one-time-code entry screen on a LinearLayout root: a toolbar, a description, an input
 * layout with its text field, and the verify and resend buttons.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.textfield.TextInputLayout
import dk.velrilia.projects.dart.R

/** View binding of layout fragment_email_one_time_password: affiliate/otp/AffiliateProgramsOtpController, the code step. */
class OtpBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val toolbar: Toolbar,
    @JvmField val description: TextView,
    @JvmField val otpInputLayout: TextInputLayout,
    @JvmField val otp: EditText,
    @JvmField val btnVerify: Button,
    @JvmField val btnResend: Button,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): OtpBinding {
            // Every child goes through this helper, so an absent view throws NullPointerException
            // naming its resource. For example, it names otp when the input layout exists but its
            // field does not.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            // Both buttons are required, so the binding is never built with only one of them.
            return OtpBinding(rootView as LinearLayout, find(R.id.toolbar), find(R.id.description), find(R.id.otpInputLayout),
                find(R.id.otp), find(R.id.btnVerify), find(R.id.btnResend))
        }
    }
}
