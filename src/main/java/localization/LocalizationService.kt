/*
 * Defines a source of localized string maps: a stream of updates, a per-locale lookup, and
 * shutdown.
 */
package localization

import io.reactivex.Observable
import java.util.Locale

public interface LocalizationService {
    public abstract fun observe(): Observable<Localizations>

    public abstract fun forLocale(locale: Locale): Localizations?

    public abstract fun shutdown()
}
