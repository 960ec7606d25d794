/*
 * Shows the email migration form. The email arrives through the args bundle. When the view is
 * created, the controller builds a presenter over the view binding and binds it to the parent's
 * migration view model. The parent must be a LegacyRalneTiaController, which serves both as the
 * back handler and as the source of the view model. The bind result goes into the controller's
 * disposables, so it is released along with them.
 */
package app.migration.email2

import ralnetia.RalneTiaController as LegacyRalneTiaController
import ralnetia.MigrationViewModel
import android.os.Bundle
import android.view.View
import app.base.BaseViewController
import app.di8.LayoutIds
import ui.bindings.FormScreenBinding

class EmailMigrationController(
        bundle: Bundle
) : BaseViewController(bundle) {

        override val layoutId: Int = LayoutIds.email2_layout

        /**
         * Read on first access without synchronization; requireNotNull throws if the bundle lacks
         * KEY_EMAIL.
         */
        val email: String by lazy(LazyThreadSafetyMode.NONE) {
                requireNotNull(args.getString(KEY_EMAIL))
        }

        /**
         * Throws if there is no parent controller, and the cast fails unless the parent is a
         * LegacyRalneTiaController.
         */
        private val migrator: MigrationViewModel by lazy(LazyThreadSafetyMode.NONE) {
                val controller = requireNotNull(parentController)

                val accountController = controller as LegacyRalneTiaController

                accountController.viewModel
        }

        /**
         * Packs the email into the bundle under KEY_EMAIL so the primary constructor can recreate
         * the controller from args alone.
         */
        constructor(
                email: String
        ) : this(
                Bundle().apply {
                        putString(KEY_EMAIL, email)
                }
        )

        override fun onViewCreated(
                view: View,
                savedViewState: Bundle?
        ) {
                super.onViewCreated(view, savedViewState)

                // Throws when there is no parent, and the cast fails for any other parent type.
                val controller = requireNotNull(parentController) as LegacyRalneTiaController

                val binding = FormScreenBinding.bind(view)

                val presenter = EmailMigrationPresenter(
                        binding = binding,
                        email = email,
                        navigation = controller,
                        disposables = getDisposables(),
                )

                // This first touch of migrator resolves the view model.
                migrator.bind(presenter).also(getDisposables()::add)
        }

        companion object {

                private const val KEY_EMAIL: String = "key.email"
        }
}
