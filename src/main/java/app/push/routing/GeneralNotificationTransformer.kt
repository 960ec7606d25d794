/*
 * Parses push messages of type GeneralNotification from JSON with Moshi into GeneralNotification
 * values, working on the computation scheduler. Other types are filtered out, and a message that
 * fails to parse is logged and dropped without ending the stream.
 */
package app.push.routing

import com.squareup.moshi.Moshi
import dk.velrilia.projects.dart.legacy.common.push.data.entity.GeneralNotificationJson
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.schedulers.Schedulers
import logging.Logger
import app.push.model.GeneralNotification
import push.MobilityPushMessage
import java.io.IOException

class GeneralNotificationTransformer(private val moshi: Moshi) :
  FlowableTransformer<MobilityPushMessage, GeneralNotification> {

  companion object {}

  override fun apply(upstream: Flowable<MobilityPushMessage>): org.reactivestreams.Publisher<GeneralNotification> {
    return upstream
      .filter { pushMessage: MobilityPushMessage -> pushMessage.typeName == "GeneralNotification" }
      .observeOn(Schedulers.computation())
      .switchMap { welriRoPushMessage: MobilityPushMessage ->
        Flowable
          .fromCallable {
            val mobilityStatusPush = try {
              moshi.adapter(GeneralNotificationJson::class.java).fromJson(welriRoPushMessage.payloadBody!!)
            } catch (e: IOException) {
              // The IOException is rethrown as IllegalArgumentException carrying the raw payload,
              // so the log shows what failed to parse. A null payloadBody throws
              // NullPointerException on the line above instead, and onErrorResumeNext still logs
              // and drops it.
              throw IllegalArgumentException("Unable to parse jsonPayload=${welriRoPushMessage.payloadBody!!}", e)
            }
            // A JSON null result throws NullPointerException here, which is also logged and
            // dropped.
            GeneralNotification(title = mobilityStatusPush!!.title, content = mobilityStatusPush.content)
          }
          // A message that fails to parse is logged and dropped.
          .onErrorResumeNext { throwable: Throwable ->
            Logger.logThrowable(throwable)
            Flowable.empty()
          }
      }
  }
}
