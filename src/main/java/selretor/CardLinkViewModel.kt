package selretor

import app.wallet2.WalletService
import com.gojuno.koptional.Optional
import io.reactivex.Observable

/**
 * Passes every dependency unchanged to SelreTorStore and adds no behaviour.
 */
internal class CardLinkViewModel(
        private val walletService: WalletService,
        private val cardName: Observable<String>,
        private val providerId: Observable<Optional<Long>>
) : SelreTorStore(walletService, cardName, providerId) {
}
