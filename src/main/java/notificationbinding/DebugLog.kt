/*
 * Wraps an inflated notification preference row: bind casts the row's root to a LinearLayout and
 * finds the title text and the switch inside it by id, and getRoot hands back that same root.
 */
package notificationbinding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.viewbinding.ViewBinding
import dk.velrilia.projects.dart.R

/** View binding of layout notification_preference_item (notification/NotificationPreferenceListItem). */
class DebugLog private constructor(
    private val rootView: LinearLayout,
    @JvmField val preferenceTitle: TextView,
    @JvmField val preferenceSwitch: SwitchCompat,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * A root that is not a LinearLayout fails the cast in bind with a ClassCastException.
         */
        @JvmStatic
        fun bind(rootView: View) = DebugLog(rootView as LinearLayout,
            rootView.findViewById(R.id.preferenceTitle), rootView.findViewById(R.id.preferenceSwitch))
    }
}
