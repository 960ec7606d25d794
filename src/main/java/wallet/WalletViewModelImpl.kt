/*
 * Concrete WalletViewModel that passes its mapper, repository and time provider unchanged to the
 * open base class.
 */
package wallet

import app.order2.OrderOverview
import app.order2.OrderRepository
import app.time.ServerTimeProvider

class WalletViewModelImpl(
    walletItemModelMapper: WalletItemMapper<OrderOverview>,
    ordersService: OrderRepository,
    timeService: ServerTimeProvider
) : WalletViewModel(walletItemModelMapper, ordersService, timeService)
