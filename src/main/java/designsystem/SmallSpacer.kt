package designsystem

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource

/** The design system's small gap, as wide as it is high, between the items of a row or a column. */
@Composable
fun SmallSpacer() {
    Spacer(Modifier.size(dimensionResource(R.dimen.spacing_half)))
}
