package app.journeylist;

import android.view.View;

import app.ondemand.binding.HistoricalBookingsBinding;

import sr.d_2;
import sr.g_2;

public final class ViewProviderFactoryAlt implements d_2<HistoricalBookingsBinding> {

    /**
     * The binding comes only from JourneyListBinderFactory.factory, so no instance state is
     * involved.
     */
    public static HistoricalBookingsBinding createFromView(View view) {
         // The provided binding passes through g_2.e before it is returned.
         return g_2.e(JourneyListBinderFactory.factory.provideBinding(view));
    }
}
