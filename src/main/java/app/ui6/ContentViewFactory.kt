/*
 * Supplies the root view group for an activity's content. The companion holds one shared default
 * factory, which picks a layout by activity type and inflates it without attaching it.
 */
package app.ui6

import android.app.Activity
import android.view.ViewGroup

interface ContentViewFactory {
    fun createRoot(activity: Activity): ViewGroup
    companion object {
        private val defaultFactory: ContentViewFactory =
                object : ContentViewFactory {
                    override fun createRoot(activity: Activity): ViewGroup {
                        val layout =
                            if (activity is BaseConductorActivity) LayoutIds.itemLayout
                            else LayoutIds.mainLayout
                        // The content frame is passed only so the layout params resolve; with
                        // attachToRoot false the caller must add the returned view, and the cast
                        // throws if the layout root is not a ViewGroup.
                        return activity.layoutInflater.inflate(
                                layout,
                                activity.findViewById(android.R.id.content) as ViewGroup,
                                false) as ViewGroup
                    }
                }

        fun getDefaultFactory(): ContentViewFactory = defaultFactory
    }
}
