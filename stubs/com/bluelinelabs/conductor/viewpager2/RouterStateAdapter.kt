// Stand-in for Conductor's ViewPager2 adapter (com.bluelinelabs:conductor-viewpager2, not served by the
// registry): RouterStateAdapter, the members the app calls (ticket/TicketPagerAdapter.kt,
// app/mfc/overview/ProviderIdsAdapter.kt). Each page is a container view holding a child
// router of the host controller; configureRouter() sets the page's root controller once; the routers of
// pages that leave the adapter are removed from the host. A PageChangeListener hears which page's router
// became the selected one (the previous page's router with it).
package com.bluelinelabs.conductor.viewpager2

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bluelinelabs.conductor.ChangeHandlerFrameLayout
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router

abstract class RouterStateAdapter(private val host: Controller) : RecyclerView.Adapter<RouterStateAdapter.RouterViewHolder>() {

    /** Hears the selected page change: the page left (null before the first) and the page shown, with their routers. */
    interface PageChangeListener {
        fun onPageChanged(previousPosition: Int?, previousRouter: Router?, currentPosition: Int, currentRouter: Router)
    }

    class RouterViewHolder(val container: ChangeHandlerFrameLayout) : RecyclerView.ViewHolder(container) {
        var router: Router? = null
        var pageId: Long = RecyclerView.NO_ID
    }

    private val routers = HashMap<Long, Router>()
    private var pageChangeListener: PageChangeListener? = null
    private var pager: ViewPager2? = null
    private var selectedPosition: Int? = null
    private var notifiedPosition: Int? = null
    private var notifiedRouter: Router? = null

    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            selectedPosition = position
            notifySelection()
        }
    }

    init {
        setHasStableIds(true)
    }

    /** Sets the page's root controller; called each time the page's router is (re)attached. */
    abstract fun configureRouter(router: Router, position: Int)

    override fun getItemId(position: Int): Long = position.toLong()

    fun setPageChangeListener(listener: PageChangeListener?) {
        pageChangeListener = listener
    }

    /** The router of a page currently shown or kept by the pager, if any. */
    fun getRouter(position: Int): Router? = routers[getItemId(position)]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RouterViewHolder {
        val container = ChangeHandlerFrameLayout(parent.context)
        container.id = android.view.View.generateViewId()
        container.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return RouterViewHolder(container)
    }

    override fun onBindViewHolder(holder: RouterViewHolder, position: Int) {
        holder.pageId = getItemId(position)
    }

    override fun onViewAttachedToWindow(holder: RouterViewHolder) {
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        val itemId = getItemId(position)
        val router = host.getChildRouter(holder.container, "page_$itemId")
        holder.router = router
        routers[itemId] = router
        configureRouter(router, position)
        router.rebindIfNeeded()
        notifySelection()
    }

    override fun onViewRecycled(holder: RouterViewHolder) {
        holder.router?.let { router ->
            routers.values.remove(router)
            host.removeChildRouter(router)
        }
        holder.router = null
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        pager = (recyclerView.parent as? ViewPager2)?.also {
            it.registerOnPageChangeCallback(pageCallback)
            selectedPosition = it.currentItem
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        pager?.unregisterOnPageChangeCallback(pageCallback)
        pager = null
    }

    private fun notifySelection() {
        val position = selectedPosition ?: return
        if (position !in 0 until itemCount) return
        val router = routers[getItemId(position)] ?: return
        if (position == notifiedPosition && router === notifiedRouter) return
        val previousPosition = notifiedPosition
        val previousRouter = notifiedRouter
        notifiedPosition = position
        notifiedRouter = router
        pageChangeListener?.onPageChanged(previousPosition, previousRouter, position, router)
    }
}
