package app.ui.components

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable

/** A full-width hairline between list items. */
@Composable
fun AppDivider() {
    HorizontalDivider()
}
