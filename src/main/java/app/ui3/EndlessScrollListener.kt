package app.ui3

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class EndlessScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val visibleThreshold: Int,
    private val onThresholdReached: () -> Unit
) : RecyclerView.OnScrollListener() {
    // Item count and first visible position seen on the last scroll.
    var totalItemCount: Int = 0
    var firstVisibleItem: Int = 0

    // True if we are still waiting for the last set of data to load.
    private var loading = false

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(view, dx, dy)
        totalItemCount = layoutManager.itemCount
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition()

        // With visibleThreshold 5, firstVisibleItem 20 and totalItemCount 25, 25 <= 25 requests
        // more. The loading flag blocks repeat requests until it is cleared.
        if (!loading && totalItemCount <= (firstVisibleItem + visibleThreshold)) {
            // Set before the callback, so a synchronous setLoading(false) inside onThresholdReached
            // is kept.
            loading = true
            onThresholdReached()
        }
    }

    /**
     * Callers must pass false once data arrives; otherwise onScrolled never requests again.
     */
    fun setLoading(loading: Boolean) {
        this.loading = loading
    }
}
