/*
 * Extension helpers that check permissions, accessibility and location state, open system settings
 * screens, and turn theme attributes into colors, resource IDs and dimensions. The theme helpers
 * share one pattern: they call theme.resolveAttribute and use the resolved TypedValue on success.
 * On failure they log and throw IllegalArgumentException, so the context's theme must define the
 * attribute. Location state is available both as a one-shot check and as a flow that pairs a
 * broadcast receiver with that check.
 */
package app.ext

import android.Manifest
import android.accessibilityservice.AccessibilityServiceInfo
import android.app.Activity
import android.app.AlarmManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Resources
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import android.view.accessibility.AccessibilityManager
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.IntegerRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import app.permission.PermissionType
import java.util.Locale
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

/**
 * Maps each PermissionType to a grant check; a permission the running platform version does not
 * gate is reported as granted.
 */
internal fun Context.isPermissionGranted(permission: PermissionType) = when (permission) {
    PermissionType.ACCESS_FINE_LOCATION ->
        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older devices
    // return true without a check.
    PermissionType.POST_NOTIFICATIONS ->
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED
    // canScheduleExactAlarms exists from API 31 (S); below that, exact alarms need no grant and
    // the result is true.
    PermissionType.SCHEDULE_EXACT_ALARM ->
        (getSystemService(Context.ALARM_SERVICE) as AlarmManager).let { Build.VERSION.SDK_INT < Build.VERSION_CODES.S || it.canScheduleExactAlarms() }
}

/**
 * Reads this app's own package info to see whether its manifest declares permissionName; a null
 * requestedPermissions array maps to false.
 */
internal fun Context.hasRequestedPermission(permissionName: String) = packageManager
    .getPackageInfo(
        packageName,
        PackageManager.PackageInfoFlags.of(PackageManager.GET_PERMISSIONS.toLong())
    )
    .requestedPermissions
    ?.any { it == permissionName }
    ?: false

/**
 * True when at least one enabled accessibility service matches the feedback-type flags; null
 * checks for spoken, audible or braille feedback. The debug message is only built when debug
 * logging is on.
 */
@Suppress("QueryPermissionsNeeded")
fun Context.isAccessibilityServiceEnabled(serviceFlags: Int? = null): Boolean {
    val flags = serviceFlags ?: (
        AccessibilityServiceInfo.FEEDBACK_SPOKEN or
            AccessibilityServiceInfo.FEEDBACK_AUDIBLE or
            AccessibilityServiceInfo.FEEDBACK_BRAILLE
        )
    val accessibilityManager = getSystemService(AccessibilityManager::class.java)
    val enabledServices = accessibilityManager.getEnabledAccessibilityServiceList(flags)
    logger.debug { ("Enabled A11Y services:\n" + enabledServices.joinToString("\n  ") { it.describe() }) }
    return enabledServices.isNotEmpty()
}

private fun AccessibilityServiceInfo.describe() = buildString {
    append(resolveInfo.serviceInfo.name).append(": [")
    // Only the first matching branch runs, so a service whose feedbackType is SPOKEN or HAPTIC is
    // shown as "[FEEDBACK_SPOKEN,]", because SPOKEN is tested before HAPTIC.
    when {
        feedbackType and AccessibilityServiceInfo.FEEDBACK_VISUAL != 0 -> append("FEEDBACK_VISUAL,")
        feedbackType and AccessibilityServiceInfo.FEEDBACK_AUDIBLE != 0 -> append("FEEDBACK_AUDIBLE,")
        feedbackType and AccessibilityServiceInfo.FEEDBACK_BRAILLE != 0 -> append("FEEDBACK_BRAILLE,")
        feedbackType and AccessibilityServiceInfo.FEEDBACK_GENERIC != 0 -> append("FEEDBACK_GENERIC,")
        feedbackType and AccessibilityServiceInfo.FEEDBACK_SPOKEN != 0 -> append("FEEDBACK_SPOKEN,")
        feedbackType and AccessibilityServiceInfo.FEEDBACK_HAPTIC != 0 -> append("FEEDBACK_HAPTIC")
    }
    append("]")
}

/**
 * True when the value is a literal color in one of the ARGB/RGB int forms, not a reference or
 * another type.
 */
fun TypedValue.isColorType(): Boolean =
    type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT

fun Context.isLocationEnabled(): Boolean =
    LocationManagerCompat.isLocationEnabled(getSystemService(Context.LOCATION_SERVICE) as LocationManager)
/**
 * Cold flow: each collector registers its own receiver. It first gets the current state, then a
 * fresh reading after every providers-changed broadcast, so consecutive values can repeat.
 */
fun Context.observeLocationServicesEnabled() = callbackFlow {
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            trySend(this@observeLocationServicesEnabled.isLocationEnabled())
        }
    }
    // Registering before the first send means a change between the two steps still produces an
    // emission.
    registerReceiver(receiver, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
    // Initial state
    trySend(this@observeLocationServicesEnabled.isLocationEnabled())
    // Keeps the flow open until the collector cancels, then unregisters the receiver.
    awaitClose { unregisterReceiver(receiver) }
}

/**
 * The package: URI opens the details screen for this app's own entry.
 */
fun Context.openAppSettings() {
    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        .apply { data = Uri.fromParts("package", packageName, null) }
        .let(::startActivity)
}

fun Context.openLocationSettings() =
    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))

@Throws(Resources.NotFoundException::class)
fun Context.getIntResource(@IntegerRes id: Int): Int = ContextCompat.getColor(this, id)

/** Finds an activity in the hierarchy of a context. Returns null if no activity is found. */
fun Context.findActivity(): Activity? {
    var context = this
    // Unwraps the baseContext chain and returns null once a base is no longer a ContextWrapper.
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

/**
 * Takes the default color of the resolved ColorStateList, which is the color used when no state
 * matches.
 */
fun Context.getAttrColor(@AttrRes attrColor: Int): Int = getColorStateList2(attrColor).defaultColor

/**
 * Returns the resolved color int, falling back to defaultColorRes when the theme lacks the
 * attribute; with no fallback it logs and throws. Passing in a typedValue lets callers reuse one
 * instance.
 */
fun ContextThemeWrapper.resolveColor(
    @AttrRes attrColor: Int,
    typedValue: TypedValue = TypedValue(),
    resolveRefs: Boolean = true,
    @ColorRes defaultColorRes: Int? = null
): Int = if (theme.resolveAttribute(attrColor, typedValue, resolveRefs)) {
    typedValue.data
} else {
    if (defaultColorRes != null) {
        getColor(defaultColorRes)
    } else {
        val ex = IllegalArgumentException(
            "Could not resolve attribute color int $attrColor"
        )
        logger.error(ex) {
            "Could not resolve attribute. " +
                "Did you use the right context?"
        }
        throw ex
    }
}

/**
 * Builds a #RRGGBBAA string by moving the alpha byte to the end: 0x80FF0000 pads to "80ff0000" and
 * becomes "#ff000080". padStart keeps leading zero bytes, so 0x00123456 gives "#12345600".
 */
fun View.toHexColor(
    attrColor: Int,
    typedValue: TypedValue = TypedValue(),
    resolveRefs: Boolean = true,
    defaultColorRes: Int? = null,
): String =
    resolveColor(attrColor, typedValue, resolveRefs, defaultColorRes)
        .let { Integer.toHexString(it).padStart(8, '0') }
        .let { "#${it.substring(2)}${it.substring(0, 2)}" }

/** Resolves the resource ID of the [attrColor] color attribute from the current theme. */
fun Context.resolveColorResourceId(
    @AttrRes attrColor: Int,
    typedValue: TypedValue = TypedValue(),
    resolveRefs: Boolean = true
): Int =
    if (theme.resolveAttribute(attrColor, typedValue, resolveRefs)) typedValue.resourceId
    else {
        // Reached only when the attribute is missing; a resolved literal color does not throw but
        // returns a resourceId of 0.
        val ex = IllegalArgumentException(
            "Could not resolve attribute color resource $attrColor"
        )
        logger.error(ex) {
            "Could not resolve attribute. " +
                "Did you use the right context?"
        }
        throw ex
    }

/**
 * Accepts a literal color or a reference to a color or color-selector resource, and throws if the
 * attribute is missing or resolves to neither.
 */
fun Context.getColorStateList2(@AttrRes attrColor: Int): ColorStateList {
    val typedValue = TypedValue()
    if (!theme.resolveAttribute(attrColor, typedValue, true)) {
        val ex = IllegalArgumentException(
            "Could not resolve attribute color resource $attrColor"
        )
        logger.error(ex) {
            "Could not resolve attribute. " +
                "Did you use the right context?"
        }
        throw ex
    }
    // A literal color becomes a single-color list that reports the same color for every state.
    if (typedValue.isColorType()) {
        return ColorStateList.valueOf(typedValue.data)
    } else {
        val colorResourceId = typedValue.resourceId
        // resourceId is 0 when the resolved value is a non-color literal rather than a resource
        // reference.
        if (colorResourceId == 0) {
            val ex = IllegalArgumentException(
                "$attrColor is neither a color int nor a resource ID"
            )
            logger.error(ex) { "Could not resolve color state list." }
            throw ex
        }
        return AppCompatResources.getColorStateList(this, colorResourceId)
    }
}

/**
 * Takes the first, highest-priority locale of the current configuration.
 */
fun Context.currentLocale(): Locale {
    return resources.configuration.locales.get(0)
}

/**
 * By default does not follow references; returns typedValue.float, or logs and throws when the
 * theme lacks the attribute.
 */
fun Context.resolveDimension(
    @AttrRes attr: Int,
    typedValue: TypedValue = TypedValue(),
    resolveRefs: Boolean = false
): Float =
    if (theme.resolveAttribute(attr, typedValue, resolveRefs)) typedValue.float
    else {
        val ex = IllegalArgumentException(
            "Could not resolve attribute $attr"
        )
        logger.error(ex) {
            "Could not resolve attribute. " +
                "Did you use the right context?"
        }
        throw ex
    }
