/*
 * Binds the employer e-mail step on a LinearLayout root: a toolbar, a description, and the input
 * layout with its e-mail field.
 */
package databinding

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.textfield.TextInputLayout
import dk.velrilia.projects.dart.R

/** View binding of layout register_employer_email (app.res.screenids.ScreenLayouts.layoutTwo), email/RegisterEmployerEmailFragment. */
class RegisterEmployerEmailBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val toolbar: Toolbar,
    @JvmField val description: TextView,
    @JvmField val emailInputLayout: TextInputLayout,
    @JvmField val email: EditText,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): RegisterEmployerEmailBinding {
            // A missing child throws NullPointerException with its resource name. A root that is
            // not a LinearLayout throws ClassCastException before any child is searched.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            // Exactly four children are required here and no button is bound, so callers must find
            // any action elsewhere.
            return RegisterEmployerEmailBinding(rootView as LinearLayout, find(R.id.toolbar), find(R.id.description),
                find(R.id.emailInputLayout), find(R.id.email))
        }
    }
}
