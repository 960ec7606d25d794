/*
 * Events sent to the wallet view model. Load results are grouped under WalletLoadedEvent,
 * alongside standalone signals for reset, error, retry, refresh, cancel and dismiss. The grouping
 * lets a handler match every load result with one branch.
 */
package app.tapcard.activities

import androidx.paging.PagedList
import app.activity.model.ActivityModel
import app.activity.model.PaymentMethodModel
import app.validation.ValidationStateProvider

sealed class WalletEvent {

  sealed class WalletLoadedEvent : WalletEvent() {

    /**
     * Pairs the loaded ScanGo wallet model with the validation state provider created for it.
     */
    data class ScanGoWalletValidationServiceCreated(
      val walletModel: PaymentMethodModel.ScanGo,
      val validationService: ValidationStateProvider
    ) : WalletLoadedEvent()

    data class TapCardWalletLoaded(val walletState: WalletState) : WalletLoadedEvent()

    data class ScanGoWalletLoaded(val walletState: WalletState) : WalletLoadedEvent()

    data class ScanGoWalletLoadedInitial(val walletState: WalletState) : WalletLoadedEvent()

    data class ActivitiesPagedListUpdated(val activities: PagedList<ActivityModel>) :
        WalletLoadedEvent()
  }

  object Reset : WalletEvent()

  object Error : WalletEvent()

  object Retry : WalletEvent()

  object Refresh : WalletEvent()

  object Cancelled : WalletEvent()

  object Dismissed : WalletEvent()
}
