/*
 * Binds the notification category row, whose root is itself the title TextView, so getRoot and
 * categoryTitle return one and the same view.
 */
package notificationbinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** View binding of layout notification_category_item (notification/NotificationCategoryListItem). */
class EmailVerificationView private constructor(@JvmField val categoryTitle: TextView) : ViewBinding {
    override fun getRoot(): TextView = categoryTitle

    companion object {
        /**
         * Any root that is not a TextView makes bind throw a ClassCastException.
         */
        @JvmStatic
        fun bind(rootView: View) = EmailVerificationView(rootView as TextView)
    }
}
