/*
 * Companion function that binds a root view to FeedListBinding, callable without an instance of
 * this abstract class.
 */
package app.paymentoptions

import android.view.View
import app.binding.feed.FeedListBinding

abstract class WalletBindingFactory {

    companion object Binder{
        fun bind(root: View): FeedListBinding = FeedListBinding.bind(root)
    }
}
