/*
 * Encodes a confirmation screen's header, texts, action ids, header image and return target into
 * one route string, built once at construction with Uri.Builder. Companion getters read these
 * values back from a Bundle using the same keys and return -1 for missing ints.
 */
package mg

import android.net.Uri
import android.os.Bundle
import navigation2.NavDirections
import navigation2.normalizeRoute
import st.e_2

@e_2
class ConfirmationRoute(
    header: String,
    description: String? = null,
    skipButtonText: String? = null,
    nextButtonText: String? = null,
    skipButtonActionId: Int = -1,
    nextButtonActionId: Int = -1,
    headerImageRes: Int = -1,
    headerIconUrl: String? = null,
    returnResultToRoute: String? = null
) : NavDirections {
    /**
     * Null until a caller assigns it; arguments returns this Bundle as is, so no constructor value
     * reaches it.
     */
    var resultBundle: Bundle? = null

    val route: String = Uri.Builder()
        .path(ROUTE_PATTERN.normalizeRoute())
        .apply {
            // The header goes into the path, not the query. Uri.encode runs first and appendPath
            // encodes again, so "a b" lands as a%2520b; getHeader applies one Uri.decode.
            appendPath(Uri.encode(header))
            // Optional texts are added only when non-null, so their keys are absent from the query
            // rather than empty.
            if (description != null) {
                appendQueryParameter(KEY_DESCRIPTION, description)
            }
            if (skipButtonText != null) {
                appendQueryParameter(KEY_SKIP, skipButtonText)
            }
            if (nextButtonText != null) {
                appendQueryParameter(KEY_NEXT, nextButtonText)
            }
            // Ids and the header image are always written, -1 included. For example, header "Done"
            // with only description "All set" yields
            // key.Description=All%20set&key.skipActionId=-1&key.nextActionId=-1&key.headerDrawable=-1.
            appendQueryParameter(KEY_SKIP_ACTION_ID, skipButtonActionId.toString())
            appendQueryParameter(KEY_NEXT_ACTION_ID, nextButtonActionId.toString())
            appendQueryParameter(KEY_HEADER_DRAWABLE, headerImageRes.toString())
            if (headerIconUrl != null) {
                // Pre-encoded like the header, so it is encoded twice; getHeaderIconUrl decodes
                // once.
                appendQueryParameter(KEY_HEADER_ICON_URL, Uri.encode(headerIconUrl))
            }
            if (returnResultToRoute != null) {
                appendQueryParameter(KEY_LINKAGE_RETURN_TO_ROUTE, Uri.encode(returnResultToRoute))
            }
        }
        .build()
        .toString()

    override val arguments: Bundle?
        get() = resultBundle

    override val destination: String
        get() = route

    companion object {
        const val KEY_HEADER: String = "key.Header"
        const val KEY_DESCRIPTION: String = "key.Description"
        const val KEY_SKIP: String = "key.Skip"
        const val KEY_NEXT: String = "key.Next"
        const val KEY_SKIP_ACTION_ID: String = "key.skipActionId"
        const val KEY_NEXT_ACTION_ID: String = "key.nextActionId"
        const val KEY_HEADER_DRAWABLE: String = "key.headerDrawable"
        const val KEY_HEADER_ICON_URL: String = "key.headerIconUrl"
        const val KEY_LINKAGE_RETURN_TO_ROUTE: String = "returnResultToRoute"

        /**
         * Template naming each key as a {placeholder}: the header is a path placeholder and the
         * rest are query parameters.
         */
        val ROUTE_PATTERN: String = "confirmation/" +
            "{$KEY_HEADER}?" +
            "$KEY_DESCRIPTION={$KEY_DESCRIPTION}&" +
            "$KEY_SKIP={$KEY_SKIP}&" +
            "$KEY_NEXT={$KEY_NEXT}&" +
            "$KEY_SKIP_ACTION_ID={$KEY_SKIP_ACTION_ID}&" +
            "$KEY_NEXT_ACTION_ID={$KEY_NEXT_ACTION_ID}&" +
            "$KEY_HEADER_DRAWABLE={$KEY_HEADER_DRAWABLE}&" +
            "$KEY_HEADER_ICON_URL={$KEY_HEADER_ICON_URL}&" +
            "$KEY_LINKAGE_RETURN_TO_ROUTE={$KEY_LINKAGE_RETURN_TO_ROUTE}"

        fun getHeader(args: Bundle): String {
            return Uri.decode(args.getString(KEY_HEADER))
        }
        fun getDescription(args: Bundle): String? {
            return args.getString(KEY_DESCRIPTION)
        }
        fun getSkip(args: Bundle): String? {
            return args.getString(KEY_SKIP)
        }
        fun getNext(args: Bundle): String? {
            return args.getString(KEY_NEXT)
        }
        fun getSkipActionId(args: Bundle): Int {
            return args.getInt(KEY_SKIP_ACTION_ID, -1)
        }
        fun getNextActionId(args: Bundle): Int {
            return args.getInt(KEY_NEXT_ACTION_ID, -1)
        }
        fun getHeaderDrawable(args: Bundle): Int {
            return args.getInt(KEY_HEADER_DRAWABLE, -1)
        }
        fun getHeaderIconUrl(args: Bundle): String? {
            return Uri.decode(args.getString(KEY_HEADER_ICON_URL))
        }
    }
}
