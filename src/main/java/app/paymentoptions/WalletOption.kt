/*
 * Models the entries on the payment options screen. Each entry has a numeric id that decides its
 * sort order and string resource ids for its title and button. The sealed subclasses distinguish
 * plain cash, a cashless card option and an option that carries a wallet Funding strategy.
 */
package app.paymentoptions

import androidx.annotation.StringRes
import app.wallet2.Funding

sealed class WalletOption(
    open val id: Long,
    @StringRes open val titleResId: Int,
    @StringRes open val buttonTitleResId: Int
) {
    data class WithCash(
        override val id: Long,
        override val titleResId: Int,
        override val buttonTitleResId: Int
    ) : WalletOption(
        id = id,
        titleResId = titleResId,
        buttonTitleResId = buttonTitleResId
    )

    data class WithCashlessOption(
        override val id: Long,
        override val titleResId: Int,
        override val buttonTitleResId: Int
    ) : WalletOption(
        id = id,
        titleResId = titleResId,
        buttonTitleResId = buttonTitleResId
    )

    /**
     * Only this variant keeps the Funding value it was built from, and its equality compares that
     * value as well.
     */
    data class WithFundingStrategy(
        override val id: Long,
        override val titleResId: Int,
        override val buttonTitleResId: Int,
        val strategy: Funding
    ) : WalletOption(
        id = id,
        titleResId = titleResId,
        buttonTitleResId = buttonTitleResId
    )
}
