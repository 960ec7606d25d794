package ui.recycler.binding

abstract class ViewBindingItem<T : g3.a_2> : BindingItem<T, fr.a_2<T>> {
    constructor() : super(ViewBindingFactory())
    constructor(id: Long) : super(id, ViewBindingFactory())

    /**
     * Binding goes through the payload overload n; reaching m throws.
     */
    override fun bind(holder: fr.a_2<T>, position: Int) {
        throw RuntimeException("Doesn't get called")
    }

    override fun bind(
        holder: fr.a_2<T>,
        position: Int,
        payloads: List<Any>
    ) {
        // bindBinding runs with the holder's e as receiver and gets the payloads unchanged.
        holder.binding.bindBinding(position, payloads)
    }

    abstract fun T.bindBinding(
        position: Int,
        payloads: List<Any>
    )

    class ViewBindingFactory<T : g3.a_2> : BindingItemFactory<T, fr.a_2<T>> {
        override fun create(binding: T): fr.a_2<T> = fr.a_2(binding)
    }
}
