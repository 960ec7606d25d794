/*
 * Hosts the nearby events list as a fragment. Once a context is available, the fragment is
 * injected unless its view model is already set. When the view is created, it attaches an events
 * view through the injected factory, binds the view model to that view, and keeps the binding in
 * getDisposables(). Event clicks arrive through onEvent and go to an optional callback given at
 * construction. Destruction clears the view model before the base teardown runs.
 */
package app.nearby.events

import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.BaseBindingFragment
import app.binding2.ListItemBinding
import app.events.ui.LayoutIds
import dagger.Subcomponent
import dagger.android.AndroidInjector
import event.model.Event
import injection.FragmentInjector

class NearbyEventsController
    : BaseBindingFragment<ListItemBinding>,
    NearbyEventsListener {

    lateinit var viewModel: NearbyEventsViewModel

    abstract class ControllerBinder {

        companion object Binder {
            fun bind(controller: NearbyEventsController): NearbyEventsListener = controller
        }
    }

    constructor(bundle: Bundle?) : super(bundle)

    private var onClickEvent: ((Event) -> Unit)? = null

    // Only this constructor sets the callback, so a controller built from a bundle ignores clicks
    // in onEvent.
    constructor(onClickEvent: (Event) -> Unit) : this(null) {
        this.onClickEvent = onClickEvent
    }

    override val layoutId: Int = LayoutIds.eventsControllerEventsLayout

    override fun onContextAvailable(context: Context) {
        // Skips injection when viewModel is already assigned, so a view model set beforehand is
        // not replaced.
        if (!::viewModel.isInitialized) {
            FragmentInjector.inject(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val eventsView = viewComponentFactory.attach(view, getDisposables())
        getDisposables().add(viewModel.bind(eventsView))
    }

    override fun onDestroy() {
        // The view model is cleared when the controller is destroyed, before the base teardown
        // runs.
        viewModel.clear()
        super.onDestroy()
    }

    override fun createBinding(view: View): ListItemBinding = ListItemBinding.bind(view)

    override fun onEvent(event: Event) {
        onClickEvent?.invoke(event)
    }

    @Subcomponent
    interface Injector : AndroidInjector<NearbyEventsController> {
        @Subcomponent.Factory
        abstract class InjectorBuilder : AndroidInjector.Factory<NearbyEventsController>
    }

    lateinit var viewComponentFactory: EventsViewComponent.Factory
}
