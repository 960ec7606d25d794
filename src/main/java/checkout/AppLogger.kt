/*
 * Holds a shared logger and two extensions that copy the funding limits of auto-load and manual
 * funding (maximum total, dynamic min/max range, fixed amounts) into a TopUpConf.
 */
package checkout

import app.wallet2.Funding
import logging.LoggerFactory
import topup.TopUpConf

val log = LoggerFactory.logger {}

fun Funding.AutoLoadFunding.mapTripSummary() : TopUpConf{
    return TopUpConf(
        maxTotal = limits.maxTotal,
        dynamic = TopUpConf.DynamicAmount(limits.dynamic.min, limits.dynamic.max),
        fixed = limits.fixed
    )
}

fun Funding.ManualFunding.mapTripDetail() : TopUpConf {
    return TopUpConf(
        maxTotal = limits.maxTotal,
        dynamic = TopUpConf.DynamicAmount(limits.dynamic.min, limits.dynamic.max),
        fixed = limits.fixed
    )
}
