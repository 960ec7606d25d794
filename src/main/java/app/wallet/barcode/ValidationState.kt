/*
 * The states the screen renders: loading, error, or a barcode string with its ZXing format. Each
 * state overrides toString with a short label.
 */
package app.wallet.barcode

import com.google.zxing.BarcodeFormat

sealed interface ValidationState {
    data object LoadingState : ValidationState {
        override fun toString(): String = "Loading"
    }

    data object ErrorState : ValidationState {
        override fun toString(): String = "Error"
    }

    data class ContentLoadedState(val barcode: String, val format: BarcodeFormat) : ValidationState {
        override fun toString(): String = "ContentLoad(barcode=$barcode, format=$format)"
    }
}
