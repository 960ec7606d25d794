package app.checkout2

/** The cart's VAT breakdown is the checkout one (checkout.Vat: amount, percent, exclVat; Parcelable). */
typealias Vat2 = checkout.Vat
