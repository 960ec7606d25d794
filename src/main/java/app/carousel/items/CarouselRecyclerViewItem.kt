/*
 * A list row that hosts a nested horizontal RecyclerView for a GroupAdapter, snapping items to the
 * start edge and reporting the snapped item to an optional listener. The row object owns the
 * decoration, the adapter and the saved scroll state, and attaches them to whichever RecyclerView
 * it is bound to. unbind detaches the decoration and snap helper and saves the layout state, so
 * the next bind can restore the scroll position. A section requested before binding is kept in
 * pendingSection and applied once on bind. Subclasses change behavior through onBindExtras,
 * shouldNotifyOnSet and attachSnapHelper.
 */
package app.carousel.items

import android.os.Parcelable
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.recycler.binding.ViewBindingItem
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.GroupieViewHolder
import app.ui.binding3.CarouselRecyclerBinding
import logging.Logger
import properties.Categorizable
import recycler.hasItemDecoration
import app.lifecycle.LayoutIds

internal open class CarouselRecyclerViewItem(
    private val carouselDecoration: RecyclerView.ItemDecoration,
    private val adapter: GroupAdapter<*>,
    private val onItemSelectedListener: OnItemSelectedListener?,
    private var pendingSection: String?,
    private val id: Long,
    private val tag: String
) : ViewBindingItem<CarouselRecyclerBinding>() {

    /**
     * The recycler from the latest bind; the scroll methods do nothing while it is null.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Written by unbind and used once by the next bind, which then clears it.
     */
    private var layoutState: Parcelable? = null

    override fun getLayout() = LayoutIds.carouselRecyclerItem

    override fun getSpanSize() = 2

    override fun createBinding(view: View) = CarouselRecyclerBinding.bind(view)

    override fun CarouselRecyclerBinding.bindBinding(
        index: Int,
        payloads: List<Any>
    ) {
        recyclerView = recycler

        // A reused recycler may already carry this decoration and a layout manager, so they are
        // only added when missing, which avoids stacking the same decoration twice.
        if (!recycler.hasItemDecoration(carouselDecoration)) {
            recycler.addItemDecoration(carouselDecoration)
        }
        if (recycler.layoutManager == null) {
            recycler.layoutManager =
                LinearLayoutManager(recycler.context, RecyclerView.HORIZONTAL, false)
        }

        attachSnapHelper(recycler)

        recycler.swapAdapter(adapter, true)

        // This runs after the adapter is attached because scrollToSection reads the recycler's
        // adapter; clearing it keeps the request from repeating on later binds.
        pendingSection?.apply {
            scrollToSection(this)
            pendingSection = null
        }

        // The state is restored after the adapter is set, so the saved position applies to the
        // current contents.
        recycler.layoutManager!!.onRestoreInstanceState(layoutState)
        layoutState = null

        onBindExtras(this, payloads)
    }

    protected open fun onBindExtras(
        viewBinding: CarouselRecyclerBinding,
        payloads: List<Any>
    ) {
        // To be overridden if needed
    }

    open fun getItems(): List<Item<*>> {
        // Rebuilds the list by reading every adapter position in order.
        return (0 until adapter.itemCount).map { adapter.getItem(it) }
    }

    protected open fun shouldNotifyOnSet(): Boolean = false

    open fun setItems(newItems: List<Item<*>>) {
        // update diffs against the current contents; subclasses can force a full refresh through
        // shouldNotifyOnSet.
        adapter.update(newItems)
        if (shouldNotifyOnSet()) {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Walks the adapter positions and stops at the first Categorizable item whose category
     * matches, ignoring case. For example, with categories [A, B, B] and section "b", it picks
     * position 1. It scrolls only if that position is not already the first visible one.
     */
    open fun scrollToSection(section: String) {
        Logger.d(
            "$TAG+$tag " +
                "scrollToFirstItemWithSection section=$section, recyclerView=$recyclerView"
        )
        recyclerView?.apply {
            adapter?.let {
                val groupAdapter = it as GroupAdapter<*>
                (layoutManager as LinearLayoutManager?)?.apply {
                    for (i in 0 until itemCount) {
                        if (groupAdapter.getItem(i) is Categorizable) {
                            val item = groupAdapter.getItem(i) as Categorizable
                            if (item.category.equals(section, ignoreCase = true)) {
                                if (findFirstVisibleItemPosition() != i) {
                                    smoothScrollToPosition(i)
                                }
                                return
                            }
                        }
                    }
                }
            }
        }
    }

    open fun smoothScrollToStart() {
        // Nudges the carousel one pixel horizontally; this does nothing before the first bind.
        recyclerView?.smoothScrollBy(1, 0)
    }

    open fun scrollTo(index: Int) {
        Logger.d(
            "$TAG+$tag " +
                "scrollTo position=$index, recyclerView=$recyclerView"
        )
        recyclerView?.apply {
            scrollToPosition(index)
        }
    }

    protected open fun attachSnapHelper(recyclerView: RecyclerView) {
        val gravitySnapHelper: GravitySnapHelper = GravitySnapHelper(Gravity.START, false) {
            notifyItemSelected(this, it)
        }.apply {
            setSnapToPadding(true)
        }
        // SnapHelper refuses to attach while another fling listener is set, so any earlier
        // GravitySnapHelper is detached and the listener is cleared first.
        recyclerView.onFlingListener?.let {
            if (it is GravitySnapHelper) {
                it.attachToRecyclerView(null)
            }
            recyclerView.onFlingListener = null
        }
        // The callback passes the snapped position to notifyItemSelected.
        gravitySnapHelper.attachToRecyclerView(recyclerView)
    }

    override fun unbind(viewHolder: GroupieViewHolder<CarouselRecyclerBinding>) {
        viewHolder.binding?.recycler?.removeItemDecoration(carouselDecoration)
        viewHolder.binding?.recycler?.let {
            (it.onFlingListener as? GravitySnapHelper)?.attachToRecyclerView(null)
        }
        viewHolder.binding?.recycler?.onFlingListener = null
        // Saved before super.unbind, so the next bind can restore the scroll position.
        layoutState = viewHolder.binding?.recycler?.layoutManager?.onSaveInstanceState()
        super.unbind(viewHolder)
    }

    override fun getId(): Long {
        return id
    }

    interface OnItemSelectedListener {
        fun onItemSelected(item: Item<*>)
    }

    private companion object {
        private const val TAG = "CarouselRecyclerViewItem"

        fun notifyItemSelected(item: CarouselRecyclerViewItem, position: Int) {
            // Skips positions past the end, such as 5 when the adapter holds 3 items.
            if (position < item.adapter.itemCount) {
                item.onItemSelectedListener?.onItemSelected(item.adapter.getItem(position))
            }
        }
    }
}
