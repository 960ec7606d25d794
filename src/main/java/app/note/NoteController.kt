/*
 * Hosts the note editing screen. Once a context is available it runs injection, unless the view
 * model is already set. When the view is created it binds the view model to the layout binding,
 * with callbacks for submit and back. Submitting writes the note into the previous back-stack
 * entry's saved state under "key.note" and then pops, so the earlier screen can read it. Back
 * instead pops this controller through the router. The args module reads the note from the route
 * bundle so it can be injected as a String.
 */
package app.note

import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.BaseBindingFragment
import app.conductor.nav.findNavControllerForFragment
import app.journey.navigation.BookingEditNoteRoute
import app.ondemand.resources.LayoutIds
import app.ondemand.binding.NoteBinding
import dagger.Module
import dagger.Provides
import dagger.Subcomponent
import dagger.android.AndroidInjector
import injection.FragmentInjector
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject

class NoteController(
    args: Bundle
) : BaseBindingFragment<NoteBinding>(args) {
    @Subcomponent
    interface NoteControllerSubcomponent : AndroidInjector<NoteController> {
        @Subcomponent.Factory
        abstract class NoteControllerSubcomponentBuilder : AndroidInjector.Factory<NoteController>
    }

    @Module
    interface NoteControllerArgsModule {
        @Module
        companion object {
            @Provides
            fun readNote(controller: NoteController): String = BookingEditNoteRoute.getNote(controller.args)
        }
    }

    @Inject lateinit var viewModel: NoteViewModel

    override val layoutId: Int = LayoutIds.noteController

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        // The bind subscription joins the fragment's disposables so it is released together with
        // them.
        getDisposables() += viewModel.bind(
            CheckoutState2(
                binding = requireNotNull(binding),
                onSubmit = { note -> saveNoteToPreviousController(note) },
                onBack = { router.popController(this) },
                initialNote = viewModel.initialNoteValue
            )
        )
    }

    override fun createBinding(view: View): NoteBinding = NoteBinding.bind(view)

    override fun onContextAvailable(context: Context) {
        // Guards against injecting a second time when the context becomes available again.
        if (!::viewModel.isInitialized) {
            FragmentInjector.inject(this)
        }
    }

    // Hands the note to the previous screen and closes this one.
    fun saveNoteToPreviousController(note: String) {
        val navController = findNavControllerForFragment()
        // A null nav controller skips both steps. A missing previous entry skips only the write,
        // and the pop still happens.
        navController?.previousBackStackEntry?.savedStateHandle?.set("key.note", note)
        navController?.popBackStack()
    }
}
