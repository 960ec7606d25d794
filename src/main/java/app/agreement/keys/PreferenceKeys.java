/*
 * Holds one public static string that serves as a preferences key.
 */
package app.agreement.keys;

public final class PreferenceKeys {
  public static String axAccessKeysPreferencesKey = "gh.K";
}
