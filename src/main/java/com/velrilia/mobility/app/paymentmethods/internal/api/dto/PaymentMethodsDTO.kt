package com.velrilia.mobility.app.paymentmethods.internal.api.dto

import com.squareup.moshi.JsonClass

/**
 * Both lists are nullable, so a response may omit either key or send null.
 */
@JsonClass(generateAdapter = true)
data class PaymentMethodsDTO(
  /**
   *  Payment cards.
   */
  val paymentCards: List<CardDTO>?,

  /**
   *  Information about the credits accounts.
   */
  val creditsAccounts: List<CreditsAccountDTO>?,
)
