package ui.recycler.binding

import android.view.View
import androidx.viewbinding.ViewBinding
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.GroupieViewHolder

/**
 * Extension to [Item], that gives user the ability to implement items using view bindings.
 * Provide the appropriate [BindingItemFactory], that allows to do additional work in an implementation-specific way.
 */
abstract class BindingItem<T : ViewBinding, U : GroupieViewHolder<T>> : Item<U> {
    /**
     * Both constructors must assign factory; the id variant also forwards the id to the super
     * constructor.
     */
    constructor(
        factory: BindingItemFactory<T, U>
    ) {
        this.factory = factory
    }

    constructor(
        id: Long,
        factory: BindingItemFactory<T, U>
    ) : super(id) {
        this.factory = factory
    }

    private val factory: BindingItemFactory<T, U>

    /**
     * Each new binding is wrapped by the factory, so subclasses pick the holder type without
     * overriding p.
     */
    override fun createViewHolder(itemView: View): U = factory.create(createBinding(itemView))

    abstract fun createBinding(view: View): T

    interface BindingItemFactory<T : ViewBinding, U : GroupieViewHolder<T>> {
        fun create(binding: T): U
    }
}
