/*
 * Chooses and applies the app's UI language. A language is either set explicitly through
 * setNewLocale or derived from the device locale by restrictLanguageIfNeeded, which forces English
 * when the active organization's allowed-language list excludes the device language. The chosen
 * code is kept only in the mLanguage field, and setLocale reapplies it, deriving a fresh one while
 * it is still null. updateResources turns the code into a Locale, makes it the JVM default and
 * returns a context whose resources use it.
 */
package com.dorrono.ecsdk.utils;

import androidx.core.os.ConfigurationCompat;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.dorrono.ecsdk.ECSDK;
import com.dorrono.ecsdk.api.model.organization.ECOrganizationData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ECLocaleManager {

    public static final String LANGUAGE_ENGLISH = "en";
    public static final String LANGUAGE_SPANISH = "es";
    public static final String LANGUAGE_CHINESE = "zh";

    public static final List<String> AVAILABLE_LANGUAGES = new ArrayList<>(Arrays.asList(LANGUAGE_ENGLISH, LANGUAGE_SPANISH, LANGUAGE_CHINESE));
    private static final String LANGUAGE_KEY = "language_key";

    private String mLanguage;

    private final SharedPreferences prefs;

    public ECLocaleManager(Context context) {
        this.prefs = ECPreferenceManager.getSharedPreferences(context);
    }

    /**
     * Returns the first locale of the configuration on Android N and later, where a list of
     * locales replaced the single locale field.
     */
    @TargetApi(Build.VERSION_CODES.N)
    public static Locale getLocale(Resources res) {
        Configuration config = res.getConfiguration();
        return ECLocalizationUtility.isAtLeastVersion(Build.VERSION_CODES.N) ? config.getLocales().get(0) : config.locale;
    }

    private void persistLanguage(String language) {
        mLanguage = language;
    }

    public static Context restrictLanguageIfNeeded(Context context, ECOrganizationData activeOrg) {

        // A tag such as "es-MX" gives languageOnly "es"; a tag with no hyphen is used whole.
        String deviceLanguage = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).toLanguageTag();
        int index = deviceLanguage.indexOf("-");
        final String languageOnly;
        if (index > 0) {
            languageOnly = deviceLanguage.substring(0, index);
        } else {
            languageOnly = deviceLanguage;
        }

        String useLanguage;
        if(shouldRestrictLanguageIfNeeded(activeOrg)) {
            return ECSDK.localeManager.setNewLocale(context, LANGUAGE_ENGLISH);
        }

        //Initialize Right locale
        if (!AVAILABLE_LANGUAGES.contains(deviceLanguage) && AVAILABLE_LANGUAGES.contains(languageOnly)) {
            useLanguage = languageOnly;
        } else {
            useLanguage = deviceLanguage;
        }

        // The shared ECSDK.localeManager records the chosen code in its mLanguage through
        // setNewLocale.
        return ECSDK.localeManager.setNewLocale(context, useLanguage);
    }

    public static boolean shouldRestrictLanguageIfNeeded(ECOrganizationData activeOrg) {
        String deviceLanguage = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).toLanguageTag();
        int index = deviceLanguage.indexOf("-");
        final String languageOnly;
        if (index > 0) {
            languageOnly = deviceLanguage.substring(0, index);
        } else {
            languageOnly = deviceLanguage;
        }

        // True only when an organization is given, its allowed list is non-empty, and neither the
        // full device tag nor its language part is in that list. For example, allowed [en, es]
        // with device "zh-CN" gives true, and with "es-MX" gives false.
        if(activeOrg != null && !activeOrg.getAllowedLanguages().isEmpty()) {
            boolean allowed = activeOrg.getAllowedLanguages().contains(deviceLanguage);
            if(!allowed) {
                allowed = activeOrg.getAllowedLanguages().contains(languageOnly);
                if(!allowed) {
                    return true;
                }
            }
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private Context updateResources(Context context, String language) {
        Locale locale = Locale.forLanguageTag(language);
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        Context updatedContext = context;
        // On API 17 and later the original resources stay untouched and a new configuration
        // context is returned. Older versions mutate the existing resources in place and return
        // the same context.
        if (ECLocalizationUtility.isAtLeastVersion(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            config.setLocale(locale);
            updatedContext = context.createConfigurationContext(config);
        } else {
            config.locale = locale;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return updatedContext;
    }

    /**
     * Get the Language we have set previously
     *
     * @return language code
     */
    public String getLanguage() {
        return mLanguage;
    }

    /**
     * Do the set locale after have been saved
     */
    public Context setLocale(Context context) {
        // While no language has been set on this instance, one is derived from the device and the
        // active organization.
        final String language = getLanguage();
        if(language != null) {
            return updateResources(context, language);
        } else {
            ECOrganizationData activeOrg = ECOrganizationHelper.getActiveOrg(context);
            return restrictLanguageIfNeeded(context,activeOrg);
        }

    }

    /**
     * Set a new Locale
     *
     * @param context      activity context
     * @param language new language
     */
    public Context setNewLocale(Context context, String language) {
        // A null language is not stored; the derived device or organization language is applied
        // instead.
        if(language != null) {
            persistLanguage(language);
            return updateResources(context, language);
        } else {
            ECOrganizationData activeOrg = ECOrganizationHelper.getActiveOrg(context);
            return restrictLanguageIfNeeded(context,activeOrg);
        }

    }
}
