package notificationres

import dk.velrilia.projects.dart.R

/** The notification preference rows' layouts (their view types in the list). */
object ItemViewTypes {
    val NOTIFICATION_CATEGORY = R.layout.notification_category_item
    val NOTIFICATION_PREFERENCE = R.layout.notification_preference_item
}
