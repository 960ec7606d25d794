/*
 * Provides two vertical spacers whose heights come from the design system's half and standard
 * spacing dimension resources.
 */
package app.ui.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import designsystem.R

@Composable
fun AppSpacerHalf() {
    // Only the height is set, so the spacer has zero width and separates neighbours vertically.
    Spacer(
        modifier = Modifier.height(dimensionResource(R.dimen.spacing_half)),
    )
}

@Composable
fun AppSpacerStandard() {
    Spacer(
        modifier = Modifier.height(dimensionResource(R.dimen.spacing_standard)),
    )
}
