package app.msisdn.databinding

import android.view.View
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.msisdnform.R

/** View binding of layout agreement_detail_form, the phone-number form of app/msisdn/MsisdnController. */
class MsisdnFormBinding private constructor(
    private val rootView: ScrollView,
    @JvmField val msisdnHeader: TextView,
    @JvmField val countryCode: TextView,
    @JvmField val phoneNumber: EditText,
) : ViewBinding {
    override fun getRoot(): ScrollView = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): MsisdnFormBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            return MsisdnFormBinding(rootView as ScrollView, find(R.id.msisdnHeader), find(R.id.countryCode), find(R.id.phoneNumber))
        }
    }
}
