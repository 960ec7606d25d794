/*
 * Reserves or pays for one journey leg by turning passenger and trait entries into booking-service
 * inputs. For a reservation, it also resolves which of the user's wallet cards and tickets the
 * returned booking method names as qualifying. submitLegInput calls reserveLeg. An empty result
 * becomes a failure; otherwise checkBookingMethod loads wallets and tickets only for the payment
 * types the method lists, matches them by id, and packs them with the method's fares, options,
 * agreements and price into a success result. submitLegPayment sends the same converted inputs,
 * plus a payment source and note, to payBooking.
 */
package app.journey5

import app.booking.checks.PaymentResult
import app.ticket.Ticket
import app.ticket.TicketsService
import app.time.ServerTimeProvider
import app.wallet.items.WalletItemType
import app.wallet2.WalletCard
import app.wallet2.WalletService as WalletRepository
import app.ondemand3.MiraLioEntry
import app.ondemand3.PassengerInputEntry
import app.ondemand3.TraitInputEntry
import booking2.Booking
import booking2.BookingMethod
import booking2.BookingMethod.InternalPaymentMethod
import booking2.BookingMethod.InternalPaymentMethod.InternalPaymentType
import booking2.PaymentSource
import io.reactivex.Observable
import kotlinx.coroutines.rx2.awaitFirst
import ondemand2.BookingRepository2
import retry2.Option

class BookingUseCaseImpl(
    private val onDemandService: BookingRepository2,
    private val ticketsService: TicketsService,
    private val walletService: WalletRepository,
    private val timeService: ServerTimeProvider
) : JourneyRepository {
    override suspend fun submitLegInput(
        journeyId: String,
        legId: String,
        input: List<MiraLioEntry>
    ): PaymentResult {
        // Entries that are neither PassengerInputEntry nor TraitInputEntry are dropped by both
        // converters, and an empty trait list is passed as null rather than an empty list. The
        // when has no else branch, so it must cover every BookingMethodResult subtype.
        return when (val result = onDemandService.reserveLeg(
            journeyId,
            legId,
            toTicketInputs(input).toTypedArray(),
            toWalletInputs(input).ifEmpty { null }
        )) {
            is BookingRepository2.BookingMethodResult.BookingMethodEmpty -> PaymentResult.Failure(
                result
            )
            is BookingRepository2.BookingMethodResult.BookingMethodSuccess ->
                checkBookingMethod(journeyId, legId, result.bookingMethod)
            
        }
    }

    override suspend fun submitLegPayment(
        journeyId: String,
        legId: String,
        input: List<MiraLioEntry>,
        payment: PaymentSource,
        note: String
    ): BookingRepository2.BookingResult {
        // Uses the same input conversion as submitLegInput and returns the service's result
        // unchanged.
        return onDemandService.payBooking(
            journeyId,
            legId,
            toTicketInputs(input).toTypedArray(),
            toWalletInputs(input).ifEmpty { null },
            payment,
            note
        )
    }

    /**
     * Lets matched wallet cards and tickets share one list that keeps the order in which the
     * booking method listed them.
     */
    private sealed class QualifyingMethod {
        data class WalletMethod(val wallet: WalletCard) : QualifyingMethod()
        data class TicketMethod(val ticket: Ticket) : QualifyingMethod()
    }

    /**
     * Always returns Success; the only failure path is the empty result handled in submitLegInput.
     */
    private suspend fun checkBookingMethod(
        journeyId: String,
        legId: String,
        bookingMethod: BookingMethod
    ): PaymentResult.Success {
        val qualifyingMethods = resolveQualifyingPaymentMethods(bookingMethod.qualifyingInternalPaymentMethods)
        // Holds every matched ticket, whether or not it has been activated.
        val activeTickets = qualifyingMethods
            .filterIsInstance<QualifyingMethod.TicketMethod>()
            .map { it.ticket }
        // Tickets with an activation timestamp first, the rest second
        val (alreadyActive, eligibleNonActive) = activeTickets.partition { (it.activationInfo?.activatedAt) != null }
        val externalWallets = qualifyingMethods
            .filterIsInstance<QualifyingMethod.WalletMethod>()
            .map { it.wallet }
        // Each ticket item awaits the first serverTimes emission on its own, so three matched
        // tickets await it three times; wallet items need no time.
        val walletItems = qualifyingMethods.map {
            when (it) {
                is QualifyingMethod.TicketMethod -> WalletItemType.Ticket(it.ticket, timeService.serverTimes.awaitFirst())
                is QualifyingMethod.WalletMethod -> WalletItemType.Wallet(it.wallet)
            }
        }
        return PaymentResult.Success(
            journeyId,
            legId,
            bookingMethod.numberOfMissingFares,
            walletItems,
            bookingMethod.acceptedPaymentOptions,
            externalWallets,
            alreadyActive,
            eligibleNonActive,
            bookingMethod.missingAgreementIds,
            bookingMethod.price
        )
    }

    /**
     * Copies each passenger entry field by field, rendering passengerType with toString.
     */
    private fun toTicketInputs(input: List<MiraLioEntry>): List<Booking.Passenger> {
        return input.filterIsInstance<PassengerInputEntry>().map {
            Booking.Passenger(
                it.name,
                it.passengerType.toString(),
                it.quantity,
                it.iconUrl
            )
        }
    }

    /**
     * Mirrors toTicketInputs for trait entries, rendering propertyType with toString.
     */
    private fun toWalletInputs(input: List<MiraLioEntry>): List<Booking.Property2> {
        return input.filterIsInstance<TraitInputEntry>().map {
            Booking.Property2(
                it.name,
                it.propertyType.toString(),
                it.quantity,
                it.iconUrl
            )
        }
    }

    private suspend fun resolveQualifyingPaymentMethods(qualifyingInternalPaymentMethods: List<InternalPaymentMethod>): List<QualifyingMethod> {
        val qualifiesWalletMethod =
            qualifyingInternalPaymentMethods.count { it.type == InternalPaymentType.WALLET } > 0
        // Credit accounts are fetched only when at least one WALLET method is listed. The
        // switchMap turns Option.None into an empty list, so awaitFirst yields either the first
        // emitted account list or an empty one.
        val wallets = if (qualifiesWalletMethod) {
            walletService
                .observeCreditAccounts()
                .publish {
                    it.switchMap {
                        when (it) {
                            is Option.Some -> Observable.just(it.value)
                            is Option.None -> Observable.just(listOf())
                        }
                    }
                }
                .awaitFirst()
        } else listOf()
        val qualifiesTicketMethod =
            qualifyingInternalPaymentMethods.count { it.type == InternalPaymentType.TICKET } > 0
        // Tickets are fetched only when at least one TICKET method is listed.
        val tickets = if (qualifiesTicketMethod) {
            ticketsService.observeTickets().awaitFirst()
        } else listOf()
        // Methods are matched against the fetched items by id, and unmatched ids and other types
        // are dropped. For example, [WALLET a, TICKET t1, WALLET b] with only wallet a and ticket
        // t1 present gives [WalletMethod(a), TicketMethod(t1)]. When ids repeat, find takes the
        // first match.
        return qualifyingInternalPaymentMethods.mapNotNull { paymentMethod ->
            when (paymentMethod.type) {
                InternalPaymentType.WALLET -> {
                    wallets.find { it.id == paymentMethod.id }?.let {
                        QualifyingMethod.WalletMethod(it)
                    }
                }
                InternalPaymentType.TICKET -> {
                    tickets.find { it.ticketId == paymentMethod.id }?.let {
                        QualifyingMethod.TicketMethod(it)
                    }
                }
                else -> null
            }
        }
    }
}
