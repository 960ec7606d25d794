package app.loading

import android.view.View
import app.binding4.SearchBinding
import dk.velrilia.projects.dart.R

/** A screen that shows a loading indicator while its content loads (app/search/BaseSearchFragment). */
interface LoadingIndicatorView

/** Shows the search page's progress bar while [isLoading], hides it otherwise. */
fun SearchBinding.showLoading(isLoading: Boolean) {
    root.findViewById<View>(R.id.searchProgress)?.visibility = if (isLoading) View.VISIBLE else View.GONE
}
