package testing;

import android.os.Build;
import android.os.SystemClock;
import java.time.DateTimeException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The tests' device has no GNSS fix. Robolectric's GNSS clock answers the uptime as the epoch time (1970), which the app's
 * GNSS time source (app.time.sync.GnssTimeSource) would give the server time whenever the time server has not answered yet
 * (robolectric.properties).
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class NoGnssFixSystemClock extends ShadowPausedSystemClock {
    @Implementation(minSdk = Build.VERSION_CODES.Q)
    protected static Object currentGnssTimeClock() {
        throw new DateTimeException("No GNSS fix");
    }
}
