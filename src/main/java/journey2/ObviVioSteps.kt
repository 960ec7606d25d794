/*
 * Holds a journey id with its ordered steps and writes them to a Parcel as the id, then a step
 * count, then each step together with its class.
 */
package journey2

import android.os.Parcel
import android.os.Parcelable

data class ObviVioSteps(

        val journeyID: String,

        val steps: List<ObviVioStep>

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(journeyID)
        dest.writeInt(steps.size)
        steps.forEach { dest.writeParcelable(it, flags) }
    }

    companion object CREATOR : Parcelable.Creator<ObviVioSteps> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): ObviVioSteps {
            val journeyID = parcel.readString()!!
            val n = parcel.readInt()
            val steps = ArrayList<ObviVioStep?>(n)
            // Reads exactly the count that writeToParcel wrote and resolves step classes through
            // this class's loader; a count of zero gives an empty list.
            for (i in 0 until n) steps.add(parcel.readParcelable(ObviVioSteps::class.java.classLoader))
            return ObviVioSteps(journeyID, steps as List<ObviVioStep>)
        }

        override fun newArray(size: Int): Array<ObviVioSteps?> {
            return arrayOfNulls(size)
        }
    }
}
