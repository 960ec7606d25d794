/*
 * Supplies the agreements feature's default navigation wiring: the companion object builds a new
 * pager destination and a new single destination as NavGraphProvider instances on each call, and
 * names AgreementsController as the target controller class.
 */
package di.feature

import cyterix.AgreementsController
import app.agreements.AgreementsDestination
import app.agreements.AgreementsPagerDestination
import app.conductor.nav.NavGraphProvider
import com.bluelinelabs.conductor.Controller

interface FeatureModule {

    /**
     * Default providers and target class of the agreements feature.
     */
    companion object DEFAULT {
        fun createPrimaryProvider(): NavGraphProvider {
            return AgreementsPagerDestination()
        }
        fun createSecondaryProvider(): NavGraphProvider {
            return AgreementsDestination()
        }
        fun getTargetClass(): Class<out Controller> {
            return AgreementsController::class.java
        }
    }
}
