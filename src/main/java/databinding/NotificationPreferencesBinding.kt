/*
 * Binds the notification preferences screen: a toolbar, a header wrapper, a list, two message
 * texts and a save button, all resolved through one find helper in bind.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import dk.velrilia.projects.dart.R

/** View binding of layout iterator: app/notification2/NotificationPreferencesController, NotificationPreferencesView. */
class NotificationPreferencesBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val toolbar: Toolbar,
    @JvmField val header: Header,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val tvPushWarning: TextView,
    @JvmField val tvValidationError: TextView,
    @JvmField val btnSave: Button,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    /** The section header above the list. */
    class Header(@JvmField val title: TextView)

    companion object {
        @JvmStatic
        fun bind(rootView: View): NotificationPreferencesBinding {
            // find throws on the first absent id. Lookups run in constructor argument order:
            // toolbar, title, recyclerView, tvPushWarning, tvValidationError, btnSave.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            // The title view is not a direct field. It is wrapped in Header, so callers read it as
            // header.title.
            return NotificationPreferencesBinding(rootView as ConstraintLayout, find(R.id.toolbar), Header(find(R.id.title)),
                find(R.id.recyclerView), find(R.id.tvPushWarning), find(R.id.tvValidationError), find(R.id.btnSave))
        }
    }
}
