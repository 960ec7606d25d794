/*
 * Builds the Moshi mapper used to read and write the app's JSON. Most registrations are enum
 * adapters with an UNKNOWN fallback, so a value the enum lacks decodes to UNKNOWN instead of
 * failing the whole response. Three polymorphic factories choose a subclass from a "type" field.
 * Adapters added to a Moshi.Builder are consulted before Moshi's built-in ones, in the order they
 * were added.
 */
package app.di.modules

import app.model.status.DepartureStatus
import app.model.status.SeatAvailability
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.velrilia.app.base.utils.HexColorAdapter
import com.velrilia.mobility.app.norretor.common.data.api.dto.AlertDTO
import com.velrilia.mobility.app.norretor.metadata.data.api.dto.BookingDTO
import com.velrilia.mobility.app.norretor.metadata.data.api.dto.TransitModeDTO
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.BookingCreationPaymentDTO
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.BookingOptionsResponseDTO
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.BookingResponseDTO
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.ResolveBookingResponseDTO
import com.velrilia.mobility.app.norretor.ondemand.data.push.dto.OndemandStatusUpdatePayloadAdapter
import com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.AnnouncementDTO
import poi.mapping.ProviderKind
import unnamed.SsgHttpErrorJsonAdapterFactory
import java.util.Date

/**
 * Holds no state; every mapper comes from provideMoshi.
 */
object MoshiProvider {
    fun provideMoshi(): Moshi {
        // Only SeatAvailability, CancellationCause and Date are wrapped in nullSafe, so a JSON
        // null for them decodes to null; for the other enums a null reaches the enum adapter,
        // which expects a string and throws. The polymorphic factories read the "type" label:
        // {"type":"TICKET"} yields PaymentOption.Ticket, and an unlisted label yields
        // UnknownPaymentOption or EmptyBookingOptions. A body with no label still fails.
        // BookingCreationPaymentDTO has no default, so any unlisted label throws. When encoding,
        // each factory writes the subtype's label into "type".
        return Moshi.Builder()
            .add(
                AnnouncementDTO.Priority::class.java,
                EnumJsonAdapter.create(AnnouncementDTO.Priority::class.java)
                    .withUnknownFallback(AnnouncementDTO.Priority.UNKNOWN),
            )
            .add(
                AlertDTO.AlertEffect::class.java,
                EnumJsonAdapter.create(AlertDTO.AlertEffect::class.java)
                    .withUnknownFallback(AlertDTO.AlertEffect.UNKNOWN),
            )
            .add(
                AlertDTO.AlertSeverity::class.java,
                EnumJsonAdapter.create(AlertDTO.AlertSeverity::class.java)
                    .withUnknownFallback(AlertDTO.AlertSeverity.UNKNOWN),
            )
            .add(
                DepartureStatus::class.java,
                EnumJsonAdapter.create(DepartureStatus::class.java)
                    .withUnknownFallback(DepartureStatus.UNKNOWN),
            )
            .add(
                TransitModeDTO.LineStyle::class.java,
                EnumJsonAdapter.create(TransitModeDTO.LineStyle::class.java)
                    .withUnknownFallback(TransitModeDTO.LineStyle.UNKNOWN),
            )
            .add(
                BookingDTO.BookingType::class.java,
                EnumJsonAdapter.create(BookingDTO.BookingType::class.java)
                    .withUnknownFallback(BookingDTO.BookingType.UNKNOWN),
            )
            .add(
                BookingResponseDTO.BookingStatus::class.java,
                EnumJsonAdapter.create(BookingResponseDTO.BookingStatus::class.java)
                    .withUnknownFallback(BookingResponseDTO.BookingStatus.UNKNOWN),
            )
            .add(
                SeatAvailability::class.java,
                EnumJsonAdapter.create(SeatAvailability::class.java)
                    .withUnknownFallback(SeatAvailability.UNKNOWN)
                    .nullSafe(),
            )
            .add(
                BookingResponseDTO.CancellationCause::class.java,
                EnumJsonAdapter.create(BookingResponseDTO.CancellationCause::class.java)
                    .withUnknownFallback(BookingResponseDTO.CancellationCause.UNKNOWN)
                    .nullSafe(),
            )
            .add(OndemandStatusUpdatePayloadAdapter())
            .add(
                ResolveBookingResponseDTO.PaymentMethod.PaymentMethodType::class.java,
                EnumJsonAdapter.create(ResolveBookingResponseDTO.PaymentMethod.PaymentMethodType::class.java)
                    .withUnknownFallback(ResolveBookingResponseDTO.PaymentMethod.PaymentMethodType.UNKNOWN),
            )
            .add(
                ResolveBookingResponseDTO.PaymentOption.Wallet.WalletType::class.java,
                EnumJsonAdapter.create(ResolveBookingResponseDTO.PaymentOption.Wallet.WalletType::class.java)
                    .withUnknownFallback(ResolveBookingResponseDTO.PaymentOption.Wallet.WalletType.UNKNOWN),
            )
            .add(
                ResolveBookingResponseDTO.PaymentOption.External.ExternalMethod::class.java,
                EnumJsonAdapter.create(ResolveBookingResponseDTO.PaymentOption.External.ExternalMethod::class.java)
                    .withUnknownFallback(ResolveBookingResponseDTO.PaymentOption.External.ExternalMethod.UNKNOWN),
            )
            .add(
                PolymorphicJsonAdapterFactory.of(ResolveBookingResponseDTO.PaymentOption::class.java, "type")
                    .withSubtype(ResolveBookingResponseDTO.PaymentOption.Wallet::class.java, "WALLET")
                    .withSubtype(ResolveBookingResponseDTO.PaymentOption.Ticket::class.java, "TICKET")
                    .withSubtype(ResolveBookingResponseDTO.PaymentOption.External::class.java, "EXTERNAL")
                    .withSubtype(ResolveBookingResponseDTO.PaymentOption.Credits::class.java, "CREDITS")
                    .withSubtype(ResolveBookingResponseDTO.PaymentOption.PaymentCard::class.java, "PAYMENT_CARD")
                    .withSubtype(ResolveBookingResponseDTO.PaymentOption.GooglePay::class.java, "GOOGLE_PAY")
                    .withDefaultValue(ResolveBookingResponseDTO.PaymentOption.UnknownPaymentOption),
            )
            .add(
                PolymorphicJsonAdapterFactory.of(BookingOptionsResponseDTO::class.java, "type")
                    .withSubtype(BookingOptionsResponseDTO.ExternalBookingOptions::class.java, "EXTERNAL")
                    .withSubtype(BookingOptionsResponseDTO.InternalBookingOptions::class.java, "INTERNAL")
                    .withDefaultValue(BookingOptionsResponseDTO.EmptyBookingOptions),
            )
            .add(
                PolymorphicJsonAdapterFactory.of(BookingCreationPaymentDTO::class.java, "type")
                    .withSubtype(BookingCreationPaymentDTO.External::class.java, "EXTERNAL")
                    .withSubtype(BookingCreationPaymentDTO.Credits::class.java, "CREDITS")
                    .withSubtype(BookingCreationPaymentDTO.PaymentCard::class.java, "PAYMENT_CARD")
                    .withSubtype(BookingCreationPaymentDTO.GooglePay::class.java, "GOOGLE_PAY"),
            )
            .add(
                ProviderKind::class.java,
                EnumJsonAdapter.create(ProviderKind::class.java).withUnknownFallback(ProviderKind.UNKNOWN),
            )
            .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
            .add(SsgHttpErrorJsonAdapterFactory)
            .add(HexColorAdapter())
            .build()
    }
}
