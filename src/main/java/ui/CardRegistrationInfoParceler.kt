/*
 * Writes and reads a card registration as a single parcel string, its hosted payment URL.
 */
package ui

import android.os.Parcel
import app.model.CardRegistrationInfo

object CardRegistrationInfoParceler {

    fun CardRegistrationInfo.write(parcel: Parcel, flags: Int) {
        parcel.writeString(hostedPaymentUrl)
    }

    fun read(parcel: Parcel): CardRegistrationInfo {
        return CardRegistrationInfo(
            hostedPaymentUrl = parcel.readString()!!
        )
    }
}
