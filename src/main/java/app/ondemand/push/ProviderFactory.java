/*
 * Builds an OnDemandPushHandler from its five collaborators; newInstance passes them to the
 * constructor in the same order and returns a fresh handler on each call, keeping no state of its
 * own.
 */
package app.ondemand.push;

import app.booking.updates.BookingUpdateSource;

import app.ondemand.OnDemandFlagStorage;

import app.ondemand3.OnDemandNotifier;

import booking.BookingRepository;

import javax.inject.Provider;

import async.TaskScope;

public final class ProviderFactory implements Provider<OnDemandPushHandler> {
    public static OnDemandPushHandler newInstance(BookingUpdateSource bookingUpdateSource,
            OnDemandFlagStorage onDemandFlagStorage, BookingRepository bookingRepository,
            OnDemandNotifier onDemandNotifier, TaskScope scope) {
        return new OnDemandPushHandler(bookingUpdateSource, onDemandFlagStorage, bookingRepository, onDemandNotifier, scope);
    }
}
