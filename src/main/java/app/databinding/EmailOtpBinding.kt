/*
 * Binds the email code screen's root LinearLayout and its toolbar, description, code field and
 * resend link as fields in one bind call.
 */
package app.databinding

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import dk.velrilia.projects.dart.R

/** View binding of layout email_otp (app.res.screenids.ScreenLayouts.emailOtp), app/employer/otp/EmailOtpController. */
class EmailOtpBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val toolbar: Toolbar,
    @JvmField val description: TextView,
    @JvmField val verificationCode: EditText,
    @JvmField val resendActivationCode: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): EmailOtpBinding {
            // find infers T from the constructor parameter each call fills and turns a null lookup
            // into a NullPointerException naming that id, so the first missing view in argument
            // order is the one reported.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            return EmailOtpBinding(rootView as LinearLayout, find(R.id.toolbar), find(R.id.description),
                find(R.id.verificationCode), find(R.id.resendActivationCode))
        }
    }
}
