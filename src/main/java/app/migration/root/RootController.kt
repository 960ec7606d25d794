package app.migration.root

import android.os.Bundle
import android.view.View
import app.base.BaseViewController
import app.layouts.LayoutIds
import app.migration.email.LegacyEmailMigrationFragment
import com.bluelinelabs.conductor.RouterTransaction
import dk.velrilia.projects.dart.R
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler

/**
 * First screen of the legacy account migration, the root of RalneTiaController's child router: it
 * explains the update and opens the e-mail + password step in the same router, so that step's
 * parent stays the migration host.
 */
class RootController : BaseViewController() {

    override val layoutId: Int = LayoutIds.controller_migration_root

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        view.findViewById<View>(R.id.migration_root_continue).setOnClickListener {
            router.pushController(
                RouterTransaction.with(LegacyEmailMigrationFragment())
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler())
            )
        }
    }
}
