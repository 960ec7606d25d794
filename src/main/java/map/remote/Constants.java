/*
 * Holds one int constant, ZERO, assigned 0 in a static initializer.
 */
package map.remote;

public class Constants {

    public static final int ZERO;

    static {
        ZERO = 0;
    }
}
