package app.loading

import dk.velrilia.projects.dart.R

/**
 * View type of the paged-list footer row (written from its callers: app/listing/PassesAdapter.kt,
 * app/history/screen/OnDemandHistoryAdapter.kt); the footer's layout id, so it differs from every other row type.
 */
object LoadingViewTypes {
    @JvmField val LOADING: Int = R.layout.item_loading
}
