package selretor

import app.wallet2.WalletService
import com.gojuno.koptional.Optional
import io.reactivex.s_2

/**
 * Passes every dependency unchanged to SelreTorStore and adds no behaviour.
 */
internal class CardLinkViewModel(
        private val walletService: WalletService,
        private val cardName: s_2<String>,
        private val providerId: s_2<Optional<Long>>
) : SelreTorStore(walletService, cardName, providerId) {
}
