/*
 * Represents one step of a collective leg: an id, a title, a description and the instant it
 * becomes relevant. It can be passed between Android components as a Parcelable and encoded with
 * kotlinx.serialization, where the Instant needs a contextual serializer registered at runtime.
 */
package journey2

import android.os.Parcel
import android.os.Parcelable
import java.time.Instant
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.velrilia.mobility.app.norretor.journey.live.CollectiveStep")
data class CollectiveStep(
        override val id: String,
        override val title: String,
        override val description: String,
        @Contextual
        private val relevantAt: Instant
) : ObviVioStep, Parcelable {

    override val stepTime: Instant get() = relevantAt

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeSerializable(relevantAt)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CollectiveStep> = object : Parcelable.Creator<CollectiveStep> {
            override fun createFromParcel(parcel: Parcel): CollectiveStep {
                // Reads the fields in the exact order writeToParcel writes them, so reordering
                // either side breaks decoding.
                return CollectiveStep(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readSerializable() as Instant)
            }

            override fun newArray(size: Int): Array<CollectiveStep?> {
                return arrayOfNulls(size)
            }
        }
    }
}
