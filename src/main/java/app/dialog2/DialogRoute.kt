/*
 * Describes a dialog as a navigation route string and reads its arguments back. The constructor
 * turns the dialog's header, texts, button action ids, dismiss flag and optional return route into
 * a URI string laid out like ROUTE, which becomes the destination. The companion getters read
 * those values from a Bundle under the same key names and undo the encoding done here.
 * DialogResult is a Parcelable pair of an action id and a dialog id.
 */
package app.dialog2

import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import java.util.UUID
import navigation2.NavDirections
import navigation2.normalizeRoute

/**
 * The id defaults to a new random UUID for each instance, so two routes built from identical texts
 * still get distinct ids.
 */
class DialogRoute(
    val id: String = UUID.randomUUID().toString(),
    header: String,
    description: String? = null,
    positiveButtonText: String? = null,
    positiveButtonActionId: String? = null,
    negativeButtonText: String? = null,
    negativeButtonActionId: String? = null,
    returnResultToRoute: String? = null,
    isDismissible: Boolean = true,
) : NavDirections {

    /**
     * Builds a destination matching ROUTE: id and header become path segments and the rest
     * become query parameters. Display texts are encoded here and decoded by the companion
     * getters, so each encode must stay paired with a decode. Action ids are neither encoded nor
     * decoded.
     */
    val uri = Uri.Builder().path(ROUTE.normalizeRoute()).apply {
        // These two segments fill {key.id} and {key.header} in ROUTE, so they must be appended in
        // this order.
        appendPath(id)
        // Uri.Builder encodes the segment a second time, so a header of "Hi there" appears as
        // Hi%2520there in the string; getHeader's Uri.decode removes the layer added here.
        appendPath(Uri.encode(header))
        if (description != null) appendQueryParameter(ARG_KEY_DESCRIPTION, Uri.encode(description))
        if (positiveButtonText != null) appendQueryParameter(ARG_KEY_POSITIVE_BUTTON, Uri.encode(positiveButtonText))
        if (positiveButtonActionId != null) appendQueryParameter(ARG_KEY_POSITIVE_BUTTON_ACTION_ID, positiveButtonActionId)
        if (negativeButtonText != null) appendQueryParameter(ARG_KEY_NEGATIVE_BUTTON, Uri.encode(negativeButtonText))
        if (negativeButtonActionId != null) appendQueryParameter(ARG_KEY_NEGATIVE_BUTTON_ACTION_ID, negativeButtonActionId)
        // Written on every route, unlike the optional parameters; isDismissible = false yields
        // key.isDismissible=false.
        appendQueryParameter(ARG_KEY_IS_DISMISSIBLE, isDismissible.toString())
        // Encoded like the display texts and decoded by getReturnResultToRoute.
        if (returnResultToRoute != null) appendQueryParameter(RETURN_RESULT_TO_ROUTE, Uri.encode(returnResultToRoute))
    }.build()
        .toString()

    /**
     * Pairs an action id with a dialog id.
     */
    data class DialogResult(
        val actionId: String,
        val id: String,
    ) : Parcelable {
        override fun describeContents(): Int = 0

        // Written in the same order createFromParcel reads them; changing one order without the
        // other would swap actionId and id.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(actionId)
            dest.writeString(id)
        }

        companion object CREATOR : Parcelable.Creator<DialogResult> {
            /**
             * The non-null assertions throw on a null string; writeToParcel writes only the two
             * non-null properties, so a round trip through a Parcel succeeds.
             */
            override fun createFromParcel(parcel: Parcel): DialogResult {
                return DialogResult(
                    parcel.readString()!!,
                    parcel.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<DialogResult?> = arrayOfNulls(size)
        }
    }

    /**
     * Null because every argument travels inside the destination string.
     */
    override val arguments: Bundle? = null

    override val destination: String
        get() = uri

    companion object {
        const val ARG_KEY_ID = "key.id"
        const val ARG_KEY_HEADER = "key.header"
        const val ARG_KEY_DESCRIPTION = "key.description"
        const val ARG_KEY_POSITIVE_BUTTON = "key.positiveButton"
        const val ARG_KEY_POSITIVE_BUTTON_ACTION_ID = "key.positiveButtonActionId"
        const val ARG_KEY_NEGATIVE_BUTTON = "key.negativeButton"
        const val ARG_KEY_NEGATIVE_BUTTON_ACTION_ID = "key.negativeButtonActionId"
        const val ARG_KEY_IS_DISMISSIBLE = "key.isDismissible"
        const val RETURN_RESULT_TO_ROUTE = "returnResultToRoute"

        /**
         * Each placeholder name matches one of the key constants above, so a value filled into the
         * route lands under the key its getter reads.
         */
        val ROUTE = "error/" +
            "{key.id}/" +
            "{key.header}?" +
            "key.description={key.description}&" +
            "key.positiveButton={key.positiveButton}&" +
            "key.positiveButtonActionId={key.positiveButtonActionId}&" +
            "key.negativeButton={key.negativeButton}&" +
            "key.negativeButtonActionId={key.negativeButtonActionId}&" +
            "key.isDismissible={key.isDismissible}&" +
            "returnResultToRoute={returnResultToRoute}"

        fun getDescription(args: Bundle): String? = args.getString(ARG_KEY_DESCRIPTION)?.let { Uri.decode(it) }

        /**
         * The header is always written as a path segment, so this getter has no null check, unlike
         * the getters for optional values.
         */
        fun getHeader(args: Bundle): String = Uri.decode(args.getString(ARG_KEY_HEADER))

        /**
         * The id is stored unencoded and is therefore read without decoding; a missing id throws
         * IllegalArgumentException.
         */
        fun getId(args: Bundle): String = requireNotNull(args.getString(ARG_KEY_ID))

        /**
         * Returns true when the key is absent, the same as the constructor default.
         */
        fun getIsDismissible(args: Bundle): Boolean = args.getBoolean(ARG_KEY_IS_DISMISSIBLE, true)

        /**
         * Action ids were never encoded, so they are returned as stored.
         */
        fun getNegativeButtonActionId(args: Bundle): String? = args.getString(ARG_KEY_NEGATIVE_BUTTON_ACTION_ID)

        fun getNegativeButton(args: Bundle): String? = args.getString(ARG_KEY_NEGATIVE_BUTTON)?.let { Uri.decode(it) }

        fun getPositiveButtonActionId(args: Bundle): String? = args.getString(ARG_KEY_POSITIVE_BUTTON_ACTION_ID)

        fun getPositiveButton(args: Bundle): String? = args.getString(ARG_KEY_POSITIVE_BUTTON)?.let { Uri.decode(it) }

        fun getReturnResultToRoute(bundle: Bundle): String? = bundle.getString(RETURN_RESULT_TO_ROUTE)?.let { Uri.decode(it) }
    }
}
