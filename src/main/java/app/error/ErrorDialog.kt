/*
 * Builds the dialog configuration shown when placing an order fails. Each TimingConfigBuilder
 * extension assigns two resource ids, `first` and `second`. createErrorDialog picks one helper per
 * PlaceOrderError reason and runs it inside timingConfig to produce an ItemCounts. isTerminalState
 * separately classifies the same reasons. The helper names do not follow the resources they set
 * (showNetworkErrorDialog sets the max failed payments message), so go by the assignments when
 * choosing or editing a helper.
 */
package app.error

import app.payment3.ItemCounts
import app.order2.PlaceOrderError
import app.order2.PlaceOrderException
import app.resources.ResourceIds
import countdown.TimingConfigBuilder
import countdown.timingConfig

/**
 * Used for both Aborted and UnexpectedError, the only reasons without a dedicated message.
 */
fun TimingConfigBuilder.showGenericErrorDialog() {
    first = ResourceIds.errorTitle
    second = ResourceIds.genericError
}

fun TimingConfigBuilder.showRetryErrorDialog() {
    first = ResourceIds.errorTitle
    second = ResourceIds.invalidPasswordMessage
}

/**
 * This helper and the timeout, server, auth and permission helpers put genericError in `first`,
 * where the others put a title resource.
 */
fun TimingConfigBuilder.showNetworkErrorDialog() {
    first = ResourceIds.genericError
    second = ResourceIds.maxFailedPaymentsMessage
}

/**
 * maxAllowedTicketsMessage is also what resIdForCode returns for code 302029.
 */
fun TimingConfigBuilder.showTimeoutErrorDialog() {
    first = ResourceIds.genericError
    second = ResourceIds.maxAllowedTicketsMessage
}

fun TimingConfigBuilder.showServerErrorDialog() {
    first = ResourceIds.genericError
    second = ResourceIds.maxUnstoredCardFailedPaymentsMessage
}

fun TimingConfigBuilder.showAuthErrorDialog() {
    first = ResourceIds.genericError
    second = ResourceIds.orderIneligibleMessage
}

fun TimingConfigBuilder.showOfflineErrorDialog() {
    // The only helper that uses multipleProvidersTitle.
    first = ResourceIds.multipleProvidersTitle
    second = ResourceIds.multipleProvidersMessage
}

fun TimingConfigBuilder.showPermissionErrorDialog() {
    first = ResourceIds.genericError
    second = ResourceIds.invalidPaymentCardMessage
}

fun TimingConfigBuilder.showLoginErrorDialog() {
    first = ResourceIds.errorTitle
    second = ResourceIds.tooManyPasswordAttemptsMessage
}

/**
 * The promo code helpers from here on all use promoCodeErrorTitle, each paired with a message for
 * a specific promo failure.
 */
fun TimingConfigBuilder.showPaymentErrorDialog() {
    first = ResourceIds.promoCodeErrorTitle
    second = ResourceIds.discardedPromoCodeMessage
}

fun TimingConfigBuilder.showCardErrorDialog() {
    first = ResourceIds.promoCodeErrorTitle
    second = ResourceIds.expiredPromotionMessage
}

fun TimingConfigBuilder.showLimitErrorDialog() {
    first = ResourceIds.promoCodeErrorTitle
    second = ResourceIds.inactivePromotionMessage
}

fun TimingConfigBuilder.showNotFoundErrorDialog() {
    first = ResourceIds.promoCodeErrorTitle
    second = ResourceIds.promoCodeNotUsableMessage
}

fun TimingConfigBuilder.showSyncErrorDialog() {
    first = ResourceIds.promoCodeErrorTitle
    second = ResourceIds.quantityTooLowForPromoCodeMessage
}

/**
 * Sets the same pair as showNotFoundErrorDialog, so PromoCodeExhausted and
 * OrderContainsTooManyPromoCodes show identical text.
 */
fun TimingConfigBuilder.showDeviceErrorDialog() {
    first = ResourceIds.promoCodeErrorTitle
    second = ResourceIds.promoCodeNotUsableMessage
}

fun TimingConfigBuilder.showQuotaErrorDialog() {
    first = ResourceIds.promoCodeErrorTitle
    second = ResourceIds.promoCodeNotApplicableMessage
}

fun TimingConfigBuilder.showUploadErrorDialog() {
    first = ResourceIds.promoCodeErrorTitle
    second = ResourceIds.promoCodePoolExhaustedMessage
}

fun TimingConfigBuilder.showDownloadErrorDialog() {
    first = ResourceIds.promoCodeErrorTitle
    second = ResourceIds.unknownPromoCodeMessage
}

// True for the promo code errors, false for all others.
val PlaceOrderException.isTerminalState: Boolean
    get() {
        // Every branch returns and there is no fallback, so each new PlaceOrderError reason needs
        // its own branch here for the getter to compile.
        when(this.reason) {
            PlaceOrderError.DiscardedPromoCode -> return true
            PlaceOrderError.ExpiredPromotion -> return true
            PlaceOrderError.InactivePromotion -> return true
            PlaceOrderError.OrderItemQuantityTooLowForPromoCode -> return true
            PlaceOrderError.PromoCodeExhausted -> return true
            PlaceOrderError.PromoCodeNotApplicableForUserAccount -> return true
            PlaceOrderError.PromoCodeSharedUsesPoolExhausted -> return true
            PlaceOrderError.UnknownPromoCode -> return true
            PlaceOrderError.Aborted -> return false
            PlaceOrderError.InvalidPassword -> return false
            PlaceOrderError.InvalidPasswordTooManyFailedAttempts -> return false
            PlaceOrderError.InvalidPaymentCard -> return false
            PlaceOrderError.OrderContainsMultipleProviders -> return false
            // Returns false even though createErrorDialog shows this reason under
            // promoCodeErrorTitle; this classification and the dialog mapping are kept separately
            // and do not follow each other.
            PlaceOrderError.OrderContainsTooManyPromoCodes -> return false
            PlaceOrderError.OrderDeprecatedOrIneligible -> return false
            PlaceOrderError.MaxFailedPaymentsLimitReached -> return false
            PlaceOrderError.MaxAllowedTicketsLimitReached -> return false
            PlaceOrderError.MaxUnstoredCardFailedPaymentsLimitReached -> return false
            is PlaceOrderError.UnexpectedError -> return false
        }
    }

/**
 * The when is an expression with no else branch, so it must cover every reason. A new reason
 * without a branch stops compilation rather than falling back to the generic dialog.
 */
fun PlaceOrderException.createErrorDialog(): ItemCounts {
    return when (this.reason) {
        PlaceOrderError.InvalidPassword -> timingConfig { showRetryErrorDialog() }
        PlaceOrderError.OrderDeprecatedOrIneligible -> timingConfig { showAuthErrorDialog() }
        PlaceOrderError.OrderContainsMultipleProviders -> timingConfig { showOfflineErrorDialog() }
        PlaceOrderError.InvalidPaymentCard -> timingConfig { showPermissionErrorDialog() }
        PlaceOrderError.InvalidPasswordTooManyFailedAttempts -> timingConfig { showLoginErrorDialog() }
        PlaceOrderError.DiscardedPromoCode -> timingConfig { showPaymentErrorDialog() }
        PlaceOrderError.ExpiredPromotion -> timingConfig { showCardErrorDialog() }
        PlaceOrderError.InactivePromotion -> timingConfig { showLimitErrorDialog() }
        PlaceOrderError.OrderContainsTooManyPromoCodes -> timingConfig { showNotFoundErrorDialog() }
        PlaceOrderError.OrderItemQuantityTooLowForPromoCode -> timingConfig { showSyncErrorDialog() }
        PlaceOrderError.PromoCodeExhausted -> timingConfig { showDeviceErrorDialog() }
        PlaceOrderError.PromoCodeNotApplicableForUserAccount -> timingConfig { showQuotaErrorDialog() }
        PlaceOrderError.PromoCodeSharedUsesPoolExhausted -> timingConfig { showUploadErrorDialog() }
        PlaceOrderError.UnknownPromoCode -> timingConfig { showDownloadErrorDialog() }
        PlaceOrderError.MaxFailedPaymentsLimitReached -> timingConfig { showNetworkErrorDialog() }
        PlaceOrderError.MaxAllowedTicketsLimitReached -> timingConfig { showTimeoutErrorDialog() }
        PlaceOrderError.MaxUnstoredCardFailedPaymentsLimitReached -> timingConfig { showServerErrorDialog() }
        // UnexpectedError is matched by type, so any data it carries is not passed into the
        // dialog.
        PlaceOrderError.Aborted,
        is PlaceOrderError.UnexpectedError -> timingConfig { showGenericErrorDialog() }
    }
}
