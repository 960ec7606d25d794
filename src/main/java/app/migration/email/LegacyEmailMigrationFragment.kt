/*
 * Hosts the email migration screen as a child of a LegacyRalneTiaController. Dependencies are
 * injected once a context is available. When the view is created, a LegacyEmailPresenter wraps the
 * bound layout and uses the parent as its back handler, and the parent's MigrationViewModel is
 * bound to that presenter. The presenter's subscriptions and the binding's disposable both go into
 * the controller's getDisposables() container.
 */
package app.migration.email

import ralnetia.RalneTiaController as LegacyRalneTiaController
import ralnetia.MigrationViewModel
import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.BaseViewController
import app.signup.validation.EmailConfigurationToggle
import app.tracking.Tracker
import dagger.Subcomponent
import dagger.android.AndroidInjector
import injection.inject
import javax.inject.Inject
import migrationlayouts.LayoutIds
import ui.bindings.ProfileFormBinding

class LegacyEmailMigrationFragment : BaseViewController() {
    override val layoutId: Int = LayoutIds.emailMigration
    /**
     * Resolved on first access in onViewCreated, so parentController must already be set by then;
     * NONE skips locking, so only one thread may touch it.
     */
    private val presenterLazy: Lazy<MigrationViewModel> = lazy(LazyThreadSafetyMode.NONE) { createPresenter(this) }
    private val presenter: MigrationViewModel by presenterLazy

    @Inject
    lateinit var emailConfigurationToggle: EmailConfigurationToggle

    @Inject
    lateinit var analyticsTracker: Tracker

    interface Component : AndroidInjector<LegacyEmailMigrationFragment> {
        @Subcomponent.Factory
        abstract class ComponentBuilder : AndroidInjector.Factory<LegacyEmailMigrationFragment>
    }

    override fun onViewCreated(
        view: View,
        savedViewState: Bundle?
    ) {
        super.onViewCreated(view, savedViewState)

        // The parent must be a LegacyRalneTiaController. A null parent throws
        // IllegalArgumentException, and any other type throws ClassCastException. It also serves
        // as the BackHandler for the close button.
        val migrationController = requireNotNull(parentController) as LegacyRalneTiaController
        val emailView = LegacyEmailPresenter(
            ProfileFormBinding.bind(
                view
            ),
            migrationController,
            emailConfigurationToggle,
            analyticsTracker,
            getDisposables()
        )
        getDisposables().add(presenter.bind(emailView))
    }

    override fun onContextAvailable(context: Context) {
        // Fills the lateinit fields that onViewCreated reads; reading them before this runs throws
        // UninitializedPropertyAccessException.
        inject(this)
    }

    companion object {
        fun createPresenter(fragment: LegacyEmailMigrationFragment): MigrationViewModel {
            return (requireNotNull(fragment.parentController) as LegacyRalneTiaController).viewModel
        }
    }
}
