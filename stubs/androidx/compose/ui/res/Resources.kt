// Stand-in for the Jetpack Compose UI toolkit (ui.res), which the registry does not serve for Android.
package androidx.compose.ui.res

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.composingView

@Composable
fun stringResource(id: Int): String = composingView!!.context.getString(id)
