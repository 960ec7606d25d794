package viewtags

import dk.velrilia.projects.dart.R

/**
 * Keys of the view tags the navigation code sets (View.setTag(key, value) needs a resource id).
 */
object ViewTags {
    /** The navigation2.ControllerNavigator of the router shown in a view and its children. */
    @JvmField
    val controller: Int = R.id.view_tag_controller
}
