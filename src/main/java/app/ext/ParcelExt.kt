package app.ext

import android.os.Parcel
import android.os.Parcelable
import android.util.Base64

/** @return a [Base64] string */
fun Parcelable.toBase64(): String = Parcel.obtain()
    .also { writeToParcel(it, 0) }
    .let { parcel -> parcel.marshall().also { parcel.recycle() } }
    .let { Base64.encodeToString(it, Base64.DEFAULT) }
