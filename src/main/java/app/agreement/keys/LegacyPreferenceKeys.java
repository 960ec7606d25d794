/*
 * Holds a single public static string used as a preferences key.
 */
package app.agreement.keys;

public final class LegacyPreferenceKeys {
  public static String legacyAccountPreferencesKey = "gh.K";
}
