package app.carousel.tickets

import android.content.Context
import app.carousel.CarouselListState
import app.carousel.CarouselTicketModel
import app.carousel.ResultStatus
import app.mvi.applyUi
import app.ticket.Ticket
import app.ticket.TicketsService
import app.wallet2.WalletCard
import app.wallet2.WalletService
import app.wallet2.displayTitle
import app.wallet2.formatBalanceOrKind
import app.ext.formatCurrency as format
import io.reactivex.rxkotlin.Observables
import retry2.Option
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * The home screen's ticket carousel (HomeScreenBase.bindCarousel): the user's tickets, active ones
 * first; a tapped ticket card opens the ticket through the view's ticket-id renderer. Written from
 * its caller (no class in the tree held it). The user's tap cards follow as TAPCARD cards; a tapped one opens the card's
 * details through the view's wallet-id renderer (HomeController.onWalletClicked).
 */
class CarouselTicketsService(private val ticketsService: TicketsService, private val walletService: WalletService) {

    fun bindCarousel(view: HomeEventStreams, disposables: CompositeDisposable): Observable<List<CarouselListState<CarouselTicketModel>>> {
        disposables.add(
            view.carouselTickets().filter { it.clickAction == CarouselTicketModel.ClickAction.TICKET }
                .map { it.id }.applyUi(view.ticketIdRenderer())
        )
        disposables.add(
            view.carouselTickets().filter { it.clickAction == CarouselTicketModel.ClickAction.TAPCARD }
                .map { it.id }.applyUi(view.walletIdRenderer())
        )
        val tapCards = walletService.observeCreditAccounts()
            .map { accounts -> (accounts as? Option.Some)?.value.orEmpty().filterIsInstance<WalletCard.TapCard>().map { it.toCarouselModel() } }
            .startWith(emptyList<CarouselTicketModel>())
        return Observables.combineLatest(ticketsService.observeTickets(), tapCards)
            .map { (tickets, cards) ->
                val models = (tickets.map { it.toCarouselModel() } + cards).sorted()
                listOf(CarouselListState(if (models.isEmpty()) ResultStatus.EMPTY else ResultStatus.SUCCESS, models))
            }
            .onErrorReturnItem(listOf(CarouselListState(ResultStatus.ERROR_GENERIC)))
            .startWith(listOf(CarouselListState<CarouselTicketModel>(ResultStatus.INDICATE_LOADING)))
    }

    private fun Ticket.toCarouselModel() = CarouselTicketModel(
        id = id,
        warningInfoStream = null,
        titleStream = Observable.just(name),
        agency = issuedBy.title,
        description = nameShort,
        footerText = info?.text,
        category = if (activationInfo != null) CarouselTicketModel.Category.ACTIVE else CarouselTicketModel.Category.UNUSED,
        logoUrl = iconUrl,
        logoDrawableRes = null,
        imageRes = null,
        overlay = null,
        imageUrl = imageUrl,
        clickAction = CarouselTicketModel.ClickAction.TICKET,
        a11YInfo = object : CarouselTicketModel.A11yInfo {
            override fun describe(ctx: Context) = name
            override fun describeAction(ctx: Context) = nameShort
        },
        stopInfo = null,
    )

    private fun WalletCard.TapCard.toCarouselModel() = CarouselTicketModel(
        id = id,
        warningInfoStream = null,
        titleStream = Observable.just(name),
        description = formatBalanceOrKind(::format),
        footerText = displayTitle,
        category = CarouselTicketModel.Category.TAPCARD,
        logoUrl = logoUrl,
        logoDrawableRes = null,
        imageRes = null,
        overlay = null,
        imageUrl = imageUrl,
        clickAction = CarouselTicketModel.ClickAction.TAPCARD,
        a11YInfo = object : CarouselTicketModel.A11yInfo {
            override fun describe(ctx: Context) = name
            override fun describeAction(ctx: Context) = displayTitle
        },
        stopInfo = null,
    )
}
