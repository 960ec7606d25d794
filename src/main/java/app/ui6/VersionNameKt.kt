package app.ui6

import android.content.Context

/**
 * The app's version name from the package manager ("" when it has none). Written from its caller
 * (app/help/presentation/HelpSupportFragment.kt, support e-mail body).
 */
fun Context.getVersionName(): String =
    packageManager.getPackageInfo(packageName, 0).versionName ?: ""
