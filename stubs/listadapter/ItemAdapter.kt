// Stand-in for the unidentified item-adapter library behind package listadapter (FastAdapter-like, no
// registry serves it): only the members the code calls, handing the items on to Groupie's GroupAdapter.
package listadapter

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

/** One list item: a Groupie item (the app's rows are ui.recycler.binding.ViewBindingItem). */
typealias AdapterItem = com.xwray.groupie.Item<*>

/** An item as a click listener receives it. */
typealias BindableItem = com.xwray.groupie.Item<*>

/** The RecyclerView adapter; it shows the items that the [ModelController]s registered with it set. */
open class ItemAdapter<T : AdapterItem> : GroupAdapter<GroupieViewHolder>() {
    fun register(controller: ModelController) {
        controller.adapters += this
    }

    /** Registers with [controller] and shows the items it holds now. */
    fun attach(controller: ModelController) {
        register(controller)
        update(controller.items)
    }

    /** Shows [items] in place of the current ones. */
    fun set(items: List<T>) = update(items)

    /** Calls [onClick] with the item and its view when a row is clicked. */
    fun setOnClick(onClick: (BindableItem, android.view.View) -> Unit) = setOnItemClickListener { item, view -> onClick(item, view) }
}

/** Holds a screen's items and hands each new list to the adapters registered with it. */
class ModelController {
    internal val adapters = mutableListOf<ItemAdapter<*>>()
    internal var items: List<AdapterItem> = emptyList()

    fun setItems(items: List<AdapterItem>) {
        this.items = items
        adapters.forEach { it.update(items) }
    }

    /** Appends [item] to the items shown. */
    fun add(item: AdapterItem) = setItems(items + item)
}
