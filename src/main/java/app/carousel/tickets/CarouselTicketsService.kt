package app.carousel.tickets

import android.content.Context
import app.carousel.CarouselListState
import app.carousel.CarouselTicketModel
import app.carousel.ResultStatus
import app.mvi.applyUi
import app.ticket.Ticket
import app.ticket.TicketsService
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * The home screen's ticket carousel (HomeScreenBase.bindCarousel): the user's tickets, active ones
 * first; a tapped ticket card opens the ticket through the view's ticket-id renderer. Written from
 * its caller (no class in the tree held it).
 */
class CarouselTicketsService(private val ticketsService: TicketsService) {

    fun bindCarousel(view: HomeEventStreams, disposables: CompositeDisposable): Observable<List<CarouselListState<CarouselTicketModel>>> {
        disposables.add(
            view.carouselTickets().filter { it.clickAction == CarouselTicketModel.ClickAction.TICKET }
                .map { it.id }.applyUi(view.ticketIdRenderer())
        )
        return ticketsService.observeTickets()
            .map { tickets ->
                val models = tickets.map { it.toCarouselModel() }.sorted()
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
}
