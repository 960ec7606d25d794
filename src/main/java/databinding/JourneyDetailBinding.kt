/*
 * Binds a ConstraintLayout screen holding a toolbar and an image view, resolving both in a single
 * bind call.
 */
package databinding

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import dk.velrilia.projects.dart.R

/** View binding of layout account_qr_code (written from its callers: qrcode/AccountQrCodeController, AccountQrCodeViewImpl). */
class JourneyDetailBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val toolbar: Toolbar,
    @JvmField val imgQrCode: ImageView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): JourneyDetailBinding {
            // Each find returns the typed descendant or throws with its resource name.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            // toolbar is looked up before imgQrCode, so when both are absent the error names
            // toolbar.
            return JourneyDetailBinding(rootView as ConstraintLayout, find(R.id.toolbar), find(R.id.imgQrCode))
        }
    }
}
