/*
 * Gets a HistoricalBookingsBinding for a given View from provideBinding on
 * JourneyListBinderFactory.factory.
 */
package app.journeylist;

import android.view.View;

import app.ondemand.binding.HistoricalBookingsBinding;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewProviderFactoryAlt implements Factory<HistoricalBookingsBinding> {

    /**
     * A null binding throws NullPointerException rather than reaching the caller.
     */
    public static HistoricalBookingsBinding createFromView(View view) {
         // The provided binding passes through Preconditions.checkNotNullFromProvides before it is returned.
         return Preconditions.checkNotNullFromProvides(JourneyListBinderFactory.factory.provideBinding(view));
    }
}
