/*
 * Contract for anything that exposes mobility push messages as an RxJava Flowable.
 */
package push

import io.reactivex.Flowable

interface PushMessageSource {
    fun messageStream(): Flowable<MobilityPushMessage>
}
