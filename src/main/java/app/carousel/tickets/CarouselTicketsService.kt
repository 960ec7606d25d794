/*
 * Turns the ticket, wallet and favourite-product streams into the home carousel's two list states,
 * and routes the cards' events back. bindCarousel subscribes to the view's taps and star toggles
 * at once, adding each subscription to the caller's CompositeDisposable. It returns a stream that
 * emits [ticket state, product state] whenever either one changes.
 */
package app.carousel.tickets

import android.content.Context
import app.carousel.CarouselListState
import app.carousel.CarouselTicketModel
import app.carousel.ResultStatus
import app.factory.PreferencesRepository
import app.preferences.favorite.LoadResult
import app.mvi.applyUi
import app.state.UiState
import app.ticket.Ticket
import app.ticket.TicketsService
import app.wallet2.WalletCard
import app.wallet2.WalletService
import app.wallet2.displayTitle
import app.wallet2.formatBalanceOrKind
import app.ext.formatCurrency as format
import catalog2.CatalogModel
import catalog2.CatalogProduct
import catalog2.SuggestedProductsSource
import catalog2.collectItems
import io.reactivex.rxkotlin.Observables
import retry2.Option
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import product.FavoriteRequest

/**
 * The home screen's ticket carousel (HomeScreenBase.bindCarousel): the user's tickets, active ones
 * first; a tapped ticket card opens the ticket through the view's ticket-id renderer. Written from
 * its caller (no class in the tree held it). The user's tap cards follow as TAPCARD cards; a tapped one opens the card's
 * details through the view's wallet-id renderer (HomeController.onWalletClicked). A second state holds the product
 * cards (CarouselTicketModel.create): the favourite products (HomeScreenBase refreshes them), then the suggested ones
 * (HomeScreenBase syncs them) that are not favourites; a tapped one gives its category to the view's category
 * renderer (HomeController.onCategoryClicked); its star (the view's ticket toggles) adds or removes its products as favourites.
 */
class CarouselTicketsService(
    private val ticketsService: TicketsService,
    private val walletService: WalletService,
    private val favoriteProductService: PreferencesRepository,
    private val suggestedProducts: SuggestedProductsSource,
) {

    fun bindCarousel(view: HomeEventStreams, disposables: CompositeDisposable): Observable<List<CarouselListState<CarouselTicketModel>>> {
        // The three tap subscriptions filter the same tap stream by click action, so each card
        // goes to at most one renderer: its id for TICKET and TAPCARD, its category for PRODUCT.
        disposables.add(
            view.carouselTickets().filter { it.clickAction == CarouselTicketModel.ClickAction.TICKET }
                .map { it.id }.applyUi(view.ticketIdRenderer())
        )
        disposables.add(
            view.carouselTickets().filter { it.clickAction == CarouselTicketModel.ClickAction.TAPCARD }
                .map { it.id }.applyUi(view.walletIdRenderer())
        )
        disposables.add(
            view.carouselTickets().filter { it.clickAction == CarouselTicketModel.ClickAction.PRODUCT }
                .map { it.category }.applyUi(view.categoryRenderer())
        )
        // A product card's star adds its products to the favourites or removes them; the refreshed favourites redraw the cards.
        disposables.add(
            view.ticketToggles().flatMapSingle { (ticket, favorize) ->
                val request = FavoriteRequest(ticket.productIds)
                (if (favorize) favoriteProductService.addPreferenceProduct(request) else favoriteProductService.removePreferenceProduct(request))
                    .onErrorReturn { LoadResult.Failure(it) }
            }.subscribe()
        )
        // A None option gives no cards, and only TapCard entries count. The empty start lets the
        // ticket state emit before the wallet answers.
        val tapCards = walletService.observeCreditAccounts()
            .map { accounts -> (accounts as? Option.Some)?.value.orEmpty().filterIsInstance<WalletCard.TapCard>().map { it.toCarouselModel() } }
            .startWith(emptyList<CarouselTicketModel>())
        // A null favourite catalog gives no products. The empty start lets the product state emit
        // at once.
        val favorites = favoriteProductService.observeFavoriteCatalog().map { it.toNullable().products() }
            .startWith(emptyList<CatalogProduct>())
        // Any UiState other than Content counts as no suggestions.
        val suggested = suggestedProducts.state.map { (it as? UiState.Content)?.value.products() }
            .startWith(emptyList<CatalogProduct>())
        // Example: favourites A and B, and suggestions B, C with canFavorite and D without. The
        // cards are A and B starred as FAVORITE, then C unstarred and D with isFavorized null,
        // both as SUGGESTED; B shows once. An error in either source leaves a single ERROR_GENERIC
        // item as the last product state.
        val products = Observables.combineLatest(favorites, suggested) { favored, suggestions ->
            val favoredIds = favored.map { it.id }.toSet()
            favored.map { it.toCarouselModel(CarouselTicketModel.Category.FAVORITE, true) } +
                suggestions.filter { it.id !in favoredIds }
                    .map { it.toCarouselModel(CarouselTicketModel.Category.SUGGESTED, if (it.canFavorite) false else null) }
        }.map { CarouselListState(if (it.isEmpty()) ResultStatus.EMPTY else ResultStatus.SUCCESS, it) }
            .onErrorReturnItem(CarouselListState(ResultStatus.ERROR_GENERIC))
        // Until observeTickets first emits, the state is the INDICATE_LOADING start item; tap
        // cards alone never end loading. Tickets and cards are sorted together by
        // CarouselTicketModel's own ordering.
        val tickets = Observables.combineLatest(ticketsService.observeTickets(), tapCards)
            .map { (tickets, cards) ->
                val models = (tickets.map { it.toCarouselModel() } + cards).sorted()
                CarouselListState(if (models.isEmpty()) ResultStatus.EMPTY else ResultStatus.SUCCESS, models)
            }
            .onErrorReturnItem(CarouselListState(ResultStatus.ERROR_GENERIC))
            .startWith(CarouselListState<CarouselTicketModel>(ResultStatus.INDICATE_LOADING))
        // The ticket state stays at index 0, where HomeViewImpl.render adds the empty-carousel and
        // sign-up cards.
        return Observables.combineLatest(tickets, products) { ticketState, productState -> listOf(ticketState, productState) }
    }

    /**
     * distinctBy keeps the first product for each id, so a product listed in two folders gives one
     * card. A null catalog gives an empty list.
     */
    private fun CatalogModel?.products(): List<CatalogProduct> = this?.content?.collectItems().orEmpty().distinctBy { it.id }

    /**
     * The formatted price is both the description and the spoken action. The card's own id is the
     * one product id its star sends in a FavoriteRequest.
     */
    private fun CatalogProduct.toCarouselModel(category: CarouselTicketModel.Category, isFavorized: Boolean?) = CarouselTicketModel.create(
        id = id,
        titleStream = Observable.just(name),
        description = format(price.amount, price.currency),
        footerText = null,
        category = category,
        logoUrl = iconUrl,
        logoDrawableRes = null,
        imageRes = null,
        imageUrl = null,
        isFavorized = isFavorized,
        productIds = listOf(id),
        a11YInfo = object : CarouselTicketModel.A11yInfo {
            override fun describe(ctx: Context) = name
            override fun describeAction(ctx: Context) = format(price.amount, price.currency)
        },
    )

    /**
     * The card is ACTIVE when the ticket has activation info and UNUSED otherwise. The TICKET
     * action routes taps to the ticket-id renderer.
     */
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

    /**
     * The TAPCARD action routes taps to the wallet-id renderer. The display title is both the
     * footer and the spoken action.
     */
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
