package components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import designsystem.R

/** The design system's half gap between the items of a row. */
@Composable
fun SmallHorizontalSpacer() {
    Spacer(Modifier.width(dimensionResource(R.dimen.spacing_half)))
}

/** The design system's standard gap between the items of a row. */
@Composable
fun MediumHorizontalSpacer() {
    Spacer(Modifier.width(dimensionResource(R.dimen.spacing_standard)))
}
