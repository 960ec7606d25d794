/*
 * Maps numeric order error codes to message resource ids. The table is many-to-one: many codes
 * collapse onto a smaller set of messages. For example, orderError302002Message serves codes from
 * the 302, 330 and 335 ranges alike. resIdForErrorInfo reads an order's string error code, parses
 * it as an Int and runs it through the table. A missing, non-numeric or unlisted code yields null.
 */
package app.error

import app.order2.OrderStateDetails
import app.resources.ResourceIds

// Message resource for an order error code, or null when the code has none.
fun resIdForCode(code: Int): Int? = when(code) {
    // Codes are neither in numeric order nor grouped by prefix, so scan the whole table before
    // adding one. Kotlin takes the first matching branch, so a duplicate further down would never
    // be reached.
    302002 -> ResourceIds.orderError302002Message
    302008 -> ResourceIds.orderError302008Message
    302016 -> ResourceIds.orderError302002Message
    302024 -> ResourceIds.orderError302002Message
    302029 -> ResourceIds.maxAllowedTicketsMessage
    330001 -> ResourceIds.orderError302002Message
    330003 -> ResourceIds.orderError302008Message
    330005 -> ResourceIds.orderError302008Message
    335001 -> ResourceIds.orderError302002Message
    302011 -> ResourceIds.orderError302011Message
    302012 -> ResourceIds.orderIneligibleMessage
    302013 -> ResourceIds.orderError302002Message
    302014 -> ResourceIds.orderError302002Message
    302018 -> ResourceIds.orderError302002Message
    302019 -> ResourceIds.orderError302002Message
    302020 -> ResourceIds.multipleProvidersMessage
    302021 -> ResourceIds.orderError302002Message
    330008 -> ResourceIds.orderError302002Message
    330009 -> ResourceIds.orderError302002Message
    330010 -> ResourceIds.orderError302002Message
    330011 -> ResourceIds.orderError302002Message
    // In the 560 range, 560005, 560018, 560028 and 560029 also resolve to orderError560003Message,
    // so changing this resource changes the text for all of them.
    560003 -> ResourceIds.orderError560003Message
    560004 -> ResourceIds.invalidPaymentCardMessage
    560005 -> ResourceIds.orderError560003Message
    560006 -> ResourceIds.orderError560006Message
    560007 -> ResourceIds.orderError560007Message
    560008 -> ResourceIds.orderError560007Message
    560009 -> ResourceIds.orderError560007Message
    560010 -> ResourceIds.orderError560010Message
    560011 -> ResourceIds.orderError560011Message
    560012 -> ResourceIds.orderError560012Message
    560013 -> ResourceIds.orderError560012Message
    560014 -> ResourceIds.orderError560014Message
    560015 -> ResourceIds.orderError560015Message
    560016 -> ResourceIds.orderError560015Message
    560017 -> ResourceIds.orderError560017Message
    560018 -> ResourceIds.orderError560003Message
    560019 -> ResourceIds.orderError560007Message
    560020 -> ResourceIds.orderError560007Message
    560021 -> ResourceIds.orderError560021Message
    560022 -> ResourceIds.orderError560006Message
    560023 -> ResourceIds.orderError560023Message
    560024 -> ResourceIds.orderError560015Message
    560025 -> ResourceIds.orderError560021Message
    560026 -> ResourceIds.orderError560026Message
    560027 -> ResourceIds.orderError560027Message
    560028 -> ResourceIds.orderError560003Message
    560029 -> ResourceIds.orderError560003Message
    else -> null
}

fun OrderStateDetails.resIdForErrorInfo() : Int? {
    // Example: "302016" parses to 302016 and returns orderError302002Message. "abc" or a null
    // errorCode returns null without reaching the table.
    return errorCode?.toIntOrNull()?.let { resIdForCode(it) }
}
