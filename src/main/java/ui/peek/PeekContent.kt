/*
 * Base class for content of type T, produced by createContent. Each subclass supplies a tag, a
 * title, a PeekState and whether it can expand, and receives state transitions through
 * onStateChanged. peekHeight defaults to a fixed 300 dp but can name a view tag instead.
 */
package ui.peek

import kotlin.reflect.KClass

abstract class PeekContent<out T> {

    abstract fun createContent(): T

    abstract val viewTag: String

    abstract val peekTitle: String

    abstract val state: PeekState

    abstract val isExpandable: Boolean

    open val peekHeight: PeekHeight = PeekHeight.FixedPeekHeight(300)

    val kotlinClass: KClass<out PeekContent<*>>
        get() = this::class

    abstract fun onStateChanged(from: PeekState, to: PeekState)

    fun interface PeekContentFactory<T> {

        fun create(): PeekContent<T>

    }

    sealed class PeekHeight {

        class ViewTagPeekHeight(val visibleViewTag: String = "peek_view") : PeekHeight()

        class FixedPeekHeight(val heightInDp: Int) : PeekHeight()
    }

}
