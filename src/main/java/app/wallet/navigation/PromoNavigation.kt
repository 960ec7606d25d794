/*
 * Supplies, through a companion named Factory, the controller classes for the promo and card
 * screens and a stored boolean flag for whether the promo was seen.
 */
package app.wallet.navigation

import com.bluelinelabs.conductor.Controller
import app.tapcard.activities.CardDetailsController
import confirmation.ConfirmDialogController
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences

abstract class PromoNavigation {

    companion object Factory {
        fun getPromoScreenClass(): Class<out Controller> = CardDetailsController::class.java
        fun getCardScreenClass(): Class<out Controller> = ConfirmDialogController::class.java

        fun getPromoSeenPreference(rxSharedPreferences: RxSharedPreferences): Preference<Boolean> {
            // Defaults to false until something sets the flag, so the promo counts as unseen.
            return rxSharedPreferences.getBoolean("wallet_tapcard_promo_seen", false)
        }
    }
}
