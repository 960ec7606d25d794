/*
 * Clears the agreement service's stored responses, then returns the effect it was built with
 * unchanged, even when that effect is empty.
 */
package jalbenix

import jalbenix.BookingEffect.LegEffect
import com.gojuno.koptional.Optional

private class BookingContinuationFallback(
    private val viewModel: JalbeNixViewModel2,
    private val result: Optional<LegEffect>
) {
    suspend operator fun invoke(): Optional<LegEffect> {
        viewModel.agreementService.clearResponses()
        return result
    }
}
