package app.ext

import android.content.Context
import android.provider.Settings

/** True when the system's animator duration scale is off (developer options / accessibility "remove animations"). */
fun Context.areAnimationsDisabled(): Boolean =
    Settings.Global.getFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) == 0f
