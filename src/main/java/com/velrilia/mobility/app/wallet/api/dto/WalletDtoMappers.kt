package com.velrilia.mobility.app.wallet.api.dto

import app.model.Money
import app.wallet2.Funding
import app.wallet2.RenteRa
import app.wallet2.DorvoRio
import app.wallet2.FareLimits
import app.wallet2.WalletCard
import com.velrilia.mobility.app.wallet.RenteRaType
import java.util.Currency
import validation.ValidationType

internal fun RenteRaDTO.toRenteRa(): RenteRa =
  RenteRa(
    id = id,
    type = try {
      // valueOf matches names exactly and case-sensitively, so a name differing only in case also
      // lands in the catch and becomes UNKNOWN instead of failing the mapping.
      RenteRaType.valueOf(type)
    } catch (e: Exception) {
      RenteRaType.UNKNOWN
    },
    name = name,
    threshold = threshold.run { Money(amount, Currency.getInstance(currency)) },
    accumulatedValue = accumulatedValue.run { Money(amount, Currency.getInstance(currency)) },
    expiresAt = expiresAt.toInstant(),
  )

/**
 * highlightedRenteRaId is copied as is and is not checked against the ids of the mapped fare caps.
 */
internal fun DorvoRioDTO.toDorvoRio(): DorvoRio =
  DorvoRio(
    highlightedRenteRaId = highlightedRenteRaId,
    fareCaps = fareCaps.map(RenteRaDTO::toRenteRa),
  )

/**
 * Returns null only for the Unknown variant, so callers mapping lists with mapNotNull simply drop
 * unrecognized strategies.
 */
internal fun FundingStrategyDTO.toFundingStrategy(): Funding? =
  when (this) {
    is FundingStrategyDTO.Cash -> Funding.Cash(imageUrl = imageUrl)

    is FundingStrategyDTO.ManualFunding -> Funding.ManualFunding(limits.toLimits())

    is FundingStrategyDTO.AutoLoad -> Funding.AutoLoadFunding(
      config = config?.let {
        // A null config stays null, while limits and threshold are always converted and throw on a
        // bad currency code.
        Funding.AutoLoadFunding.Config(
          amount = it.amount,
          fundingSource = Funding.AutoLoadFunding.FundingSource(it.fundingSource.id, it.fundingSource.type),
          active = it.active,
        )
      },
      limits = limits.toLimits(),
      threshold = threshold.run { Money(amount, Currency.getInstance(currency)) },
    )

    is FundingStrategyDTO.Unknown -> null
  }

/**
 * Every amount here shares unit.currency, so fixed values 5 and 10 become two Money values in that
 * one currency; null maxTotal or fixed stay null, but dynamic is always built.
 */
internal fun FundingStrategyDTO.LimitsDTO.toLimits(): FareLimits =
  FareLimits(
    maxTotal = maxTotal?.run { Money(this, Currency.getInstance(unit.currency)) },
    dynamic = dynamic.run {
      // Only min and max are converted here, and nothing checks that min is not above max.
      FareLimits.DynamicLimit(
        min = Money(min, Currency.getInstance(unit.currency)),
        max = Money(max, Currency.getInstance(unit.currency)),
      )
    },
    fixed = fixed?.map { Money(it, Currency.getInstance(unit.currency)) },
  )

/**
 * A missing isBlocked counts as not blocked, and a null fundingStrategies list stays null instead
 * of becoming empty.
 */
internal fun WalletDTO.toWallet(): WalletCard? =
  when (this) {
    is WalletDTO.ScanGo -> WalletCard.ScanGo(
      id = id,
      isBlocked = isBlocked ?: false,
      passengerType = passengerType,
      validationType = try {
        // Same fallback as for RenteRaType: any name that is not an exact match becomes UNKNOWN.
        ValidationType.valueOf(validationType)
      } catch (e: Exception) {
        ValidationType.UNKNOWN
      },
      fundingStrategies = fundingStrategies?.mapNotNull(FundingStrategyDTO::toFundingStrategy),
      balance = balance,
    )

    is WalletDTO.TapCard -> WalletCard.TapCard(
      id = id,
      kind = "Tap Card",
      name = name,
      cardNumber = text,
      status = description,
      iconUrl = iconUrl,
      imageUrl = imageUrl,
      logoUrl = logoUrl,
      balance = balance,
    )

    is WalletDTO.Unknown -> null
  }
