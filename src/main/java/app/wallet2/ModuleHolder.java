/*
 * An empty final class that AppComponent's constructors accept and then ignore.
 */
package app.wallet2;

public final class ModuleHolder {
}
