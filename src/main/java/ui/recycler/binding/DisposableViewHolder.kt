package ui.recycler.binding

import er.j_2
import er.l_2
import er.m_2
import io.reactivex.disposables.b_2
import io.reactivex.internal.disposables.c_2

class DisposableViewHolder<T : g3.a_2> private constructor(binding: T, disposableScope: c_2) :
    fr.a_2<T>(binding) {

    private val disposables = b_2()

    /**
     * Registered once at construction; the same container is reused across binds.
     */
    init {
        disposableScope.add(disposables)
    }

    override fun bind(
        item: j_2<*>,
        itemClickListener: l_2?,
        itemLongClickListener: m_2?
    ) {
        if (getItem() != null) {
            // A non-null d() means an earlier bind left disposables, which are released before the
            // new item is attached.
            disposables.clear()
        }
        super.bind(item, itemClickListener, itemLongClickListener)
    }

    override fun unbind() {
        super.unbind()
        disposables.clear()
    }
    
    fun getDisposables(): b_2 {
        return disposables
    }

    companion object {
        fun <T: g3.a_2> create(binding: T, disposableScope: c_2) =
            DisposableViewHolder(binding, disposableScope)
    }
}
