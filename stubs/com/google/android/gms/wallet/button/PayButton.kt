// Stand-in for Google Play services Wallet's pay button (com.google.android.gms.wallet.button.PayButton,
// play-services-wallet, not served by the registry): a plain button labelled "Pay" that keeps the options it was
// initialized with; clicks go to the click listener as on any view. No phone wallet is reached.
package com.google.android.gms.wallet.button

import android.content.Context
import android.util.AttributeSet
import android.widget.Button

class PayButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Button(context, attrs) {
    var buttonOptions: ButtonOptions? = null
        private set

    init { text = "Pay" }

    fun initialize(buttonOptions: ButtonOptions) { this.buttonOptions = buttonOptions }
}
