/*
 * Binds the e-mail entry view: a toolbar, an input layout with its text field, and a submit
 * button, all resolved once in bind.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.textfield.TextInputLayout
import dk.velrilia.projects.dart.R

/** View binding of layout affiliate_email (viewtypes.ItemViewTypes.emailLayout), app/email/EmailFragment's e-mail step. */
class EmailBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val toolbar: Toolbar,
    @JvmField val emailInputLayout: TextInputLayout,
    @JvmField val email: EditText,
    @JvmField val btnSubmit: Button,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): EmailBinding {
            // Shared by every lookup, this helper searches only the root's descendants and turns a
            // null into a NullPointerException naming the missing resource. Arguments are
            // evaluated left to right, so the first absent view in constructor order aborts the
            // bind.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            // The root cast is the first argument, so a root that is not a LinearLayout throws
            // ClassCastException before any child is searched.
            return EmailBinding(rootView as LinearLayout, find(R.id.toolbar), find(R.id.emailInputLayout), find(R.id.email),
                find(R.id.btnSubmit))
        }
    }
}
