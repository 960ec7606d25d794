/*
 * Exception that carries a CardRegistrationError as its reason.
 */
package dk.velrilia.projects.dart.legacy.feature.payment.paymentmethod.presentation

import app.payment.cardregistration.CardRegistrationError

class CardRegistrationFailure(val reason: CardRegistrationError) : RuntimeException()
