/*
 * Turns a nullable PaymentMethod into a PaymentMethodUI for display. createPaymentMethodUi builds
 * the model from three helpers. toLogo picks an image, getPaymentMethodName resolves a label, and
 * describePaymentMethod runs twice: once for visible text and once for accessibility. Each helper
 * branches on the subtype and also handles null, so a model can be built even with no payment
 * method.
 */
package paymentui

import affiliate.image.ImageResource
import android.content.Context
import app.ext.formatMoney
import app.payment.PaymentMethod
import app.resources.R
import app.ui.util.bulletMask
import app.ui.util.whitespacePattern
import design.AppColors

fun toPaymentMethodUi(paymentMethod: PaymentMethod?, context: Context): PaymentMethodUI =
    paymentMethod.createPaymentMethodUi(context)

/**
 * Only CreditCard passes a URL (its iconUrl). Every other case, null included, has no URL and
 * relies on an AppColors fallback.
 */
fun PaymentMethod?.toLogo(): ImageResource = when (this) {
    is PaymentMethod.GooglePayPaymentMethod -> ImageResource(
        url = null,
        fallback = AppColors.googlePayLogo
    )

    is PaymentMethod.CreditCard -> ImageResource(
        url = this.iconUrl,
        fallback = AppColors.cardLogo
    )

    is PaymentMethod.CreditPaymentMethod -> ImageResource(
        url = null,
        fallback = AppColors.storeCreditLogo
    )

    is PaymentMethod.UnstoredCard -> ImageResource(
        url = null,
        fallback = AppColors.unstoredCardLogo
    )

    // No method at all reuses the card fallback image.
    null -> ImageResource(
        url = null,
        fallback = AppColors.cardLogo
    )

    is PaymentMethod.SplitPaymentMethod -> ImageResource(
        url = null,
        fallback = AppColors.splitPaymentLogo
    )
}

/**
 * identifier is null when the receiver is null, while logo, name and both descriptions still get
 * their null-case values.
 */
fun PaymentMethod?.createPaymentMethodUi(context: Context): PaymentMethodUI =
    PaymentMethodUI(
        identifier = this?.identifier,
        logo = this.toLogo(),
        name = getPaymentMethodName(context, this),
        description = describePaymentMethod(this, context, false),
        a11yDescription = describePaymentMethod(this, context, true)
    )

/**
 * Always returns a non-null string. A card without a name gives the empty string, and every other
 * case reads a string resource.
 */
fun getPaymentMethodName(context: Context, paymentMethod: PaymentMethod?): String =
    when (paymentMethod) {
        is PaymentMethod.CreditCard -> paymentMethod.name ?: ""
        is PaymentMethod.CreditPaymentMethod -> context.getString(R.string.store_credit)
        is PaymentMethod.UnstoredCard -> context.getString(R.string.papi)
        is PaymentMethod.GooglePayPaymentMethod -> context.getString(R.string.google_pay)
        is PaymentMethod.SplitPaymentMethod -> context.getString(R.string.multiple_payments)
        null -> context.getString(R.string.no_payment_method)
    }

fun describePaymentMethod(paymentMethod: PaymentMethod?, context: Context, forA11y: Boolean): String {
    // Starts empty, and only the null branch leaves it that way; every other branch assigns it.
    var description = ""

    when (paymentMethod) {
        is PaymentMethod.GooglePayPaymentMethod -> {
            description = context.getString(R.string.saved_cards_electronic_wallet_message)
        }

        is PaymentMethod.CreditPaymentMethod -> {
            // Store credit shows its balance formatted as money rather than a text resource.
            description = formatMoney(paymentMethod.balance)
        }

        is PaymentMethod.CreditCard -> {
            // An expired card shows the expired label. Otherwise it shows its expiry date, or
            // --/-- when expiresAt is null.
            val expiration = if (paymentMethod.isExpired) {
                context.getString(R.string.payment_card_status_expired)
            } else {
                context.getString(R.string.payment_card_status_expires_at, paymentMethod.expiresAt ?: "--/--")
            }

            // Both forms strip whitespacePattern matches from integratorAlias. The accessibility
            // form puts the alias into a content-description resource and appends " (E)". The
            // visible form renders bulletMask, a space, the alias, then " (E)", where E is the
            // expiration text.
            description = if (forA11y) {
                context.getString(
                    R.string.payment_card_content_description,
                    paymentMethod.integratorAlias.replace(whitespacePattern.toRegex(), "")
                ) + " ($expiration)"
            } else {
                "${bulletMask} %s (%s)".format(
                    paymentMethod.integratorAlias.replace(whitespacePattern.toRegex(), ""),
                    expiration
                )
            }
        }

        is PaymentMethod.UnstoredCard -> {
            // A card that is not stored gets a fixed prompt text rather than card details.
            description = context.getString(R.string.papi_add_method_body2)
        }

        is PaymentMethod.SplitPaymentMethod -> {
            description = context.getString(R.string.multiple_payment_methods_description)
        }

        null -> {
            // Description remains empty string
        }
    }

    return description
}
