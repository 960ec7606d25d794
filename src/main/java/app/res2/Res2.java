package app.res2;

/**
 * Declares no members and has only the implicit default constructor.
 */
public final class Res2 {
}
