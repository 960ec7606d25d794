package ui.recycler.binding

import android.view.View
import er.j_2

/**
 * Extension to [j_2], that gives user the ability to implement items using view bindings.
 * Provide the appropriate [BindingItemFactory], that allows to do additional work in an implementation-specific way.
 */
abstract class BindingItem<T : g3.a_2, U : fr.a_2<T>> : j_2<U> {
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

    interface BindingItemFactory<T : g3.a_2, U : fr.a_2<T>> {
        fun create(binding: T): U
    }
}
