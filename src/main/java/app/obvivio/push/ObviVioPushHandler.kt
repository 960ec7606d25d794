/*
 * On application start, launches a coroutine in the app-wide scope that turns the push message
 * stream into a Flow. It keeps only messages of one type name and calls ObviVioService.refresh for
 * each of them.
 */
package app.obvivio.push

import app.planner2.ObviVioService
import app.ui6.ApplicationCreateListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow
import push.PushMessageSource

class ObviVioPushHandler(
    private val mobilityPush: PushMessageSource,
    private val obviVioService: ObviVioService,
    private val appCoroutineScope: CoroutineScope
) : ApplicationCreateListener {

    override fun onApplicationCreate() {
        appCoroutineScope.launch {
            mobilityPush.messageStream()
                .asFlow()
                .filter {
                    // Exact, case-sensitive string match; messages of any other type are dropped.
                    it.typeName == "ObviVioUpdated"
                }
                .collect {
                    logger.info("Received live journey update push. Syncing live journey..")
                    obviVioService.refresh()
                }
        }
    }
}
