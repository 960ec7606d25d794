/*
 * Hosts the favorites screen. It injects a FavoritesViewModel when the context becomes available,
 * binds it to a view wrapper around the feed binding once the view exists, and clears it when the
 * view is destroyed. The subscription returned by bind is added to the fragment's disposables.
 */
package app.favorites3

import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.BaseBindingFragment
import dagger.android.AndroidInjector
import feedbinding.FeedScreenBinding
import injection.inject
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import resources.R

/**
 * Displays a list of favorite products.
 */
open class FavoritesFragment(args: Bundle? = null) : BaseBindingFragment<FeedScreenBinding>(args) {

    /**
     * Set by inject in onContextAvailable unless it was already assigned.
     */
    @field:Inject
    lateinit var viewModel: FavoritesViewModel

    override val layoutId = R.layout.feed_screen

    override fun createBinding(view: View) = FeedScreenBinding.bind(view)

    override fun onContextAvailable(context: Context) {
        // Injection is skipped when viewModel is already assigned, so an instance set beforehand
        // is kept.
        if (!::viewModel.isInitialized) {
            inject(this)
        }
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        getDisposables() += viewModel.bind(ManageFavoriteProductViewImpl(binding!!))
    }


    override fun onDestroyView(view: View) {
        // The check is needed because viewModel is lateinit and may not be set yet.
        if (::viewModel.isInitialized) {
            viewModel.clear()
        }
        super.onDestroyView(view)
    }

    companion object

    interface Injector : AndroidInjector<FavoritesFragment> {
        abstract class Factory : AndroidInjector.Factory<FavoritesFragment>
    }
}
