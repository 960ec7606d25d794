/*
 * Exposes the reset-PIN code screen's root ViewGroup and its toolbar, title, code field and resend
 * link as fields, set once by bind.
 */
package app.databinding

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import dk.velrilia.projects.dart.R

/** View binding of layout controller_otp, the code step of reset PIN (app/otp4/VerificationPresenter). */
class VerificationBinding private constructor(
    private val rootView: ViewGroup,
    @JvmField val toolbar: Toolbar,
    @JvmField val title: TextView,
    @JvmField val verificationCode: EditText,
    @JvmField val resendActivationCode: TextView,
) : ViewBinding {
    override fun getRoot(): ViewGroup = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): VerificationBinding = VerificationBinding(rootView as ViewGroup, rootView.findViewById(R.id.toolbar),
            rootView.findViewById(R.id.title), rootView.findViewById(R.id.verificationCode), rootView.findViewById(R.id.resendActivationCode))
    }
}
