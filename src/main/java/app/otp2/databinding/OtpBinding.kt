package app.otp2.databinding

import android.view.View
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import dk.velrilia.projects.dart.R

/** View binding of layout otp_form (app.layouts.LayoutIds.otp), the SMS code step of app/otp2/OtpController. */
class OtpBinding private constructor(
    private val rootView: ScrollView,
    @JvmField val title: TextView,
    @JvmField val verificationCode: EditText,
    @JvmField val resendActivationCode: TextView,
) : ViewBinding {
    override fun getRoot(): ScrollView = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): OtpBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            return OtpBinding(rootView as ScrollView, find(R.id.title), find(R.id.verificationCode), find(R.id.resendActivationCode))
        }
    }
}
