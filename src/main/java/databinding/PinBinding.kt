/*
 * Binds the PIN screen on a LinearLayout root: header, description, input, indicator row, forgot
 * link, icon and toolbar.
 */
package databinding

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import dk.velrilia.projects.dart.R

/** View binding of the PIN screen layout controller_pin (app.pin3.PinFragment and its subclasses). */
class PinBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val header: TextView,
    @JvmField val descriptionTv: TextView,
    @JvmField val pin: EditText,
    @JvmField val pinIndicator: LinearLayout,
    @JvmField val forgotPin: TextView,
    @JvmField val txIcon: ImageView,
    @JvmField val toolbar: androidx.appcompat.widget.Toolbar,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Lookups use View.findViewById, which searches the root as well as its descendants, and
         * they add no missing-id message of their own. The toolbar lookup names its type
         * explicitly, while the others take theirs from the constructor parameters.
         */
        @JvmStatic
        fun bind(view: View) = PinBinding(view as LinearLayout, view.findViewById(R.id.header), view.findViewById(R.id.descriptionTv),
            view.findViewById(R.id.pin), view.findViewById(R.id.pinIndicator), view.findViewById(R.id.forgotPin),
            view.findViewById(R.id.txIcon), view.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar))
    }
}
