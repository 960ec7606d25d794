/*
 * Hosts the notification preferences screen as a binding fragment and also serves as its
 * navigation target. Dependencies are injected when a context becomes available. Once the view
 * exists, the injected factory attaches a view component to it, and the view model binds to that
 * component; the resulting subscription is held in the fragment's disposables. Back navigation
 * pops this controller from the router. Dialogs are shown as an AlertDialogFragment on the host
 * activity's fragment manager.
 */
package app.notification2

import dk.velrilia.projects.dart.R
import affiliate.AlertDialogFragment
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import app.base.BaseBindingFragment
import dagger.android.AndroidInjector
import databinding.NotificationPreferencesBinding
import injection.FragmentInjector
import javax.inject.Inject

class NotificationPreferencesController @JvmOverloads constructor(args: Bundle? = null) :
    BaseBindingFragment<NotificationPreferencesBinding>(args), NotificationNavigation {

    @Inject
    lateinit var viewComponentFactory: PreferencesBase.Factory

    @Inject
    lateinit var viewModel: NotificationPreferencesViewModel

    override val layoutId: Int = R.layout.iterator

    override fun createBinding(view: View) = NotificationPreferencesBinding.bind(view)

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        // The bind subscription is added to the same disposables container that was passed to
        // attach, so both have one owner.
        with(viewComponentFactory.attach(view, getDisposables())) {
            getDisposables().add(viewModel.bind(this))
        }
    }

    override fun navigateBack() {
        router.popController(this)
    }

    /**
     * Throws ClassCastException if the activity is not an AppCompatActivity.
     */
    private val hostActivity: AppCompatActivity
        get() = activityOrThrow as AppCompatActivity

    override fun showNotificationDialog(@StringRes titleResId: Int, @StringRes messageResId: Int) {
        Bundle().apply {
            // Title and message travel to the dialog only as its arguments bundle, under these two
            // keys.
            putInt("key.titleResId", titleResId)
            putInt("key.messageResId", messageResId)
        }.also { bundle ->
            AlertDialogFragment().apply {
                arguments = bundle
            }.also {
                it.show(hostActivity.supportFragmentManager, "NotificationDialog")
            }
        }
    }

    override fun onContextAvailable(context: Context) {
        // Injects only while viewModel is still unset, so a later context callback keeps the
        // existing instances.
        if (!::viewModel.isInitialized) {
            FragmentInjector.inject(this)
        }
    }

    companion object {
    }

    interface ControllerBuilder : AndroidInjector<NotificationPreferencesController> {
        abstract class ControllerBuilderBase : AndroidInjector.Factory<NotificationPreferencesController>
    }

    abstract class ControllerBinder {
        companion object {
            /**
             * Exposes the controller itself as the NotificationNavigation implementation.
             */
            fun bind(controller: NotificationPreferencesController): NotificationNavigation {
                return controller
            }
        }
    }
}
