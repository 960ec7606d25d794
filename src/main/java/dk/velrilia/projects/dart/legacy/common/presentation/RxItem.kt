/*
 * Gives Groupie list items a CompositeDisposable for each view holder, so Rx subscriptions made
 * while binding are cleared on rebind, on unbind, or when the hosting activity is destroyed.
 * onBindPayloads clears or creates the holder's container and passes it to bindItemWithPayloads,
 * which by default forwards it to bindItem for subclasses to fill. The item registers itself on
 * the activity lifecycle when a holder is bound and removes itself on unbind, and onClear empties
 * every container on ON_DESTROY.
 */
package dk.velrilia.projects.dart.legacy.common.presentation

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.xwray.groupie.Item
import com.xwray.groupie.GroupieViewHolder
import logging.AppLogger
import io.reactivex.disposables.CompositeDisposable
import qk.DisposableOwner

abstract class RxItem : Item<GroupieViewHolder>(), DisposableOwner, LifecycleObserver {

    /**
     * Holds one container per holder this item is bound to, with a small initial capacity.
     */
    private val disposables = HashMap<GroupieViewHolder, CompositeDisposable>(2)

    override fun onBindPayloads(viewHolder: GroupieViewHolder, position: Int, payloads: MutableList<Any>) {
        val context = viewHolder.itemView.context
        if (context is AppCompatActivity) {
            // Only an AppCompatActivity context is observed, so items in other contexts get no
            // ON_DESTROY clearing.
            context.lifecycle?.addObserver(this)
        }

        // Clearing first drops the subscriptions from the previous bind of the same holder, so
        // rebinding does not stack them.
        disposables[viewHolder]?.clear()
        val disposable: CompositeDisposable = disposables[viewHolder] ?: CompositeDisposable().also {
            disposables[viewHolder] = it
        }

        bindItemWithPayloads(viewHolder, position, disposable, payloads)
    }

    /**
     * Left empty because the binding work happens in onBindPayloads.
     */
    override fun onBind(viewHolder: GroupieViewHolder, position: Int) {
    }

    override fun onUnbind(viewHolder: GroupieViewHolder) {
        val disposable = disposables[viewHolder]
        disposable?.let {
            // The entry is removed, not just cleared, so the map does not keep unbound holders.
            disposables.remove(viewHolder)
            it.clear()
        }

        val context: Context = viewHolder.itemView.context
        if (context is AppCompatActivity) {
            context.lifecycle?.removeObserver(this)
        }

        super.onUnbind(viewHolder)
    }

    open fun bindItem(viewHolder: GroupieViewHolder, position: Int, compositeDisposable: CompositeDisposable) {
    }

    open fun bindItemWithPayloads(viewHolder: GroupieViewHolder, position: Int, compositeDisposable: CompositeDisposable, payloads: MutableList<Any>) {
        bindItem(viewHolder, position, compositeDisposable)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onClear() {
        AppLogger.instance().d { "Lifecycle.Event.ON_DESTROY called, clearing disposables." }
        disposables.values.forEach { it.clear() }
        disposables.clear()
    }
}
