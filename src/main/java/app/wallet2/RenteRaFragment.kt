/*
 * Screen controller that injects its dependencies from onContextAvailable, and on view creation
 * attaches a view component to the view and binds the view model to it. Injection must happen
 * before onViewCreated, because both lateinit fields are read there and would throw if unset. The
 * attach and bind calls receive the same disposables container.
 */
package app.wallet2

import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.BaseViewController
import injection.FragmentInjector
import app.layout.LayoutResources
import com.jakewharton.rxrelay2.PublishRelay as Relay
import dagger.android.AndroidInjector
import io.reactivex.rxkotlin.plusAssign

class RenteRaFragment : BaseViewController(null) {
    lateinit var viewComponentFactory: ViewComponentBuilder.Builder
    lateinit var viewModel: SectionsViewModel
    override val layoutId: Int = LayoutResources.renteRaLayout

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        getDisposables() += viewModel.bind(viewComponentFactory.attach(view, getDisposables()))
    }

    override fun onContextAvailable(context: Context) {
        // Injection runs only while the dependencies are still unset
        if (!::viewComponentFactory.isInitialized) {
            FragmentInjector.inject(this)
        }
    }

    interface Injector : AndroidInjector<RenteRaFragment> {
        abstract class Builder : AndroidInjector.Factory<RenteRaFragment>
    }

    abstract class StateHolder {
        companion object {
            /**
             * Each call builds a new PublishRelay, which delivers only values emitted after a
             * subscriber joins.
             */
            fun createSubject(): Relay<Unit> = Relay.create<Unit>()
        }
    }
}
