package app.error

import app.dialog.ShowErrorDialog
import app.order2.PlaceOrderError
import app.order2.PlaceOrderException
import app.resources.ResourceIds
import countdown.TimingConfigBuilder
import countdown.buildTimingConfig

fun TimingConfigBuilder.showGenericErrorDialog() {
    setFirst(ResourceIds.errorTitle)
    setSecond(ResourceIds.genericError)
}

fun TimingConfigBuilder.showRetryErrorDialog() {
    setFirst(ResourceIds.errorTitle)
    setSecond(ResourceIds.invalidPasswordMessage)
}

fun TimingConfigBuilder.showNetworkErrorDialog() {
    // genericError is set first here, as in the other limit and order dialogs. Retry, login and
    // the generic dialog set errorTitle first instead.
    setFirst(ResourceIds.genericError)
    setSecond(ResourceIds.maxFailedPaymentsMessage)
}

fun TimingConfigBuilder.showTimeoutErrorDialog() {
    setFirst(ResourceIds.genericError)
    setSecond(ResourceIds.maxAllowedTicketsMessage)
}

fun TimingConfigBuilder.showServerErrorDialog() {
    setFirst(ResourceIds.genericError)
    setSecond(ResourceIds.maxUnstoredCardFailedPaymentsMessage)
}

fun TimingConfigBuilder.showAuthErrorDialog() {
    setFirst(ResourceIds.genericError)
    setSecond(ResourceIds.orderIneligibleMessage)
}

fun TimingConfigBuilder.showOfflineErrorDialog() {
    // This is the only dialog that sets multipleProvidersTitle first. It serves
    // OrderContainsMultipleProviders.
    setFirst(ResourceIds.multipleProvidersTitle)
    setSecond(ResourceIds.multipleProvidersMessage)
}

fun TimingConfigBuilder.showPermissionErrorDialog() {
    setFirst(ResourceIds.genericError)
    setSecond(ResourceIds.invalidPaymentCardMessage)
}

fun TimingConfigBuilder.showLoginErrorDialog() {
    setFirst(ResourceIds.errorTitle)
    setSecond(ResourceIds.tooManyPasswordAttemptsMessage)
}

/**
 * From here on, each promo dialog pairs promoCodeErrorTitle with a message specific to one promo
 * reason.
 */
fun TimingConfigBuilder.showPaymentErrorDialog() {
    setFirst(ResourceIds.promoCodeErrorTitle)
    setSecond(ResourceIds.discardedPromoCodeMessage)
}

fun TimingConfigBuilder.showCardErrorDialog() {
    setFirst(ResourceIds.promoCodeErrorTitle)
    setSecond(ResourceIds.expiredPromotionMessage)
}

fun TimingConfigBuilder.showLimitErrorDialog() {
    setFirst(ResourceIds.promoCodeErrorTitle)
    setSecond(ResourceIds.inactivePromotionMessage)
}

fun TimingConfigBuilder.showNotFoundErrorDialog() {
    setFirst(ResourceIds.promoCodeErrorTitle)
    setSecond(ResourceIds.promoCodeNotUsableMessage)
}

fun TimingConfigBuilder.showSyncErrorDialog() {
    setFirst(ResourceIds.promoCodeErrorTitle)
    setSecond(ResourceIds.quantityTooLowForPromoCodeMessage)
}

fun TimingConfigBuilder.showDeviceErrorDialog() {
    setFirst(ResourceIds.promoCodeErrorTitle)
    setSecond(ResourceIds.promoCodeNotUsableMessage)
}

fun TimingConfigBuilder.showQuotaErrorDialog() {
    setFirst(ResourceIds.promoCodeErrorTitle)
    setSecond(ResourceIds.promoCodeNotApplicableMessage)
}

fun TimingConfigBuilder.showUploadErrorDialog() {
    setFirst(ResourceIds.promoCodeErrorTitle)
    setSecond(ResourceIds.promoCodePoolExhaustedMessage)
}

fun TimingConfigBuilder.showDownloadErrorDialog() {
    setFirst(ResourceIds.promoCodeErrorTitle)
    setSecond(ResourceIds.unknownPromoCodeMessage)
}

// True for the promo code errors, false for all others.
val PlaceOrderException.isTerminalState: Boolean
    get() {
        // There is no else branch, so a new PlaceOrderError reason will not compile until it is
        // classified here. OrderContainsTooManyPromoCodes counts as false even though its name
        // mentions promo codes.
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
            PlaceOrderError.OrderContainsTooManyPromoCodes -> return false
            PlaceOrderError.OrderDeprecatedOrIneligible -> return false
            PlaceOrderError.MaxFailedPaymentsLimitReached -> return false
            PlaceOrderError.MaxAllowedTicketsLimitReached -> return false
            PlaceOrderError.MaxUnstoredCardFailedPaymentsLimitReached -> return false
            is PlaceOrderError.UnexpectedError -> return false
        }
    }

/**
 * Pick a helper by the resources it sets, not by its name. For example,
 * MaxFailedPaymentsLimitReached goes to showNetworkErrorDialog, which sets genericError and
 * maxFailedPaymentsMessage.
 */
fun PlaceOrderException.createErrorDialog(): ShowErrorDialog {
    return when (this.reason) {
        PlaceOrderError.InvalidPassword -> buildTimingConfig { showRetryErrorDialog() }
        PlaceOrderError.OrderDeprecatedOrIneligible -> buildTimingConfig { showAuthErrorDialog() }
        PlaceOrderError.OrderContainsMultipleProviders -> buildTimingConfig { showOfflineErrorDialog() }
        PlaceOrderError.InvalidPaymentCard -> buildTimingConfig { showPermissionErrorDialog() }
        PlaceOrderError.InvalidPasswordTooManyFailedAttempts -> buildTimingConfig { showLoginErrorDialog() }
        PlaceOrderError.DiscardedPromoCode -> buildTimingConfig { showPaymentErrorDialog() }
        PlaceOrderError.ExpiredPromotion -> buildTimingConfig { showCardErrorDialog() }
        PlaceOrderError.InactivePromotion -> buildTimingConfig { showLimitErrorDialog() }
        // This shows the same promoCodeNotUsableMessage as PromoCodeExhausted below, because
        // showNotFoundErrorDialog and showDeviceErrorDialog set identical resources.
        PlaceOrderError.OrderContainsTooManyPromoCodes -> buildTimingConfig { showNotFoundErrorDialog() }
        PlaceOrderError.OrderItemQuantityTooLowForPromoCode -> buildTimingConfig { showSyncErrorDialog() }
        PlaceOrderError.PromoCodeExhausted -> buildTimingConfig { showDeviceErrorDialog() }
        PlaceOrderError.PromoCodeNotApplicableForUserAccount -> buildTimingConfig { showQuotaErrorDialog() }
        PlaceOrderError.PromoCodeSharedUsesPoolExhausted -> buildTimingConfig { showUploadErrorDialog() }
        PlaceOrderError.UnknownPromoCode -> buildTimingConfig { showDownloadErrorDialog() }
        PlaceOrderError.MaxFailedPaymentsLimitReached -> buildTimingConfig { showNetworkErrorDialog() }
        PlaceOrderError.MaxAllowedTicketsLimitReached -> buildTimingConfig { showTimeoutErrorDialog() }
        PlaceOrderError.MaxUnstoredCardFailedPaymentsLimitReached -> buildTimingConfig { showServerErrorDialog() }
        // Aborted and every UnexpectedError share the generic dialog. With no else branch, a new
        // reason must be mapped here as well.
        PlaceOrderError.Aborted,
        is PlaceOrderError.UnexpectedError -> buildTimingConfig { showGenericErrorDialog() }
    }
}
