/*
 * Describes a ticket as received from the API. It combines identity, price, display names and
 * images, lifecycle state with its timestamps, issuer and holder, trip and validity rules,
 * validation methods and counted items.
 */
package com.velrilia.tickets.data.api.dto

import com.squareup.moshi.JsonClass
import com.velrilia.app.base.utils.entity.PriceDTO
import com.velrilia.mobility.app.validation.dto.ValidationMethodDTO
import java.util.Date
import wallet.model.BenefitType
import wallet.model.TicketState

/**
 * Asks Moshi to use a dedicated adapter class for this type. Nullable properties may be absent
 * from the JSON, while non-null ones without a default are required.
 */
@JsonClass(generateAdapter = true)
public data class TicketDTO(
  public val id: Long,
  public val externalId: String,
  public val order: OrderDTO?,
  public val price: PriceDTO,
  public val info: SimpleInfoDTO?,
  public val name: String,
  public val nameShort: String,
  public val symbol: String?,
  public val imageUrl: String,
  public val iconUrl: String?,
  public val template: BenefitType,
  public val state: TicketState,
  public val createdAt: Date,
  public val activatedAt: Date?,
  public val expiresAt: Date,
  public val suspendsAt: Date?,
  public val issuedBy: InfoOptionalDTO,
  public val issuedTo: InfoOptionalDTO?,
  public val userActivationRequired: Boolean = true,
  public val trips: TicketTripsDTO?,
  public val activation: TimePeriodDTO?,
  public val validity: ValidityDTO,
  public val validation: List<ValidationMethodDTO>?,
  public val items: List<CountedItemDTO>,
  public val promotionCode: String?,
)
