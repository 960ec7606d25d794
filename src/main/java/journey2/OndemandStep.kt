/*
 * Represents one step of an on-demand leg: an id, a title, a description and the instant it
 * applies from, exposed as stepTime. It is Parcelable for passing between Android components and
 * can be encoded with kotlinx.serialization, which needs a contextual serializer for Instant.
 */
package journey2

import android.os.Parcel
import android.os.Parcelable
import java.time.Instant
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.velrilia.mobility.app.norretor.journey.live.OndemandStep")
data class OndemandStep(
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
        // The Instant is written as a Serializable object, and createFromParcel reads all four
        // values back in this same order.
        dest.writeSerializable(relevantAt)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OndemandStep> = object : Parcelable.Creator<OndemandStep> {
            override fun createFromParcel(parcel: Parcel): OndemandStep {
                return OndemandStep(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readSerializable() as Instant)
            }

            override fun newArray(size: Int): Array<OndemandStep?> {
                return arrayOfNulls(size)
            }
        }
    }
}
