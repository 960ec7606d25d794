/*
 * Holds five fixed composable lambdas. Each renders AppTextWithActionLink with one journey notice
 * text, its link text from ResourceIds, and null as its third argument.
 */
package jalbenix

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.components.AppTextWithActionLink
import app.resources.ResourceIds

/**
 * Because these lambdas are vals of an object, each one is created once and the same instance is
 * returned on every access.
 */
object ComposableSingletons {

    /**
     * stringResource resolves both strings during composition, so they follow the current
     * configuration. lambda2 through lambda5 do the same for the second to fifth notice.
     */
    val lambda1: @Composable () -> Unit = {
        AppTextWithActionLink(
            firstPart = stringResource(ResourceIds.journeyNoticeFirstText),
            linkText = stringResource(ResourceIds.journeyNoticeFirstLink),
            null,
        )
    }

    val lambda2: @Composable () -> Unit = {
        AppTextWithActionLink(
            firstPart = stringResource(ResourceIds.journeyNoticeSecondText),
            linkText = stringResource(ResourceIds.journeyNoticeSecondLink),
            null,
        )
    }

    val lambda3: @Composable () -> Unit = {
        AppTextWithActionLink(
            firstPart = stringResource(ResourceIds.journeyNoticeThirdText),
            linkText = stringResource(ResourceIds.journeyNoticeThirdLink),
            null,
        )
    }

    val lambda4: @Composable () -> Unit = {
        AppTextWithActionLink(
            firstPart = stringResource(ResourceIds.journeyNoticeFourthText),
            linkText = stringResource(ResourceIds.journeyNoticeFourthLink),
            null,
        )
    }

    val lambda5: @Composable () -> Unit = {
        AppTextWithActionLink(
            firstPart = stringResource(ResourceIds.journeyNoticeFifthText),
            linkText = stringResource(ResourceIds.journeyNoticeFifthLink),
            null,
        )
    }
}
