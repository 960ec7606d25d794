/*
 * Turns a stream of push messages into the ticket sequence numbers carried by TicketListUpdated
 * messages. Other message types are filtered out, each remaining message is decoded with Moshi on
 * the computation scheduler, and a message that fails to decode is logged and dropped so the outer
 * stream keeps running.
 */
package app.push.routing;

import org.reactivestreams.Publisher;

import com.squareup.moshi.JsonAdapter;

import com.squareup.moshi.Moshi;

import dk.velrilia.projects.dart.legacy.common.push.data.entity.TicketListUpdatedJson;

import push.MobilityPushMessage;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import logging.AppLogger;

public class TicketListUpdatedMapper implements FlowableTransformer<MobilityPushMessage, Long> {
    public final Moshi jsonDecoders;

    public TicketListUpdatedMapper(Moshi jsonDecoders) {
        this.jsonDecoders = jsonDecoders;
    }

    @Override
    public Flowable<Long> apply(Flowable<MobilityPushMessage> upstream) {
        // Decoding runs after observeOn, so the JSON work leaves the upstream thread; flatMap lets
        // each message yield zero or one value.
        return upstream
            .filter(TicketListUpdatedMapper::isTicketListUpdated)
            .observeOn(Schedulers.computation())
            .flatMap(this::parseEvent);
    }

    public static boolean isTicketListUpdated(MobilityPushMessage message) throws Exception {
        return "TicketListUpdated".equals(message.getTypeName());
    }

    public final Publisher parseEvent(MobilityPushMessage message) throws Exception {
        // fromCallable defers decoding until subscription, so a thrown exception becomes an error
        // signal that onErrorResumeNext replaces with an empty stream.
        return Flowable.fromCallable(() -> parseTicketUpdate(message))
            .onErrorResumeNext(TicketListUpdatedMapper::handleError);
    }

    public static Publisher handleError(Throwable throwable) throws Exception {
        // The throwable is logged before the publisher from Flowable.empty() is returned.
        AppLogger.logError(throwable);
        return Flowable.empty();
    }

    public final Long parseTicketUpdate(MobilityPushMessage message) throws Exception {
        JsonAdapter<TicketListUpdatedJson> decoder = jsonDecoders.adapter(TicketListUpdatedJson.class);
        try {
            return decoder.fromJson(message.getPayloadBody()).getTicketSequence();
        } catch (IOException e) {
            String errorMessage = "Unable to parse jsonPayload=" + message.getPayloadBody();
            AppLogger.logError(e, errorMessage);
            // The wrapped exception keeps the payload text in its message; it then reaches
            // handleError through parseEvent, which logs it a second time and drops the message.
            throw new IllegalArgumentException(errorMessage, e);
        }
    }
}
