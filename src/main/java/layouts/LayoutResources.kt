package layouts

import dk.velrilia.projects.dart.R

/** Layouts read through package layouts, written from the caller app/manage/ManageItem.kt. */
object LayoutResources {
    @JvmField val item_manage: Int = R.layout.item_manage
}
