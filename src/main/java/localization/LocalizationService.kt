package localization

import io.reactivex.s_2
import java.util.Locale

public interface LocalizationService {
    public abstract fun observe(): s_2<Localizations>

    /**
     * Synchronous lookup, used by LocalizedContextWrapper for its fixed locale.
     */
    public abstract fun forLocale(locale: Locale): Localizations?

    public abstract fun shutdown()
}
