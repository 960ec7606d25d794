package app.res2;

/**
 * Holds a single static method, noop2, that returns without doing anything.
 */
public final class Unit2 {
    public static void noop2(){}
}
