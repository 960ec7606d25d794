package app.push.routing;

import org.reactivestreams.Publisher;

import json.JsonDecoder;

import json.JsonDecoders;

import dk.velrilia.projects.dart.legacy.common.push.data.entity.TicketListUpdatedJson;

import push.MobilityPushMessage;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import logging.AppLogger;

public class TicketListUpdatedMapper implements FlowableTransformer<MobilityPushMessage, Long> {
    public final JsonDecoders jsonDecoders;

    public TicketListUpdatedMapper(JsonDecoders jsonDecoders) {
        this.jsonDecoders = jsonDecoders;
    }

    @Override
    public Flowable<Long> apply(Flowable<MobilityPushMessage> upstream) {
        return upstream
            .D(TicketListUpdatedMapper::isTicketListUpdated)
            .Z(Schedulers.a())
            .F(this::parseEvent);
    }

    /**
     * Exact, case-sensitive match. A null type name yields false rather than throwing.
     */
    public static boolean isTicketListUpdated(MobilityPushMessage message) throws Exception {
        return "TicketListUpdated".equals(message.getTypeName());
    }

    public final Publisher parseEvent(MobilityPushMessage message) throws Exception {
        return Flowable.P(() -> parseTicketUpdate(message))
            .g0(TicketListUpdatedMapper::handleError);
    }

    public static Publisher handleError(Throwable throwable) throws Exception {
        // The throwable is logged before the publisher from Flowable.A() is returned.
        AppLogger.logError(throwable);
        return Flowable.A();
    }

    public final Long parseTicketUpdate(MobilityPushMessage message) throws Exception {
        // The decoder is looked up again for every message.
        JsonDecoder<TicketListUpdatedJson> decoder = jsonDecoders.decoder(TicketListUpdatedJson.class);
        try {
            return decoder.fromJson(message.getPayloadBody()).getTicketSequence();
        } catch (IOException e) {
            String errorMessage = "Unable to parse jsonPayload=" + message.getPayloadBody();
            AppLogger.logError(e, errorMessage);
            throw new IllegalArgumentException(errorMessage, e);
        }
    }
}
