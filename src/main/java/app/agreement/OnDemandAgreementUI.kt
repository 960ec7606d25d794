/*
 * Carries a display-ready on-demand agreement and flattens it into a Parcel so it can pass between
 * Android components, for example inside a Bundle. writeToParcel writes the fields in a fixed
 * order and the nested creator reads them back in exactly that order, so adding or reordering a
 * property means changing both together.
 */
package app.agreement

import android.os.Parcel
import android.os.Parcelable
import app.ondemand4.OnDemandAgreement.AgreementResponse
import java.time.Instant

data class OnDemandAgreementUi(
    val id: Long,
    val agencyDisplayName: String,
    val providerDisplayName: String,
    val serviceDisplayName: String,
    val serviceImageUrl: String?,
    val providerImageUrl: String?,
    val termsUrl: String,
    val latestResponse: AgreementResponse,
    val createdAt: Instant
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(agencyDisplayName)
        dest.writeString(providerDisplayName)
        dest.writeString(serviceDisplayName)
        dest.writeString(serviceImageUrl)
        dest.writeString(providerImageUrl)
        dest.writeString(termsUrl)
        // The enum travels as its constant name and is rebuilt with valueOf, so renaming a
        // constant breaks reading a parcel written under the old name.
        dest.writeString(latestResponse.name)
        dest.writeSerializable(createdAt)
    }

    class OnDemandAgreementUiCreator : Parcelable.Creator<OnDemandAgreementUi> {
        /**
         * Each !! read throws if a required string came back null; only the two image URLs may be
         * null.
         */
        override fun createFromParcel(parcel: Parcel) =
            OnDemandAgreementUi(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                AgreementResponse.valueOf(parcel.readString()!!),
                parcel.readSerializable() as Instant
            )

        override fun newArray(size: Int) = arrayOfNulls<OnDemandAgreementUi>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OnDemandAgreementUi> = OnDemandAgreementUiCreator()
    }
}
