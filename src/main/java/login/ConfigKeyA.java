/*
 * Holds a key-name string in a mutable public static field.
 */
package login;

public final class ConfigKeyA {
  public static String keyName = "uh.a0";
}
