/*
 * Models a content display state as a sealed hierarchy: not started, loading, failed with an
 * optional cause, or loaded content.
 */
package app.nearby

import app.mapmodels.PoiDetailItem

sealed class ContentState {
    data object Initialize : ContentState()
    data object Loading : ContentState()
    data class Error(val throwable: Throwable?) : ContentState()
    /**
     * Only providerName and the two analytics fields are non-null; every other field, the item
     * list included, may be absent.
     */
    data class Content2(
        val providerName: String,
        val iconUrl: String?,
        val imageUrl: String?,
        val appUri: String?,
        val fallbackUrl: String?,
        val items: List<PoiDetailItem>?,
        val title: String?,
        val subtitle1: String?,
        val distance: Float?,
        val description: String?,
        val analyticsId: String,
        val analyticsName: String,
    ) : ContentState()
}
