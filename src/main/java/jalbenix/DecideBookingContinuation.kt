/*
 * Fetches the booking options for a leg and picks the next leg effect from that result and the
 * kind of action taken. A success with internal options leads to the agreements or the journey.
 * Other outcomes map to retry, start or finish effects. When no effect is chosen, an empty
 * Optional is returned.
 */
package jalbenix

import booking2.BookingConfigurationOptions
import jalbenix.BookingEffect.LegEffect
import ondemand2.BookingRepository2
import ondemand2.OptionsResultDefault
import ondemand2.OptionsResultNone
import com.gojuno.koptional.Optional

private class DecideBookingContinuation(
    private val viewModel: JalbeNixViewModel2,
    private val journeyId: String,
    private val leg: LegAction
) {
    suspend operator fun invoke(): Optional<LegEffect> {
        val getOptionsResult = viewModel.onDemandService.getOptions(journeyId, leg.bookableLegId)
        val effect: LegEffect? = when (getOptionsResult) {
            is BookingRepository2.OptionsResult.Success -> {
                val options = getOptionsResult.options
                if (options is BookingConfigurationOptions.InternalBookingConfigurationOptions) {
                    when (leg) {
                        is LegAction.ConsentAction.VerifyMsisdnAction,
                        is LegAction.ConsentAction.SignUpAction,
                        is LegAction.AttemptAction -> {
                            // Proceed to agreements
                            if (!options.missingAgreementIds.isNullOrEmpty()) {
                                // requireNotNull cannot fail here, because this branch runs only
                                // when the list is non-empty.
                                LegEffect.LegAgreementsEffect(requireNotNull(options.missingAgreementIds), leg.bookableLegId)
                            } else {
                                LegEffect.LegJourneyEffect(journeyId, leg.bookableLegId)
                            }
                        }
                        is LegAction.ConsentAction.AcceptAgreementsAction -> {
                            // After agreements are accepted, if some are still missing no effect
                            // is produced, so the flow does not move on.
                            if (options.missingAgreementIds.isNullOrEmpty()) {
                                LegEffect.LegJourneyEffect(journeyId, leg.bookableLegId)
                            } else {
                                null
                            }
                        }
                    }
                } else {
                    // Options of any other configuration type are logged and handled like a start.
                    logger.warn { "Configuration options not supported ${getOptionsResult.options}" }
                    LegEffect.LegStatusEffect.LegStartEffect(leg.bookableLegId)
                }
            }

            OptionsResultDefault -> {
                // A default result after an MSISDN verification yields no effect, while every
                // other action gets a retry effect.
                if (leg is LegAction.ConsentAction.VerifyMsisdnAction) {
                    null
                } else {
                    LegEffect.LegRetryEffect(leg.bookableLegId)
                }
            }

            // Failure.Second ends the leg with a finish effect, whereas the other failures map to
            // a start effect.
            BookingRepository2.Failure.Second -> {
                LegEffect.LegStatusEffect.LegFinishEffect(leg.bookableLegId)
            }

            BookingRepository2.Failure.First,
            is BookingRepository2.Failure.Other,
            OptionsResultNone -> LegEffect.LegStatusEffect.LegStartEffect(leg.bookableLegId)
        }
        return Optional.fromNullable(effect)
    }
}
