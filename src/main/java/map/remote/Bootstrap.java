/*
 * Holds a replaceable shared default Tag; initialize and configure do nothing.
 */
package map.remote;

public final class Bootstrap {

  public static volatile Tag defaultTag = new DefaultTag();

  // no-op
  public static void initialize() {
  }

  // no-op
  public static void configure(int value) {
  }
}
