package login;

/**
 * Holds the same key-name string as ConfigKeyA, also reassignable.
 */
public final class ConfigKeyB {

  public static String keyName = "uh.a0";

}
