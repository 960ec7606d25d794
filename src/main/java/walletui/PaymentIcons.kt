package walletui

import dk.velrilia.projects.dart.R

/** Icons of the payment setup option rows (SetupPaymentOptionsController): card brands and the phone wallet. */
object PaymentIcons {
    val firstCardBrand = R.drawable.card_brand_1
    val secondCardBrand = R.drawable.card_brand_2
    val thirdCardBrand = R.drawable.card_brand_3
    val fourthCardBrand = R.drawable.card_brand_4
    val googlePay = R.drawable.payment_logo_google_pay
}
