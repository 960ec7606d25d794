/*
 * Converts on-demand booking API responses into domain booking models, and turns passenger and
 * property quantities back into request DTOs. Booking and historical-booking conversion first look
 * up the enriched transit mode in the metadata. Each passenger and property quantity is then
 * matched to a spec in that mode's booking options, and an IllegalArgumentException is thrown when
 * the options or a spec are missing. Journeys and legs are handed to PlannerMapper with the same
 * metadata and GeoMath. Booking resolution responses become a BookingMethod, and payment entries
 * whose type is UNKNOWN are dropped from it.
 */
package booking

import app.map4.GeoMath
import app.journey.model.Journey
import app.journey.model.PlannedLocation
import app.model.Coordinate
import app.payment3.totalToMoney
import app.transit3.findEnrichedTransitMode
import app.transit4.PassengerSpec
import app.transit4.PropertySpec
import booking2.Booking
import booking2.BookingMethod
import booking2.HistoricalBooking
import com.velrilia.mobility.app.norretor.metadata.data.api.dto.MetadataResponseDTO
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.ActiveJourneysResponseDTO
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.BookingDriverDTO
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.BookingResponseDTO
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.BookingReviewDTO
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.BookingVehicleDTO
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.HistoricalBookingDTO
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.QuantityDTO
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.ResolveBookingResponseDTO
import com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.JourneyDTO
import coordinates.toLatLng
import ondemand2.BookingRepository2 as BookingRepository
import planner.PlannerMapper

/**
 * Has no fields, so each method depends only on its arguments and receiver.
 */
object BookingMapper {
    /**
     * Each JourneyDTO goes through PlannerMapper.toJourney in order, so the result keeps the
     * response order and an empty journeys list gives an empty list.
     */
    fun mapActiveJourneys(
        activeJourneysResponseDTO: ActiveJourneysResponseDTO,
        metadataResponseDTO: MetadataResponseDTO,
        latLngCalculator: GeoMath,
    ): List<Journey> = activeJourneysResponseDTO.journeys.map { plannerJourneyDTO: JourneyDTO ->
        with(PlannerMapper) { plannerJourneyDTO.toJourney(metadataResponseDTO, latLngCalculator) }
    }

    fun toBooking(
        bookingResponseDTO: BookingResponseDTO,
        metadataResponseDTO: MetadataResponseDTO,
        latLngCalculator: GeoMath,
    ): Booking {
        // The leg found here supplies the provider, agency and transit mode that select the
        // metadata entry whose booking options resolve the quantities below.
        val journeyLeg = bookingResponseDTO.findLegById()

        // Without booking options no quantity can be given a display name or icon, so the whole
        // conversion throws instead of returning a partial Booking.
        val bookingOptions = findEnrichedTransitMode(
            journeyLeg.providerId,
            journeyLeg.agencyId,
            journeyLeg.transitMode,
            metadataResponseDTO
        ).bookingOptions
            ?: throw IllegalArgumentException("metadata TransitMode contains no booking options")

        // Each quantity is matched by spec id equal to its type, taking the first match, and one
        // unmatched type makes the whole call throw; status UNKNOWN maps to CANCELLED and
        // cancellation cause UNKNOWN maps to OTHER.
        return Booking(
            id = bookingResponseDTO.id,
            journeyId = bookingResponseDTO.journeyId,
            passengers = bookingResponseDTO.passengers.map { quantityDto: QuantityDTO ->
                val passengerSpec = bookingOptions.passengerTypes.find { spec -> spec.id == quantityDto.type }
                    ?: throw IllegalArgumentException("metadata booking options missing passenger type ${quantityDto.type}")
                // For example, a QuantityDTO with type "child" and count 2 matched to a spec with
                // id "child" becomes a Passenger with count 2 and the spec's name and icon.
                quantityDto.toPassengerQuantity(passengerSpec)
            },
            properties = bookingResponseDTO.properties.map { quantityDto: QuantityDTO ->
                val propertySpec = bookingOptions.properties.find { spec -> spec.id == quantityDto.type }
                    ?: throw IllegalArgumentException("metadata booking options missing property type ${quantityDto.type}")
                // Properties are resolved against bookingOptions.properties, not the passenger
                // types, so a type present only among passenger types still throws here.
                quantityDto.toPropertyQuantity(propertySpec)
            },
            status = bookingResponseDTO.status.toBookingStatus(Booking.Status.CANCELLED),
            phoneNumber = bookingResponseDTO.phoneNumber,
            legs = with(PlannerMapper) { bookingResponseDTO.legs.toLegs(metadataResponseDTO, null, latLngCalculator) },
            vehicle = bookingResponseDTO.vehicle?.toVehicle(),
            driver = bookingResponseDTO.driver?.toDriver(),
            review = bookingResponseDTO.review?.toReview(),
            cancellationCause = bookingResponseDTO.cancellationCause?.toCancellationReason(Booking.CancellationCause.OTHER),
            note = bookingResponseDTO.note,
        )
    }

    /**
     * Only the success variant is produced here, and any exception thrown while converting the
     * response reaches the caller.
     */
    fun toBookingResolution(
        resolveBookingResponseDTO: ResolveBookingResponseDTO,
    ): BookingRepository.BookingMethodResult {
        val bookingMethod = resolveBookingResponseDTO.toPaymentSummary()
        return BookingRepository.BookingMethodResult.BookingMethodSuccess(bookingMethod)
    }

    /**
     * Only type and count go back into the DTO, so display name and icon must be resolved from
     * metadata again after a round trip.
     */
    fun Booking.Passenger.toPassengerDTO(): QuantityDTO {
        return QuantityDTO(type, count)
    }

    /**
     * Like the passenger case, the display name and icon are dropped, keeping only type and count.
     */
    fun Booking.Property2.toPropertyDTO(): QuantityDTO {
        return QuantityDTO(type, count)
    }

    /**
     * Only UNKNOWN uses the default; the when is exhaustive, so a new DTO constant fails to
     * compile until it gets a branch here.
     */
    fun BookingResponseDTO.CancellationCause.toCancellationReason(
        defaultReason: Booking.CancellationCause,
    ): Booking.CancellationCause {
        return when (this) {
            BookingResponseDTO.CancellationCause.NO_DRIVERS_AVAILABLE -> Booking.CancellationCause.NO_DRIVERS_AVAILABLE
            BookingResponseDTO.CancellationCause.NO_SHOW -> Booking.CancellationCause.NO_SHOW
            BookingResponseDTO.CancellationCause.ADMIN_CANCELLED -> Booking.CancellationCause.ADMIN_CANCELLED
            BookingResponseDTO.CancellationCause.DRIVER_CANCELLED -> Booking.CancellationCause.DRIVER_CANCELLED
            BookingResponseDTO.CancellationCause.RIDER_CANCELLED -> Booking.CancellationCause.RIDER_CANCELLED
            BookingResponseDTO.CancellationCause.OTHER -> Booking.CancellationCause.OTHER
            BookingResponseDTO.CancellationCause.UNKNOWN -> defaultReason
        }
    }

    /**
     * Copies each field unchanged, with no validation of the phone number, photo URL or rating.
     */
    fun BookingDriverDTO.toDriver(): Booking.Driver {
        return Booking.Driver(
            name = name,
            phoneNumber = phoneNumber,
            photoUrl = photoUrl,
            rating = rating,
        )
    }

    /**
     * Copies the rating and comment unchanged.
     */
    fun BookingReviewDTO.toReview(): Booking.Review {
        return Booking.Review(
            rating = rating,
            comment = comment,
        )
    }

    /**
     * Both callers in this object pass CANCELLED as the default, so an UNKNOWN status is shown as
     * cancelled.
     */
    fun BookingResponseDTO.BookingStatus.toBookingStatus(defaultStatus: Booking.Status): Booking.Status {
        return when (this) {
            BookingResponseDTO.BookingStatus.PROCESSING -> Booking.Status.PROCESSING
            BookingResponseDTO.BookingStatus.ACCEPTED -> Booking.Status.ACCEPTED
            BookingResponseDTO.BookingStatus.IN_PROGRESS -> Booking.Status.IN_PROGRESS
            BookingResponseDTO.BookingStatus.ARRIVING -> Booking.Status.ARRIVING
            BookingResponseDTO.BookingStatus.COMPLETED -> Booking.Status.COMPLETED
            BookingResponseDTO.BookingStatus.CANCELLED -> Booking.Status.CANCELLED
            BookingResponseDTO.BookingStatus.UNKNOWN -> defaultStatus
        }
    }

    /**
     * Copies every vehicle field unchanged, including both image URLs.
     */
    fun BookingVehicleDTO.toVehicle(): Booking.Vehicle {
        return Booking.Vehicle(
            id = id,
            name = name,
            licensePlate = licensePlate,
            make = make,
            model = model,
            imageUrl = imageUrl,
            aerialImageURL = aerialImageURL,
        )
    }

    /**
     * UNKNOWN gives null, which toPaymentMethod uses to drop the whole method.
     */
    fun ResolveBookingResponseDTO.PaymentMethod.PaymentMethodType.toPaymentMethodType(): BookingMethod.InternalPaymentMethod.InternalPaymentType? {
        return when (this) {
            ResolveBookingResponseDTO.PaymentMethod.PaymentMethodType.WALLET -> BookingMethod.InternalPaymentMethod.InternalPaymentType.WALLET
            ResolveBookingResponseDTO.PaymentMethod.PaymentMethodType.TICKET -> BookingMethod.InternalPaymentMethod.InternalPaymentType.TICKET
            ResolveBookingResponseDTO.PaymentMethod.PaymentMethodType.UNKNOWN -> null
        }
    }

    /**
     * A null return lets toPaymentSummary's mapNotNull skip methods of unknown type instead of
     * failing.
     */
    fun ResolveBookingResponseDTO.PaymentMethod.toPaymentMethod(): BookingMethod.InternalPaymentMethod? {
        val paymentMethodType = type.toPaymentMethodType()
        if (paymentMethodType == null) {
            return null
        }

        return BookingMethod.InternalPaymentMethod(
            id = id,
            type = paymentMethodType
        )
    }


    /**
     * UNKNOWN gives null, which makes toPaymentOption drop the whole External option.
     */
    fun ResolveBookingResponseDTO.PaymentOption.External.ExternalMethod.toExternalPaymentType(): BookingMethod.AcceptedPaymentOption.External.ExternalMethod? {
        return when (this) {
            ResolveBookingResponseDTO.PaymentOption.External.ExternalMethod.CASH -> BookingMethod.AcceptedPaymentOption.External.ExternalMethod.CASH
            ResolveBookingResponseDTO.PaymentOption.External.ExternalMethod.PASS -> BookingMethod.AcceptedPaymentOption.External.ExternalMethod.PASS
            ResolveBookingResponseDTO.PaymentOption.External.ExternalMethod.ANY -> BookingMethod.AcceptedPaymentOption.External.ExternalMethod.ANY
            ResolveBookingResponseDTO.PaymentOption.External.ExternalMethod.UNKNOWN -> null
        }
    }

    /**
     * UNKNOWN gives null, which makes toPaymentOption drop the whole Wallet option.
     */
    fun ResolveBookingResponseDTO.PaymentOption.Wallet.WalletType.toWalletPaymentType(): BookingMethod.AcceptedPaymentOption.AccountPaymentOption.Wallet.WalletType? {
        return when (this) {
            ResolveBookingResponseDTO.PaymentOption.Wallet.WalletType.TAPCARD -> BookingMethod.AcceptedPaymentOption.AccountPaymentOption.Wallet.WalletType.TAPCARD
            ResolveBookingResponseDTO.PaymentOption.Wallet.WalletType.SCANGO -> BookingMethod.AcceptedPaymentOption.AccountPaymentOption.Wallet.WalletType.SCANGO
            ResolveBookingResponseDTO.PaymentOption.Wallet.WalletType.UNKNOWN -> null
        }
    }

    /**
     * Ticket always converts, Wallet and External are dropped when their nested type is unknown,
     * and Credits, GooglePay and PaymentCard all become Chargeable with the matching method; for
     * example, the list [Wallet(UNKNOWN), Credits] yields only [Chargeable(CREDITS)].
     */
    fun ResolveBookingResponseDTO.PaymentOption.toPaymentOption(): BookingMethod.AcceptedPaymentOption? {
        return when (this) {
            is ResolveBookingResponseDTO.PaymentOption.Ticket -> {
                BookingMethod.AcceptedPaymentOption.AccountPaymentOption.Ticket(catalogItemId = catalogItemId)
            }

            is ResolveBookingResponseDTO.PaymentOption.Wallet -> {
                val paymentWalletType = walletType.toWalletPaymentType() ?: return null
                BookingMethod.AcceptedPaymentOption.AccountPaymentOption.Wallet(
                    walletType = paymentWalletType,
                    name = name
                )
            }

            is ResolveBookingResponseDTO.PaymentOption.External -> {
                val externalMethod = method.toExternalPaymentType() ?: return null
                BookingMethod.AcceptedPaymentOption.External(
                    method = externalMethod
                )
            }

            is ResolveBookingResponseDTO.PaymentOption.Credits -> {
                BookingMethod.AcceptedPaymentOption.Chargeable(
                    method = BookingMethod.AcceptedPaymentOption.Chargeable.ChargeableMethod.CREDITS
                )
            }

            is ResolveBookingResponseDTO.PaymentOption.GooglePay -> {
                BookingMethod.AcceptedPaymentOption.Chargeable(
                    method = BookingMethod.AcceptedPaymentOption.Chargeable.ChargeableMethod.GOOGLE_PAY
                )
            }

            is ResolveBookingResponseDTO.PaymentOption.PaymentCard -> {
                BookingMethod.AcceptedPaymentOption.Chargeable(
                    method = BookingMethod.AcceptedPaymentOption.Chargeable.ChargeableMethod.PAYMENT_CARD
                )
            }

            // The unknown option is matched as an object, not with is, and yields null so the
            // caller filters it out.
            ResolveBookingResponseDTO.PaymentOption.UnknownPaymentOption -> return null
        }
    }

    /**
     * numberOfMissingFares and missingAgreements pass through as given, and a null price stays
     * null instead of becoming a zero amount.
     */
    fun ResolveBookingResponseDTO.toPaymentSummary(): BookingMethod {
        return BookingMethod(
            numberOfMissingFares = numberOfMissingFares,
            qualifyingInternalPaymentMethods = qualifyingPaymentMethods.mapNotNull { paymentMethodDTO -> paymentMethodDTO.toPaymentMethod() },
            acceptedPaymentOptions = acceptedPaymentOptions.mapNotNull { paymentOptionDTO -> paymentOptionDTO.toPaymentOption() }
                .toList(),
            missingAgreementIds = missingAgreements,
            price = price?.totalToMoney(),
        )
    }

    /**
     * Resolves the mode from the DTO's own provider, agency and transit mode, and reuses that one
     * lookup for the icon, line colour and line style as well as the booking options.
     */
    fun HistoricalBookingDTO.toHistoricalBooking(
        metadataResponseDTO: MetadataResponseDTO,
        latLngCalculator: GeoMath,
    ): HistoricalBooking {
        val enrichedTransitMode = findEnrichedTransitMode(
            providerId,
            agencyId,
            transitMode,
            metadataResponseDTO
        )
        // As in toBooking, a mode without booking options makes the whole conversion throw.
        val bookingOptions = enrichedTransitMode.bookingOptions
            ?: throw IllegalArgumentException("metadata TransitMode contains no booking options")
        // A null properties list stays null rather than becoming empty; geometry is decoded by
        // GeoMath into Coordinates, and endTime stays null when absent.
        return HistoricalBooking(
            id = id,
            iconUrl = enrichedTransitMode.iconUrl,
            passengers = passengers.map { quantityDTO ->
                bookingOptions.passengerTypes.find { spec -> spec.id == quantityDTO.type }?.let { spec ->
                    quantityDTO.toPassengerQuantity(spec)
                } ?: throw IllegalArgumentException("metadata booking options missing passenger type ${quantityDTO.type}")
            },
            properties = properties?.map { quantityDTO ->
                bookingOptions.properties.find { spec -> spec.id == quantityDTO.type }?.let { spec ->
                    quantityDTO.toPropertyQuantity(spec)
                } ?: throw IllegalArgumentException("metadata booking options missing property type ${quantityDTO.type}")
            },
            status = status.toBookingStatus(Booking.Status.CANCELLED),
            vehicle = vehicle?.toVehicle(),
            review = review?.toReview(),
            cancellationCause = cancellationCause?.toCancellationReason(Booking.CancellationCause.OTHER),
            geometry = latLngCalculator.decode(geometry).map { latLng -> Coordinate(latLng.latitude, latLng.longitude) },
            startTime = startTime.toInstant(),
            endTime = endTime?.toInstant(),
            durationInSeconds = durationInSeconds,
            origin = PlannedLocation(origin.location.toLatLng(), origin.name),
            destination = PlannedLocation(destination.location.toLatLng(), destination.name),
            journeyLineColor = enrichedTransitMode.color,
            lineStyle = enrichedTransitMode.lineStyle,
            note = note
        )
    }

    /**
     * The display name and icon come from the spec, while type and count come from the DTO; the
     * spec id is not checked here, so the caller must pass the matching spec.
     */
    fun QuantityDTO.toPassengerQuantity(passengerSpec: PassengerSpec): Booking.Passenger {
        return Booking.Passenger(
            displayName = passengerSpec.name,
            type = type,
            count = count,
            iconUrl = passengerSpec.iconUrl,
        )
    }

    /**
     * Same split as for passengers: the spec supplies the name and icon, the DTO the type and
     * count, and the caller does the matching.
     */
    fun QuantityDTO.toPropertyQuantity(propertySpec: PropertySpec): Booking.Property2 {
        return Booking.Property2(
            displayName = propertySpec.name,
            type = type,
            count = count,
            iconUrl = propertySpec.iconUrl,
        )
    }
}
